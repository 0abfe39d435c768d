/*
 * Mutable record of one weather entry: type, week, ymd, high and low, all strings.
 */
package com.zm.sport_zy.bean

data class CgjCityWeatherEntity(var type:String,var week:String,var ymd:String,var high:String,var low:String) {
}
