/*
 * Robolectric tests of the device helpers. They cover location tracking with a shadowed
 * LocationManager and Geocoder, and the jump to settings when GPS is off. They also check
 * screen-diagonal and storage figures under fixed display qualifiers and StatFs numbers. Three
 * sample classes are run through reflection by method name.
 */
package com.bravavik.android.device

import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Environment
import android.provider.Settings
import com.bravavik.android.sample.SampleAlpha
import com.bravavik.android.sample.SampleBeta
import com.bravavik.android.sample.SampleGamma
import com.hm.bn.GuangzhouGeocoder
import com.hm.bn.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class DeviceHelpersTest {
    /**
     * JUnit makes a new test-class instance for every test, so each test gets its own freshly
     * resumed activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Longitude stays 113.32, so locations differ only in latitude, which the assertions read
     * back.
     */
    private fun fix(latitude: Double) = Location(LocationManager.GPS_PROVIDER).apply { this.latitude = latitude; longitude = 113.32 }

    @Test
    @Config(shadows = [GuangzhouGeocoder::class])
    fun locationHelperTracksFixesUntilStopped() {
        val locationManager = shadowOf(activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        val helper = GpsLocationHelper(activity)
        var fixes = 0
        // The count tells whether any location arrives after updates are stopped.
        helper.setCallback { fixes++ }
        helper.startGpsUpdates()

        locationManager.simulateLocation(fix(23.13))
        // waitFor idles the main looper until the callback has counted at least one location.
        waitFor { fixes > 0 }
        val fixesBeforeStop = fixes
        assertEquals(23.13, GpsLocationHelper.getLastLocation().latitude, 0.0)
        // The address comes from the GuangzhouGeocoder shadow, which returns this line for every
        // coordinate.
        assertEquals("广东省广州市天河区体育西路1号", GpsLocationHelper.getAddressString())

        helper.stopLocationUpdates()
        locationManager.simulateLocation(fix(31.23))
        // One idle pass lets any delivery of the second location run before the count is compared.
        waitFor { true }
        assertEquals(fixesBeforeStop, fixes)
        // The last location must still be 23.13, not the 31.23 sent after stopping.
        assertEquals(23.13, GpsLocationHelper.getLastLocation().latitude, 0.0)
    }

    @Test
    fun locationHelperOpensTheSettingsWhenGpsIsOff() {
        // GPS is disabled before the helper is built; the constructor is expected to start the
        // location-source settings screen.
        shadowOf(activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        GpsLocationHelper(activity)
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    /**
     * xhdpi is 320 dpi, twice the 160-dpi baseline, so 360 x 640 dp is 720 x 1280 pixels. The
     * 4.589-inch diagonal is expected back rounded to one decimal, 4.6.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun screenDiagonalAndStorageFigures() {
        // 720 x 1280 px at 320 dpi: 2.25 by 4 inches, a diagonal of 4.589 inches
        assertEquals(4.6, ScreenUtils.getScreenDiagonal(activity), 0.0)

        // 4096-byte blocks: 16 GiB in all, 4 GiB available
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4 shl 20, 1 shl 20, 1 shl 20)
        // 4 shl 20 is 4,194,304 blocks; times 4096 bytes that is 17,179,869,184 bytes, 16 GiB,
        // expected as a whole number with "GB".
        assertEquals("16GB", StorageInfo.getTotalStorage())
        // The available count, 1 shl 20 blocks, makes 4 GiB, shown with two decimals.
        assertEquals("4.00GB", StorageInfo.getAvailableStorage())
        // Used space is total minus available, 12 of 16 GiB, so 75.00%.
        assertEquals("75.00%", StorageInfo.getUsedPercent())
    }

    @Test
    fun samplesRunAsWritten() {
        // The three samples share no type here, so each method is found by name on the sample's
        // own class.
        for (sample in listOf(SampleAlpha(), SampleBeta(), SampleGamma())) {
            val type = sample.javaClass
            // Invoked with a null receiver, greetOne has to be static.
            type.getMethod("greetOne", Array<String>::class.java).invoke(null, null)
            type.getMethod("checkClockOne").invoke(sample)
            type.getMethod("spinOne").invoke(sample)
            assertNotNull(type.getMethod("dateOne").invoke(sample))
            // Method.invoke wraps whatever the method throws in InvocationTargetException.
            // thrown.cause is therefore the method's own exception, and that exception's cause
            // must carry the message "Failed".
            val thrown = assertThrows(Exception::class.java) { type.getMethod("throwWrappedOne").invoke(sample) }
            assertEquals("Failed", thrown.cause!!.cause!!.message)
        }
    }
}
