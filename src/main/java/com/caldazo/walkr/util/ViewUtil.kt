package com.caldazo.walkr.util

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** dp to px and row inflation for the mid lists (ViewUtils is the same object). */
object ViewUtil {

    fun dpToPx(dp: Float, context: Context): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    /** Inflated with parent's layout params, not attached (a page's container, given as nullable). */
    fun inflate(parent: ViewGroup?, layoutId: Int): View =
        LayoutInflater.from(parent!!.context).inflate(layoutId, parent, false)

    /** Inflated without a parent. */
    fun inflate(context: Context, layoutId: Int): View =
        LayoutInflater.from(context).inflate(layoutId, null, false)
}

typealias ViewUtils = ViewUtil
typealias DisplayUtil = ViewUtil
