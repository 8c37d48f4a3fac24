/*
 * Supplies the ad presenter and its fallback to the base application and, after the base startup
 * runs, initializes the ad manager with this application.
 */
package com.caldazo.hulk;

import com.caldazo.ads.AdManager;
import com.caldazo.ads.AdPresenter;
import com.caldazo.ads.FallbackAdPresenter;
import com.caldazo.avengers.BaseApplication;
import com.caldazo.walkr.presenter.Presenter;

public class HulkApplication extends BaseApplication {

    @Override
    public Presenter createPresenter() {
        return  new AdPresenter();
    }

    @Override
    public Presenter createFallbackPresenter() {
        return new FallbackAdPresenter();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AdManager.getInstance().init(this);
    }
}
