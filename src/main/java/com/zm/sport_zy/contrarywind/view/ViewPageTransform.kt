/*
 * Shifts each ViewPager2 page along the scroll axis in proportion to its position and shrinks
 * pages as they move away from the centre.
 */
package com.zm.sport_zy.contrarywind.view

import android.view.View
import androidx.viewpager2.widget.ViewPager2

class ViewPageTransform(val viewPager: ViewPager2) : ViewPager2.PageTransformer {

    val minScale = 0.93333334f //最小缩放系数
    /**
     * Fixed extra shift for pages one or more positions from centre.
     */
    val edgeOffset = 3.6f

    val isRtl: Boolean
        get() = viewPager.layoutDirection == View.LAYOUT_DIRECTION_RTL

    override fun transformPage(page: View, position: Float) {
        // Shift is 60 px per page of position, so position 0.5 gives 30; it is mirrored in RTL
        // horizontal pagers.
        val offsetX = position * 60
        if (viewPager.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
            page.translationX = if (isRtl) -offsetX else offsetX
        } else {
            page.translationY = offsetX
            page.translationX = 0f
        }

        // Every branch below adds to translationX, so the horizontal offset set above stays; a
        // vertical pager starts from 0.
        if (position <= -1) {
            page.scaleX = minScale
            page.scaleY = minScale
            page.translationX += edgeOffset
        } else if (position <= 0) {
            // Scale runs linearly from 1 at centre to 14/15 at ±1, which equals minScale, so a
            // page switches to the outer branch with no size jump.
            page.scaleX = 1 + position / 15
            page.scaleY = page.scaleX
            page.translationX += minScale * -position
        } else if (position <= 1) {
            page.scaleX = 1 - position / 15
            page.scaleY = page.scaleX
            page.translationX += minScale * -position
        } else {
            page.scaleX = minScale
            page.scaleY = minScale
            page.translationX += edgeOffset
        }
    }
}
