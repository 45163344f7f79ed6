/*
 * Draws a horizontal progress bar, then its percentage centred over it in descColor. Changing
 * descColor redraws the bar, and setProgressBarColor tints only the progress part.
 */
package com.baijiayun.liveuibase.loading

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ProgressBar

/**
 * A horizontal progress bar that draws its percentage in its middle.
 */
class ProgressBarWithNumber @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.progressBarStyleHorizontal
) : ProgressBar(context, attrs, defStyleAttr) {

    /** Colour of the percentage. */
    var descColor: Int = Color.DKGRAY
        set(value) {
            field = value
            invalidate()
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
    }

    fun setProgressBarColor(color: Int) {
        progressTintList = ColorStateList.valueOf(color)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = descColor
        // Moving the baseline down by half of ascent plus descent centres the glyphs vertically,
        // instead of putting their baseline at mid-height.
        val baseline = height / 2f - (paint.descent() + paint.ascent()) / 2
        // Integer division truncates, so progress 2 of max 3 shows 66%.
        canvas.drawText("${progress * 100 / max}%", width / 2f, baseline, paint)
    }
}
