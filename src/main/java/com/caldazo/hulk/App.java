/*
 * Application class that supplies a CpuFreqPresenter and a default ThemeConfig to MarvelApp, and
 * sets AdManager's static settings at startup.
 */
package com.caldazo.hulk;

import animation.DismissAction;

import config.ThemeConfig;

import com.caldazo.ads.AdManager;
import com.caldazo.avengers.MarvelApp;
import com.caldazo.avengers.cpu.presenter.CpuFreqPresenter;
import com.caldazo.walkr.presenter.Presenter;

public final class App extends MarvelApp {
    @Override
    public final Presenter createPresenter() {
        return new CpuFreqPresenter(1);
    }

    @Override
    public final ThemeConfig createConfig() {
        return new ThemeConfig();
    }

    /**
     * The AdManager fields are set after super.onCreate returns: HomeActivity as the activity
     * class, the interstitial unit id, and a DismissAction(3) as the ad-allowed check.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        AdManager adManager = AdManager.instance;
        DismissAction dismissAction = new DismissAction(3);
        adManager.getClass();
        AdManager.activityClass = HomeActivity.class;
        AdManager.interstitialUnitId = "ca-app-pub-0000000000000000/0000000000";
        AdManager.adAllowedCheck = dismissAction;
    }
}
