package com.caldazo.avengers.activity;

import com.caldazo.walkr.base.ThemeActivity;

/**
 * Applies the saved app language to this activity's context before its resources are used.
 */
public abstract class BaseThemeActivity extends ThemeActivity {
    // ThemeActivity's own attachBaseContext (final) wraps the base context with the language that
    // AppSettings saved, which is what this class did.
}
