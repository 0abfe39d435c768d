/*
 * Writes a debug-level message to the Android log under the given tag.
 */
package com.zm.common.util

import android.util.Log

object LogUtils {
    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
