/*
 * One area name, whether a province, city or county, as Gson reads it.
 */
package com.zm.sport_zy.bean

data class XlybAreaEntity(var name:String) {
}
