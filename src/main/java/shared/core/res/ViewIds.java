/*
 * Gives every view of the CPU cooling screen the constant the activity looks it up by. Each id
 * carries the cpu_cool prefix, so renaming a view in that layout means changing its line here.
 */
package shared.core.res;

import com.caldazo.avengers.R;

/** View ids of the old screens, by the names CpuCoolActivity uses. */
public final class ViewIds {
    public static final int toolbar = R.id.cpu_cool_toolbar;
    public static final int recyclerView = R.id.cpu_cool_list;
    public static final int movingDots = R.id.cpu_cool_dots;
    public static final int statusText = R.id.cpu_cool_status;
    public static final int statusIcon = R.id.cpu_cool_status_icon;
    public static final int actionButton = R.id.cpu_cool_button;
    public static final int spinRing = R.id.cpu_cool_ring;
    public static final int coolIcon = R.id.cpu_cool_icon;
    public static final int scanCircle = R.id.cpu_cool_circle;
    public static final int adView = R.id.cpu_cool_ad_view;
}
