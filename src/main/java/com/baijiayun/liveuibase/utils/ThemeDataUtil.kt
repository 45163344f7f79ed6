package com.baijiayun.liveuibase.utils

import android.content.Context
import android.graphics.drawable.Drawable
import com.baijiayun.liveuibase.R

object ThemeDataUtil {

    /**
     * The common window background that the context's theme sets in base_common_window_bg.
     */
    fun getCommonWindowBg(context: Context?): Drawable? {
        val array = context?.obtainStyledAttributes(intArrayOf(R.attr.base_common_window_bg)) ?: return null
        val drawable = array.getDrawable(0)
        array.recycle()
        return drawable
    }
}
