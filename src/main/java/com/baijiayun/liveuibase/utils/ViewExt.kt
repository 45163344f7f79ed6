package com.baijiayun.liveuibase.utils

import android.view.View
import android.view.ViewGroup

/**
 * The view group this view is attached to, or null when it has none.
 */
fun View.getParentViewGroup(): ViewGroup? = parent as? ViewGroup
