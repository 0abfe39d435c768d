/*
 * Drives the home screen through MainActivity against StandInServer, with the GuangzhouGeocoder
 * shadow. Tests cover banner paging and the colors of the paired tabs. A GPS location leads to the
 * geocoded city and its weather. The permission flow is checked when the user refuses now or has
 * refused before.
 */
package com.zm.sport_zy.fragment

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.widget.TextView
import androidx.core.content.edit
import androidx.viewpager2.widget.ViewPager2
import com.bravavik.android.device.PermissionDialogHelper
import com.hm.bn.GuangzhouGeocoder
import com.hm.bn.MainActivity
import com.hm.bn.R
import com.hm.bn.waitFor
import com.zm.common.Kue
import configs.getSp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GuangzhouGeocoder::class])
class HomeScreenTest {
    /**
     * A getter, so each use reads the current test's application, which Robolectric makes anew for
     * every test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The server starts once per JVM; later calls return at once.
     */
    @Before
    fun startStandIn() = StandInServer.start()

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun bannerAdvancesAndTabsRestyleEachOther() {
        val activity = launch()
        // The banner moves from page 0 to page 1 by itself while waitFor idles the looper.
        waitFor { activity.findViewById<ViewPager2>(R.id.viewpager2).currentItem == 1 }

        val clothing = activity.findViewById<TextView>(R.id.tv_clyh)
        val air = activity.findViewById<TextView>(R.id.tv_aqcx)
        // tv_clyh and tv_aqcx act as a pair: the tapped one turns white and the other grey,
        // #999999.
        air.performClick()
        assertEquals(Color.WHITE, air.currentTextColor)
        assertEquals(Color.parseColor("#999999"), clothing.currentTextColor)
        clothing.performClick()
        assertEquals(Color.WHITE, clothing.currentTextColor)
        assertEquals(Color.parseColor("#999999"), air.currentTextColor)
    }

    @Test
    fun gpsFixShowsGeocoderCityAndItsWeather() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 23.13; longitude = 113.32 }
        val locationManager = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // The location is set before launch, so it is already there when the screen asks for one.
        locationManager.simulateLocation(fix)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()

        waitFor { activity.text(R.id.tv_temp_three).isNotEmpty() }
        // The city is the geocoder shadow's locality, 广州市, not the 北京市 that the IP lookup would
        // give.
        assertEquals("广州市", activity.text(R.id.tv_city_name))
        assertTrue(activity.text(R.id.tv_temp).matches(Regex("\\d+")))
        for (slot in listOf(R.id.tv_temp_one, R.id.tv_temp_two, R.id.tv_temp_three)) {
            // Each slot shows low and high as "N℃/N℃". The slot's own text is the failure message,
            // so a mismatch shows what was displayed.
            assertTrue(activity.text(slot), activity.text(slot).matches(Regex("\\d+℃/\\d+℃")))
        }

        // leaving the screen releases the location updates and, with them, the activity
        controller.destroy()
        // Destroying the activity must unregister every location listener.
        assertTrue(locationManager.locationUpdateListeners.isEmpty())
    }

    @Test
    fun refusedPermissionIsStoredAndExplained() {
        val activity = launch()
        // Without permission, tapping the city shows the explanation dialog and requests the
        // permission.
        activity.findViewById<TextView>(R.id.tv_city_name).performClick()
        assertTrue(PermissionDialogHelper.getDialog().isShowing)
        val request = shadowOf(activity).lastRequestedPermission
        // Feeds a denial back as if the user had answered the system dialog.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        // The tips fragment appears asynchronously, so the test waits for its tag.
        waitFor { activity.supportFragmentManager.findFragmentByTag("hwTipsDialogFragment") != null }

        assertFalse(PermissionDialogHelper.getDialog().isShowing)
        // The refusal is stored under IS_REJECT_PERMISSION_DIALOG in the "kue" preferences that
        // getSp opens.
        assertTrue(getSp(Kue.kue).getBoolean("IS_REJECT_PERMISSION_DIALOG", false))
        assertEquals("点击获取当前位置和天气", activity.text(R.id.tv_city_name))
        val tips = activity.supportFragmentManager.findFragmentByTag("hwTipsDialogFragment") as HwTipsDialogFragment
        // tvKnow dismisses the tips fragment, and the wait then sees it removed.
        tips.requireView().findViewById<TextView>(R.id.tvKnow).performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("hwTipsDialogFragment") == null }
    }

    @Test
    fun storedRefusalMakesTheCityTapDoNothing() {
        // Set before launch, the stored refusal must stop the tap from requesting any permission.
        getSp(Kue.kue).edit { putBoolean("IS_REJECT_PERMISSION_DIALOG", true) }
        val activity = launch()
        activity.findViewById<TextView>(R.id.tv_city_name).performClick()
        assertNull(shadowOf(activity).lastRequestedPermission)
    }
}
