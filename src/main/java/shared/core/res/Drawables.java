package shared.core.res;

import com.caldazo.avengers.R;

/**
 * Drawables of the old screens, by the names CpuCoolActivity uses: the clean screen's done icon,
 * and the charging and battery icons of the battery texts (FormatHelper.getChargeIcon).
 */
public final class Drawables {
    public static final int iconCoolDone = R.drawable.ic_clean_done;
    public static final int iconCharging = R.drawable.ic_charging;
    public static final int iconNotCharging = R.drawable.ic_battery;
}
