/*
 * Gives fragments a hook that runs once, on their first onResume, and a Router of their own.
 * Router.push loads the ARouter route group named by the path's first segment and looks up the
 * path's fragment class. It then puts that fragment in the current one's container and records the
 * path on the back stack, and back pops it.
 */
package com.zm.common

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

open class BaseFragment : Fragment() {
    /**
     * Held only in this instance, so a fragment that the system recreates runs the hook again;
     * pausing and resuming does not.
     */
    private var firstVisible = true

    val router by lazy { Router(this) }

    override fun onResume() {
        super.onResume()
        if (firstVisible) {
            firstVisible = false
            onFragmentFirstVisible()
        }
    }

    /**
     * Runs once, when the fragment is first resumed.
     */
    open fun onFragmentFirstVisible() {
    }
}

/**
 * Shows routed fragments in place of the current one, on the back stack. A path's first segment
 * names its ARouter route group.
 */
class Router(private val fragment: Fragment) {
    fun push(path: String) {
        // For "/hw_run/zy_add_car" the split gives "", "hw_run" and "zy_add_car", so index 1 names
        // the group. A path with no slash throws here.
        val group = Class.forName("com.alibaba.android.arouter.routes.ARouter\$\$Group\$\$" + path.split("/")[1])
        val atlas = HashMap<String, RouteMeta>()
        (group.newInstance() as IRouteGroup).loadInto(atlas)
        val destination = atlas[path]?.destination ?: throw IllegalArgumentException("no route $path")
        // fragment.id is the container this fragment was put in, android.R.id.content for
        // MainActivity's home screen.
        fragment.parentFragmentManager.beginTransaction()
            .replace(fragment.id, destination.newInstance() as Fragment)
            .addToBackStack(path)
            .commit()
    }

    fun back() {
        // Pops asynchronously, bringing back the fragment that the last push replaced.
        fragment.parentFragmentManager.popBackStack()
    }
}
