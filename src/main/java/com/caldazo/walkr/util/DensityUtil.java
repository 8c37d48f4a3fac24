package com.caldazo.walkr.util;

import android.content.Context;
import android.util.TypedValue;

import app.adapter.AdHelper;

public final class DensityUtil {

    private DensityUtil() {}

    /** [dp] as whole pixels, e.g. 192 dp at density 2.0 gives 384. */
    public static int dpToPx(float dp, Context context) {
        return AdHelper.dipToPx(TypedValue.COMPLEX_UNIT_DIP, dp);
    }
}
