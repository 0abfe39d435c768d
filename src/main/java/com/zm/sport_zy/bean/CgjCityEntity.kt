/*
 * Mutable record of a city's province, name, id and temperature text.
 */
package com.zm.sport_zy.bean

data class CgjCityEntity(var provinceZh:String,var cityZh:String,var id:String,var temp:String) {
}
