package com.caldazo.avengers.activity;

import android.content.Context;

import shared.core.base.util.LocaleUtils;

import com.caldazo.avengers.config.SettingsStore;
import com.caldazo.walkr.base.ThemeActivity;

/**
 * Applies the saved app language to this activity's context before its resources are used.
 */
public abstract class BaseThemeActivity extends ThemeActivity {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        LocaleUtils.applyLocale(this, SettingsStore.getInstance().getLanguage());
    }
}
