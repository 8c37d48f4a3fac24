/*
 * Keeps at most one app-open ad cached and shows it when the app comes to the foreground. The
 * ON_START hook calls showAdIfAvailable. That method either shows the cached ad in the activity
 * last recorded by the activity callbacks, or starts a load whose callback fills appOpenAd and
 * stamps loadTime. isAdAvailable treats a cached ad as stale after four hours, and canRequestAd
 * throttles showing with counters kept in SharedPreferences. The show callback's method a clears
 * the cache, resets isShowingAd and loads again, so the cycle repeats on later starts.
 */
package com.caldazo.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.i;
import com.google.android.gms.ads.j;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Five minutes, 300000 ms: the least gap canRequestAd allows between two approvals.
     */
    private static final int requestIntervalMillis = (int) TimeUnit.MINUTES.toMillis(5);

    private Application application;
    /**
     * Null until the load callback stores an ad, and null again after the show callback's method a
     * runs.
     */
    private com.google.android.gms.ads.s.a_2 appOpenAd = null;
    private com.google.android.gms.ads.s.a_2.a_3 loadCallback;
    private Activity currentActivity;
    private String adUnitId;

    /**
     * Wall-clock milliseconds when appOpenAd was stored; isAdAvailable measures the ad's age from
     * it.
     */
    private long loadTime = 0;
    /**
     * Static, so every instance shares it; method d sets it and method a clears it, which blocks a
     * second show while one is up.
     */
    private static boolean isShowingAd = false;

    public AppOpenManager(Application application, String adUnitId) {
        this.application = application;
        this.adUnitId = adUnitId;
    }

    /**
     * A rate limit that survives restarts. Within 24 hours of the window start it allows at most
     * 10 approvals, at least five minutes apart, and each approval records its time and raises the
     * count. Example: window opened 3 h ago, count 4, last approval 2 min ago gives false; 6 min
     * ago gives true and count 5. Once a day has passed, a new window opens with count 1.
     */
    private boolean canRequestAd() {
        SharedPreferences sp = application.getSharedPreferences("com_sampledev_ads", Context.MODE_PRIVATE);
        long last_time = sp.getLong("key_open_ad_last_request_time", 0);
        long day_time = sp.getLong("key_open_ad_day_request_time", 0);
        int day_count = sp.getInt("key_open_ad_day_request_count", 0);
        long now = System.currentTimeMillis();
        // On first run the zero defaults make this difference huge, so the else branch opens the
        // first window.
        if (now - day_time < TimeUnit.DAYS.toMillis(1)) {
            if (day_count >= 10) {
                return false;
            }
            if (now - last_time < requestIntervalMillis) {
                return false;
            }
            sp.edit().putLong("key_open_ad_last_request_time", now).apply();
            sp.edit().putInt("key_open_ad_day_request_count", day_count + 1).apply();
        } else {
            sp.edit().putLong("key_open_ad_last_request_time", now).apply();
            sp.edit().putLong("key_open_ad_day_request_time", now).apply();
            sp.edit().putInt("key_open_ad_day_request_count", 1).apply();
        }
        return true;
    }

    /**
     * Returns at once if a fresh ad is cached; otherwise the result arrives later in the callback,
     * not to the caller.
     */
    private void loadAd() {
        // Do not load ad if there is an unused ad.
        if (isAdAvailable()) {
            return;
        }

        // Method b stores the ad and its load time; method a does nothing, so the cache stays
        // empty and the next ON_START tries loading again.
        loadCallback = new com.google.android.gms.ads.s.a_2.a_3() {
            @Override
            public void b(com.google.android.gms.ads.s.a_2 ad) {
                AppOpenManager.this.appOpenAd = ad;
                AppOpenManager.this.loadTime = (new Date()).getTime();
            }

            @Override
            public void a(j loadAdError) {
            }
        };

        com.google.android.gms.ads.e request = new com.google.android.gms.ads.e.a_2().c();
        com.google.android.gms.ads.s.a_2.a(application, adUnitId, request, 1, loadCallback);
    }

    /**
     * The throttle is consulted only when an ad is cached and none is showing, so a refusal keeps
     * the cached ad for a later start. With no fresh ad, or one already on screen, it calls
     * loadAd, which returns early if an ad is still cached.
     */
    private void showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable()) {
            // An approval is recorded right here, so the daily quota counts show attempts, not
            // loads.
            if (! canRequestAd()) {
                return;
            }
            i fullScreenContentCallback = new i() {
                @Override
                public void a() {
                    // Clearing appOpenAd first makes isAdAvailable false, so the following loadAd
                    // is not skipped.
                    appOpenAd = null;
                    isShowingAd = false;
                    loadAd();
                }

                @Override
                public void b(com.google.android.gms.ads.a_2 adError) {
                    // Do nothing.
                }

                @Override
                public void d() {
                    isShowingAd = true;
                }
            };
            appOpenAd.b(fullScreenContentCallback);
            appOpenAd.c(currentActivity);
        } else {
            loadAd();
        }
    }

    /**
     * True only if an ad is cached and was loaded less than 4 h (14,400,000 ms) ago. An ad loaded
     * 5 h ago gives false, and the next loadAd replaces it.
     */
    public boolean isAdAvailable() {
        final long AD_CACHE_TIME = 4 * 60 * 60 * 1000;
        final long loadTime = (new Date()).getTime() - this.loadTime;
        return appOpenAd != null && loadTime < AD_CACHE_TIME;
    }

    /** LifecycleObserver methods */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
    }

    /** ActivityLifecycleCallback methods */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Records the activity that will host the ad when ON_START arrives.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared when any activity is destroyed, even one that is not the current one.
        currentActivity = null;
    }
}
