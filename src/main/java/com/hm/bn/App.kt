/*
 * Creates the shared Kue instance before any activity starts.
 */
package com.hm.bn

import android.app.Application
import com.zm.common.Kue

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        Kue.kue = Kue(this)
    }
}
