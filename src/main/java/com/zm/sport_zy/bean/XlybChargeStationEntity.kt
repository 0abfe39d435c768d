/*
 * A charging station's name and address, as Gson reads them.
 */
package com.zm.sport_zy.bean

data class XlybChargeStationEntity(var name:String,var address:String) {
}
