/*
 * Home activity that hosts a HomeTabsFragment in its content container and paints both system bars
 * with the theme background color. On creation it also starts loading a rewarded ad when a user is
 * present.
 */
package com.caldazo.hulk;

import app.home.HomeTabsFragment;

import drawable.ThemeColors;

import core.AppContext;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.caldazo.ads.AdManager;
import com.caldazo.avengers.MarvelApp;
import com.caldazo.walkr.base.ThemeActivity;

import java.util.ArrayList;

public final class HomeActivity extends ThemeActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.getClass();
        FragmentTransaction backStackRecord = fragmentManager.beginTransaction();
        HomeTabsFragment homeTabsFragment = new HomeTabsFragment();
        // A zero container id throws before replace runs, so nothing is committed. Each onCreate,
        // including one with restored state, replaces the container's contents with a new
        // HomeTabsFragment.
        int i = getContentContainerId();
        if (i == 0) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
        backStackRecord.replace(i, homeTabsFragment, null);
        // commit schedules the transaction instead of running it at once.
        backStackRecord.commit();
        MarvelApp marvelApp = MarvelApp.instance();
        // The rewarded ad loads only when AppContext has a user.
        if (AppContext.getInstance().getUser() != null) {
            AdManager adManager = AdManager.instance;
            adManager.getClass();
            adManager.loadRewardedAd();
        }
    }

    /**
     * Both bar getters return the same ThemeColors.backgroundColor, so the bars match the screen
     * background.
     */
    @Override
    public final int getNavigationBarColor() {
        ArrayList listeners = ThemeColors.listeners;
        return ThemeColors.backgroundColor;
    }

    @Override
    public final int getStatusBarColor() {
        ArrayList listeners = ThemeColors.listeners;
        return ThemeColors.backgroundColor;
    }
}
