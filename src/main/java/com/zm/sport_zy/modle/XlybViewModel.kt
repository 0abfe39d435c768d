/*
 * Loads charge-station areas, charge stations and the local city's weather over HTTP through the
 * shared Kue client, and publishes each result into its own LiveData. Areas form a chain:
 * provinces first, then cities for a province name, then counties for a city name, all from one
 * endpoint that tells the levels apart by type 1, 2 or 3. Weather follows the same kind of chain:
 * loadCityName resolves a city name from the IP location and calls loadCityWeather from both its
 * success and error handlers. That call maps the name to a city code, posts the city info and then
 * parses the forecast. Responses come back in HTTP callbacks, so each update uses postValue rather
 * than setValue.
 */
package com.zm.sport_zy.modle

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bravavik.android.device.CityCodeHelper
import com.zm.common.Kue
import com.zm.common.util.LogUtils
import com.zm.sport_zy.bean.CgjCityEntity
import com.zm.sport_zy.bean.CgjCityWeatherEntity
import com.zm.sport_zy.bean.XlybAreaEntity
import com.zm.sport_zy.bean.XlybChargeStationEntity
import configs.errorCode
import configs.getArray
import configs.http
import kotlinx.coroutines.launch
import org.json.JSONObject

class XlybViewModel : ViewModel() {

    /**
     * Each LiveData holds only the latest result; a new load replaces the previous value instead
     * of appending to it.
     */
    private val provinceList = MutableLiveData<List<XlybAreaEntity>>()
    private val chargeStations = MutableLiveData<List<XlybChargeStationEntity>>()
    private val cityWeather = MutableLiveData<List<CgjCityWeatherEntity>>()
    private val cityInfo = MutableLiveData<CgjCityEntity>()
    private val cityList = MutableLiveData<List<XlybAreaEntity>>()
    private val countyList = MutableLiveData<List<XlybAreaEntity>>()


    /**
     * Observers subscribe through these getters, which return the same instances for the whole
     * life of the ViewModel.
     */
    fun provinceList(): MutableLiveData<List<XlybAreaEntity>> = provinceList
    fun chargeStations(): MutableLiveData<List<XlybChargeStationEntity>> = chargeStations
    fun cityWeather(): MutableLiveData<List<CgjCityWeatherEntity>> = cityWeather
    fun cityInfo(): MutableLiveData<CgjCityEntity> = cityInfo
    fun cityList(): MutableLiveData<List<XlybAreaEntity>> = cityList
    fun countyList(): MutableLiveData<List<XlybAreaEntity>> = countyList


    fun loadProvinceList() {
        viewModelScope.launch {
            Kue.kue.http.post{
                url = "question/charge_station/area_list"
                data = mapOf("type" to 1)
                then{
                    // Only an errorCode of 0 posts; any other code leaves the previous province
                    // list in place, so observers get no update.
                    if(it.errorCode==0){
                        provinceList.postValue(it.getArray(XlybAreaEntity::class.java))
                    }
                }
            }
        }
    }


    fun loadCityList(parentName: String) {
        viewModelScope.launch {
            Kue.kue.http.post{
                url = "question/charge_station/area_list"
                // parent_name narrows the result to the cities under the named province.
                data = mapOf("type" to 2, "parent_name" to parentName)
                then{
                    if(it.errorCode==0){
                        cityList.postValue(it.getArray(XlybAreaEntity::class.java))
                    }
                }
            }
        }
    }



    fun loadCountyList(parentName: String) {
        viewModelScope.launch {
            Kue.kue.http.post{
                url = "question/charge_station/area_list"
                data = mapOf("type" to 3, "parent_name" to parentName)
                then{
                    if(it.errorCode==0){
                        countyList.postValue(it.getArray(XlybAreaEntity::class.java))
                    }else{
                        // Unlike the province and city loaders, the county loader posts null on a
                        // nonzero code or a request error, so observers must accept a null list.
                        countyList.postValue(null)
                    }
                }
                catch{
                    countyList.postValue(null)
                }
            }
        }
    }

    fun loadChargeStations(province: String,city: String,county: String,page: Int) {
        viewModelScope.launch {
            Kue.kue.http.post{
                url = "question/charge_station/list"
                data = mapOf("province_name" to province, "city_name" to city, "district_name" to county,
                    "page" to page, "page_size" to 10)
                then{
                    if(it.errorCode==0){
                        chargeStations.postValue(it.getArray(XlybChargeStationEntity::class.java))
                    }
                }
            }
        }
    }


    fun loadCityName(context: Context) {
        // This default stays in place when the lookup fails, the response is empty or it has no
        // "city" key.
        var cityName = "上海市"
        LogUtils.debug("ZyRunFragment","正在获取城市")
        Kue.kue.http.get{
            baseURL = "http://iplocation.7654.com/v1"
            synch = false
            then { response ->
              try{
                  if(!response.data.isNullOrEmpty()){
                      val jsonObj = JSONObject(response.data)
                      // A response without a "city" key keeps the default.
                      cityName = if(jsonObj.has("city")){
                          jsonObj.getString("city")
                      }else{
                          cityName
                      }
                      LogUtils.debug("ZyRunFragment","获取城市成功=$cityName")
                  }
              }catch (e: Exception){
                  e.printStackTrace()
              }finally {
                  //获取天气
                  loadCityWeather(context,cityName)
              }
            }
            catch {
                // On a failed request the default city name is passed on, so weather is still
                // loaded.
                loadCityWeather(context,cityName)

            }

        }
    }

    public fun loadCityWeather(context: Context,cityName: String) {
        val cityId = CityCodeHelper.getCityCode(context, cityName)
        cityInfo.postValue(CgjCityEntity(cityName,cityName,cityId,""))
        val path = "http://t.weather.sojson.com/api/weather/city/$cityId"
        LogUtils.debug("ZyRunFragment","请求天气地址=$path==$cityName")
        Kue.kue.http.get{
            baseURL = "http://t.weather.sojson.com/api/weather/city/$cityId"
            synch = false
            then { response ->
                try{
                var list = arrayListOf<CgjCityWeatherEntity>()
                if(!response.data.isNullOrEmpty()){
                    val jsonObj = JSONObject(response.data).getJSONObject("data")
                    val wendu = jsonObj.getString("wendu")
                    cityInfo.postValue(CgjCityEntity(cityName,cityName,cityId,wendu))
                    val weatherArray = jsonObj.getJSONArray("forecast")
                    for(index in 0 until weatherArray.length()){
                        val weatherObj = weatherArray.getJSONObject(index)
                        val type = weatherObj.getString("type")
                        val week = weatherObj.getString("week")
                        val ymd = weatherObj.getString("ymd")
                        val high = weatherObj.getString("high")
                        val low = weatherObj.getString("low")
                        // A value holding a space keeps only its second token, so "high 30℃"
                        // becomes "30℃"; a value with no space is kept whole. The low value below
                        // is handled the same way.
                        val highResult = if(high.contains(" ")){
                            high.split(" ")[1]
                        }else{
                            high
                        }
                        var lowResult = low
                        if(low.contains(" ")){
                            lowResult = low.split(" ")[1]
                        }
                        list.add(CgjCityWeatherEntity(type,week,ymd,highResult,lowResult))
                    }
                }
                    // Empty response data posts an empty list; a parse exception skips this post
                    // and leaves the previous forecast in place.
                    cityWeather.postValue(list)
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
            catch {
            }
        }
    }



}
