package com.caldazo.avengers.helper;

import android.app.Activity;

import app.ui.AppSettings;

/**
 * The theme of the older screens (OneBoostActivity): the views that it inflates next take the
 * colours of the current theme in the saved day/night mode (drawable.ThemeColors). Open screens
 * are not told; they follow a switch through ThemeColors.reloadTheme.
 */
public final class ThemeColors {

    private ThemeColors() {}

    public static void applyTheme(Activity activity) {
        drawable.ThemeColors.INSTANCE.applyTheme(drawable.ThemeColors.themeName, AppSettings.INSTANCE.isNightMode());
    }
}
