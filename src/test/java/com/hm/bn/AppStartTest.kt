/*
 * Launches MainActivity with the location permission and native graphics. The test waits until the
 * home fragment shows the forecast, then checks the date line and the city found from the caller's
 * address. Last it draws the laid-out view into a bitmap and writes it as a PNG.
 */
package com.hm.bn

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import com.zm.sport_zy.fragment.ZyRunFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.StandInServer
import java.io.File
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale

/**
 * The start: the launcher activity under Robolectric, with the location permission and no GPS fix,
 * against the stand-in server. Prints the home screen's texts and saves target/home.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @Test
    fun launcherShowsHomeScreenWithIpCityAndWeather() {
        // Started first, because each Request reads api.baseURL when it is built.
        StandInServer.start()
        // Granted before launch, so the home screen starts with permission held. With no location
        // known, the city has to come from the IP lookup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        val home = activity.supportFragmentManager.findFragmentById(android.R.id.content)
        assertTrue(home is ZyRunFragment)
        val root = home!!.requireView()
        // Text in the third forecast slot shows that the weather reply has been applied.
        waitFor { root.findViewById<TextView>(R.id.tv_temp_three).text.isNotEmpty() }
        val shown = texts(root)
        println("Home screen: " + shown.joinToString(" | "))

        val today = LocalDate.now()
        // The expected line is month and day in the MM月dd日 pattern, two spaces, then today's full
        // weekday name in Chinese.
        val date = today.format(DateTimeFormatter.ofPattern("MM月dd日")) + "  " +
            today.dayOfWeek.getDisplayName(TextStyle.FULL, Locale.CHINA)
        assertEquals(date, root.findViewById<TextView>(R.id.tv_date_time).text.toString())
        // StandInServer places the loopback caller in 北京市.
        assertEquals("北京市", root.findViewById<TextView>(R.id.tv_city_name).text.toString())

        // root has to be laid out already; a zero width or height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and a missing target folder makes opening
        // the file fail.
        File("target/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
