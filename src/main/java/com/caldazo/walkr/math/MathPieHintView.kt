package com.caldazo.walkr.math

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import chart.ChartColors
import chart.MathPieItem
import drawable.ThemeColors
import java.math.RoundingMode

/**
 * The legend of a MathPieChartView: a colour dot, the name and the percent share of each item.
 */
class MathPieHintView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun setItems(list: List<MathPieItem>) {
        removeAllViews()
        val dp = resources.displayMetrics.density
        for (item in list) {
            val row = LinearLayout(context)
            row.orientation = HORIZONTAL
            row.gravity = Gravity.CENTER_VERTICAL
            val dot = View(context)
            dot.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(ChartColors.colorAt(item.pieIndex))
            }
            row.addView(dot, LayoutParams((8 * dp).toInt(), (8 * dp).toInt()))
            val text = TextView(context)
            val percent = item.percent.multiply(java.math.BigDecimal(100)).setScale(1, RoundingMode.HALF_UP).toPlainString()
            text.text = "${item.name}  $percent%"
            text.setTextColor(ThemeColors.textColorPrimary)
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            text.setPadding((6 * dp).toInt(), (2 * dp).toInt(), 0, (2 * dp).toInt())
            row.addView(text)
            addView(row)
        }
    }
}
