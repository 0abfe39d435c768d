/*
 * Helpers for the Robolectric tests. waitFor polls a condition while running the main looper, and
 * posted gathers LiveData values until one fits. texts lists the visible text under a view, and
 * GuangzhouGeocoder shadows Geocoder with one fixed address.
 */
package com.hm.bn

import android.location.Address
import android.location.Geocoder
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale

/** Idles the main looper until [done] holds, while the app's workers and the stand-in answer. */
fun waitFor(done: () -> Boolean) {
    // 500 rounds with 20 ms pauses give up after about ten seconds.
    repeat(500) {
        // Runs every task already queued on the main looper, so callbacks posted to it take effect
        // before the check.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        // The pause gives worker threads time to finish their requests.
        Thread.sleep(20)
    }
    throw AssertionError("timed out")
}

/** The first value that [live] is given and that [until] accepts, null included. */
fun <T> posted(live: LiveData<T>, until: (T?) -> Boolean = { true }): T? {
    // Every value is kept, including those before the match, because observing delivers LiveData's
    // current value at once.
    val seen = ArrayList<T?>()
    live.observeForever { seen.add(it) }
    waitFor { seen.any(until) }
    return seen.first(until)
}

/** The texts shown under [view], in layout order. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The device's geocoder, which places every fix in 广州市. */
@Implements(Geocoder::class)
class GuangzhouGeocoder {
    /**
     * The arguments are ignored: every coordinate gives the same Address, and maxResults has no
     * effect.
     */
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        listOf(Address(Locale.CHINA).apply {
            locality = "广州市"
            subLocality = "天河区"
            setAddressLine(0, "广东省广州市天河区体育西路1号")
        })
}
