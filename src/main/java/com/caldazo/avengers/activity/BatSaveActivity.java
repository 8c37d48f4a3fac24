/*
 * Shows the battery saver. After BaseThemeActivity applies the theme, it inflates its layout, sets
 * the toolbar title and puts a new BatterySaverFragment into the fragment container.
 */
package com.caldazo.avengers.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import android.widget.TextView;

import com.caldazo.avengers.R;
import com.caldazo.avengers.battery.BatterySaverFragment;
import com.caldazo.walkr.theme.ThemeToolbar;

/**
 * Hosts BatterySaverFragment under a themed toolbar.
 */
public class BatSaveActivity extends BaseThemeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bat_save);

        ThemeToolbar topToolbar = findViewById(R.id.toolbar);
        ((TextView) topToolbar.findViewById(R.id.toolbar_title)).setText(getString(R.string.title_battery_saver));

        // Replace, not add, so on recreation the new fragment takes the place of any the framework
        // restored.
        FragmentTransaction builder = getSupportFragmentManager().beginTransaction();
        builder.replace(R.id.fragment_container, new BatterySaverFragment());
        builder.commit();
    }
}
