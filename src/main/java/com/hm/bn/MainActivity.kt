/*
 * Shows the home fragment straight in the activity's content view, with no layout of its own.
 */
package com.hm.bn

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zm.sport_zy.fragment.ZyRunFragment

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the shown fragment by itself; replacing
        // again would throw that fragment away for a fresh one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, ZyRunFragment.create())
                .commit()
        }
    }
}
