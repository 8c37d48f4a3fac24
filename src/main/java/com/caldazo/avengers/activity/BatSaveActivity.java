package com.caldazo.avengers.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import shared.core.res.Layouts;
import shared.core.res.Strings;
import shared.core.res.ViewIds;

import com.caldazo.avengers.fragment.BatteryFragment;
import com.caldazo.walkr.theme.ThemeTabToolbar;

/**
 * Hosts BatteryFragment under a themed toolbar.
 */
public class BatSaveActivity extends BaseThemeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain the toolbar and fragmentContainer ids that are looked up below.
        setContentView(Layouts.activityBatSave);

        ThemeTabToolbar topToolbar = findViewById(ViewIds.toolbar);
        topToolbar.setup(null, new ThemeTabToolbar.TabTitle(getString(Strings.batSaveTitle)));

        FragmentTransaction builder = l().a();
        builder.j(ViewIds.fragmentContainer, new BatteryFragment());
        builder.e();
    }
}
