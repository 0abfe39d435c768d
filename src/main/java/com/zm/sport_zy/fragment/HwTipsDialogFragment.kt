/*
 * Tips dialog that the user can close by pressing back, tapping outside or tapping tvKnow. Showing
 * falls back to a commit that allows state loss when the normal show throws because state is
 * already saved.
 */
package com.zm.sport_zy.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.hm.bn.R

open  class HwTipsDialogFragment : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.llhw_dialog_tips, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
        val knowView=view.findViewById<AppCompatTextView>(R.id.tvKnow)
        // Dismissing with state loss allowed avoids the same exception if the tap arrives after
        // state is saved.
        knowView?.setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            // The dialog still appears, but this transaction can be lost if the activity is
            // recreated.
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
        }
    }

    override fun getTheme(): Int {
        return com.zm.sport_zy.R.style.DialogCommon
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
