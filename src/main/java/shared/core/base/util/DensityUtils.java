package shared.core.base.util;

import android.content.Context;
import android.util.TypedValue;

import app.adapter.AdHelper;

/**
 * dp to pixels for the old screens, by the app's dp helper (AdHelper.dipToPx, system display
 * metrics).
 */
public class DensityUtils {

    public static int dpToPx(float dp, Context context) {
        return AdHelper.dipToPx(TypedValue.COMPLEX_UNIT_DIP, dp);
    }
}
