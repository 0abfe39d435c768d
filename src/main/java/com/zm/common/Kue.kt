/*
 * Holds the application context in one static instance, kue, for the whole app.
 */
package com.zm.common

import android.content.Context

/**
 * The app's framework entry point; the Application sets [kue] up before any screen opens.
 */
class Kue(val context: Context) {
    companion object {
        lateinit var kue: Kue
    }
}
