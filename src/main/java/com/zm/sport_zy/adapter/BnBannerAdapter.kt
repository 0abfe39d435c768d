/*
 * Supplies three banner pages, each a full-size ImageView showing one fixed drawable. The page
 * count comes from the array.
 */
package com.zm.sport_zy.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.hm.bn.R

/**
 * The three banner pages of the home screen.
 */
class BnBannerAdapter : RecyclerView.Adapter<BnBannerAdapter.Holder>() {
    private val pages = intArrayOf(R.drawable.banner_one, R.drawable.banner_two, R.drawable.banner_three)

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val image = ImageView(parent.context)
        // The pages fill their parent both ways, which ViewPager2 demands of its pages and throws
        // without.
        image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // FIT_XY stretches each image over the whole page, ignoring its aspect ratio.
        image.scaleType = ImageView.ScaleType.FIT_XY
        return Holder(image)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // position runs from 0 to 2 and indexes the array directly.
        holder.image.setImageResource(pages[position])
    }

    override fun getItemCount(): Int = pages.size
}
