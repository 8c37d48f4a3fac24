package com.caldazo.avengers.activity;

import android.os.Bundle;

import com.caldazo.walkr.base.ThemeActivity;

/**
 * Applies the saved app language to this activity's context before its resources are used.
 */
public abstract class BaseThemeActivity extends ThemeActivity {
    // ThemeActivity's own attachBaseContext (final) wraps the base context with the language that
    // AppSettings saved, which is what this class did.

    /** The window theme of this screen; 0 keeps the manifest's theme. */
    public int getThemeRes() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int themeRes = getThemeRes();
        // Set before the views are made, so they take the theme's attributes.
        if (themeRes != 0) {
            setTheme(themeRes);
        }
        super.onCreate(savedInstanceState);
    }
}
