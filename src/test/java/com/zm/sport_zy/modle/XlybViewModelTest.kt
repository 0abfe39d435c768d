/*
 * Tests XlybViewModel's loads against StandInServer. They cover area lists by level, one page of
 * charging stations and the city found by IP with its five-day weather. They also check the
 * fallback to 上海市 when the IP lookup fails.
 */
package com.zm.sport_zy.modle

import com.hm.bn.posted
import com.zm.sport_zy.bean.XlybAreaEntity
import com.zm.sport_zy.bean.XlybChargeStationEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInServer
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class XlybViewModelTest {
    /**
     * A new view model for each test, so LiveData values never carry over between tests.
     */
    private val viewModel = XlybViewModel()

    @Before
    fun startStandIn() = StandInServer.start()

    private fun names(areas: List<XlybAreaEntity>?) = areas!!.map { it.name }

    @Test
    fun areasByLevel() {
        viewModel.loadProvinceList()
        // Provinces come once each, in the order of StandInServer's area table.
        assertEquals(listOf("上海市", "北京市", "广东省"), names(posted(viewModel.provinceList())))
        viewModel.loadCityList("广东省")
        assertEquals(listOf("广州市", "深圳市"), names(posted(viewModel.cityList())))
        viewModel.loadCountyList("广州市")
        assertEquals(listOf("天河区", "越秀区"), names(posted(viewModel.countyList())))
        viewModel.loadCountyList("不存在市")
        // The county LiveData still holds 天河区 and 越秀区, which observing delivers first. Waiting for
        // null skips that list to reach the unknown city's result.
        assertNull(posted(viewModel.countyList()) { it == null })
    }

    @Test
    fun chargeStationsArePagedWithinTheirArea() {
        // 广州市 has 天河区 then 越秀区, six stations each, 12 in all. At 10 per page, page 2 holds indexes
        // 10 and 11: 越秀区充电站5 and 6.
        viewModel.loadChargeStations("广东省", "广州市", "", 2)
        val page: List<XlybChargeStationEntity> = posted(viewModel.chargeStations())!!
        assertEquals(listOf("越秀区充电站5", "越秀区充电站6"), page.map { it.name })
        assertTrue(page.all { it.address.startsWith("广东省广州市越秀区") })
    }

    @Test
    fun cityByIpThenItsWeather() {
        viewModel.loadCityName(RuntimeEnvironment.getApplication())
        // cityInfo can be posted before the weather arrives. Waiting for a non-empty temp takes
        // the value posted after it.
        val city = posted(viewModel.cityInfo()) { !it!!.temp.isEmpty() }!!
        assertEquals("北京市", city.cityZh)
        assertEquals("101010100", city.id)
        val forecast = posted(viewModel.cityWeather())!!
        assertEquals(5, forecast.size)
        // StandInServer sends "低温 N℃" and "高温 N℃", so the values must reach the forecast without
        // that label.
        assertTrue(forecast.all { it.low.matches(Regex("\\d+℃")) && it.high.matches(Regex("\\d+℃")) })
    }

    @Test
    fun failedIpLookupFallsBackToShanghai() {
        val proxyPort = System.getProperty("http.proxyPort")
        // The proxy port now names a socket that is already closed, so requests through the proxy,
        // the IP lookup among them, are refused. Loopback API calls bypass the proxy under the
        // JVM's default http.nonProxyHosts.
        System.setProperty("http.proxyPort", ServerSocket(0).use { it.localPort }.toString())
        try {
            viewModel.loadCityName(RuntimeEnvironment.getApplication())
            assertEquals("上海市", posted(viewModel.cityInfo())!!.cityZh)
        } finally {
            // The @Before start set this property, so the saved value is not null here.
            System.setProperty("http.proxyPort", proxyPort)
        }
    }
}
