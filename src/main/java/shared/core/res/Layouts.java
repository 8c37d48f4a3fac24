package shared.core.res;

import com.caldazo.avengers.R;

/** Layouts of the old screens, by the names CpuCoolActivity uses. */
public final class Layouts {
    public static final int activityCpuCool = R.layout.activity_cpu_cool;
}
