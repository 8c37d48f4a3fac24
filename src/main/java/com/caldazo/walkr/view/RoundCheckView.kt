package com.caldazo.walkr.view

import android.content.Context
import android.util.AttributeSet

/**
 * The check mark of the floating-window and crosshair option rows: same as CircleCheckView.
 */
class RoundCheckView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CircleCheckView(context, attrs)
