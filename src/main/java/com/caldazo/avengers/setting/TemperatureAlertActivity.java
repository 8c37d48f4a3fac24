package com.caldazo.avengers.setting;

import app.adapter.Prefs;
import app.adapter.ValueFormatter;

import app.alert.SwitchClickListener;
import app.alert.ThresholdClickListener;

import android.os.Bundle;
import android.widget.TextView;

import com.caldazo.walkr.base.SwipeActivity;
import com.caldazo.walkr.theme.ThemeSwitch;

/**
 * Settings screen for CPU and battery temperature alerts. Each alert has an on/off switch and a
 * threshold row.
 */
public final class TemperatureAlertActivity extends SwipeActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ThemeSwitch findViewById = findViewById(2131231004);
        findViewById.setChecked(Prefs.INSTANCE.isCpuTemperatureEnabled());
        findViewById.setOnClickListener(new SwitchClickListener(findViewById, 0));
        TextView findViewById2 = findViewById(2131231007);
        findViewById2.setText(ValueFormatter.INSTANCE.formatTemperature(Prefs.INSTANCE.getCpuTemperatureThreshold()));
        findViewById(2131231005).setOnClickListener(new ThresholdClickListener(this, findViewById2, 0));
        ThemeSwitch findViewById3 = findViewById(2131230853);
        findViewById3.setChecked(Prefs.INSTANCE.isBatteryTemperatureEnabled());
        findViewById3.setOnClickListener(new SwitchClickListener(findViewById3, 1));
        TextView findViewById4 = findViewById(2131230856);
        findViewById4.setText(ValueFormatter.INSTANCE.formatTemperature(Prefs.INSTANCE.getBatteryTemperatureThreshold()));
        findViewById(2131230854).setOnClickListener(new ThresholdClickListener(this, findViewById4, 1));
    }

    @Override
    public final int getContentLayoutId2() {
        return 2131427371;
    }

    public static final int DEFAULT_MODE = 0;
}
