package app.runnable

import android.graphics.Typeface

/** A view that takes a typeface once it is loaded (DispatchRunnable kind 0). */
interface TypefaceTarget {
    fun applyTypeface(typeface: Typeface)
}
