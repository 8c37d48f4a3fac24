/*
 * Settings screen for two temperature alerts, CPU and battery, laid out as two matching rows. Each
 * row's switch starts from its Prefs flag and gets a SwitchClickListener. Each row's value text
 * shows the formatted Prefs threshold. A click on the row's layout goes to a
 * ThresholdClickListener that is handed that same TextView.
 */
package com.caldazo.avengers.setting;

import com.caldazo.avengers.R;
import app.adapter.Prefs;
import app.adapter.ValueFormatter;

import app.alert.SwitchClickListener;
import app.alert.ThresholdClickListener;

import android.os.Bundle;
import android.widget.TextView;

import com.caldazo.walkr.base.SwipeActivity;
import com.caldazo.walkr.theme.ThemeSwitch;

public final class TemperatureAlertActivity extends SwipeActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The CPU row passes kind 0 to both listener types and the battery row passes kind 1,
        // matching the Prefs getters each row reads.
        ThemeSwitch findViewById = findViewById(R.id.cpu_temperature_switch);
        findViewById.setChecked(Prefs.INSTANCE.isCpuTemperatureEnabled());
        findViewById.setOnClickListener(new SwitchClickListener(findViewById, 0));
        TextView findViewById2 = findViewById(R.id.cpu_temperature_value);
        findViewById2.setText(ValueFormatter.INSTANCE.formatTemperature(Prefs.INSTANCE.getCpuTemperatureThreshold()));
        findViewById(R.id.cpu_temperature_layout).setOnClickListener(new ThresholdClickListener(this, findViewById2, 0));
        ThemeSwitch findViewById3 = findViewById(R.id.battery_temperature_switch);
        findViewById3.setChecked(Prefs.INSTANCE.isBatteryTemperatureEnabled());
        findViewById3.setOnClickListener(new SwitchClickListener(findViewById3, 1));
        TextView findViewById4 = findViewById(R.id.battery_temperature_value);
        findViewById4.setText(ValueFormatter.INSTANCE.formatTemperature(Prefs.INSTANCE.getBatteryTemperatureThreshold()));
        findViewById(R.id.battery_temperature_layout).setOnClickListener(new ThresholdClickListener(this, findViewById4, 1));
    }

    /**
     * Layout for this screen. It must contain all six IDs that onCreate looks up.
     */
    @Override
    public final int getContentLayoutId2() {
        return R.layout.activity_temperature_alert;
    }

    public static final int DEFAULT_MODE = 0;
}
