/*
 * Checks navigation between fragments. The home arrow and Router.push open routed screens, and
 * back returns home. The weather-advice labels swap titles and colors. onFragmentFirstVisible
 * fires once per fragment.
 */
package com.zm.common

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.hm.bn.MainActivity
import com.hm.bn.R
import com.hm.bn.waitFor
import com.zm.sport_zy.fragment.ZyLineFragment
import com.zm.sport_zy.fragment.ZyRunFragment
import com.zm.sport_zy.fragment.ZyRunWeatherDescFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoutesTest {
    /**
     * One controller per test, kept so the last test can pause and resume the activity.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java)

    /**
     * Routed screens replace the home fragment in android.R.id.content, so this always gives the
     * screen on top.
     */
    private fun shown(activity: FragmentActivity) = activity.supportFragmentManager.findFragmentById(android.R.id.content)

    @Test
    fun arrowPushesTheLineScreenAndBackReturns() {
        val activity = controller.setup().get()
        // The arrow is expected to push /hw_run/zy_db_line, ZyLineFragment's route.
        activity.findViewById<View>(R.id.iv_cdz_select).performClick()
        waitFor { shown(activity) is ZyLineFragment }
        (shown(activity) as BaseFragment).router.back()
        // back pops asynchronously, so the test idles the looper until the home fragment returns.
        waitFor { shown(activity) is ZyRunFragment }
    }

    @Test
    fun weatherAdviceLabelsSwapTextsAndBackReturns() {
        val activity = controller.setup().get()
        (shown(activity) as BaseFragment).router.push("/hw_run/zy_weather_desc")
        // The push commits asynchronously, so the test waits for the new screen before reading its
        // views.
        waitFor { shown(activity) is ZyRunWeatherDescFragment }
        fun text(id: Int) = activity.findViewById<TextView>(id)

        text(R.id.tv_by).performClick()
        // After tv_by is tapped, the three titles read 晴天, 雨天 and 沙尘. The tapped label turns white
        // and tv_xc turns grey, #999999.
        assertEquals(listOf("晴天", "雨天", "沙尘"), listOf(R.id.tv_title_one, R.id.tv_title_two, R.id.tv_title_three).map { text(it).text.toString() })
        assertEquals(Color.WHITE, text(R.id.tv_by).currentTextColor)
        assertEquals(Color.parseColor("#999999"), text(R.id.tv_xc).currentTextColor)
        text(R.id.tv_xc).performClick()
        // Tapping tv_xc changes the first title to 阴晴天 and gives tv_xc the white color.
        assertEquals("阴晴天", text(R.id.tv_title_one).text.toString())
        assertEquals(Color.WHITE, text(R.id.tv_xc).currentTextColor)

        activity.findViewById<View>(R.id.ll_back).performClick()
        waitFor { shown(activity) is ZyRunFragment }
    }

    class CountingFragment : BaseFragment() {
        var firstVisibleCalls = 0
        override fun onFragmentFirstVisible() {
            firstVisibleCalls++
        }
    }

    @Test
    fun firstVisibleRunsOnceAcrossPauseAndResume() {
        val counting = CountingFragment()
        // Added with no container to an activity that is already resumed, commitNow takes the
        // fragment straight to resumed, so the hook has run once before the assert.
        controller.setup().get().supportFragmentManager.beginTransaction().add(counting, "counting").commitNow()
        assertEquals(1, counting.firstVisibleCalls)
        // Resuming again calls onResume but not the hook.
        controller.pause().resume()
        assertEquals(1, counting.firstVisibleCalls)
    }
}
