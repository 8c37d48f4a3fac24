package shared.core.res;

import com.caldazo.avengers.R;

/** Strings of the old screens, by the names CpuCoolActivity uses. */
public final class Strings {
    public static final int cpuCoolTitle = R.string.cpu_cool_title;
    public static final int cpuCoolDone = R.string.cpu_cool_done;
}
