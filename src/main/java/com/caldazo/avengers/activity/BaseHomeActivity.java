/*
 * Base for the home screen. On creation it registers itself as the foreground activity, pauses the
 * memory and process managers when their settings are off, lets the subclass build its views, and
 * starts and binds MarvelService. When the binding connects, the service is stored in
 * BaseApplication and a "sync_all" event is posted. Resume sets the managers to poll every 2 s.
 * Destroying the registered foreground instance unbinds and slows them to 10 s. Two seconds after
 * creation the purchase dialog may appear.
 */
package com.caldazo.avengers.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import shared.core.base.model.EventMessage;
import shared.core.base.util.DensityUtils;

import com.caldazo.avengers.BaseApplication;
import com.caldazo.avengers.config.SettingsStore;
import com.caldazo.avengers.helper.PurchaseUtils;
import com.caldazo.avengers.manager.ActivityTracker;
import com.caldazo.avengers.manager.AppManager;
import com.caldazo.avengers.manager.ProcessManager;
import com.caldazo.avengers.manager.MemoryManager;
import com.caldazo.avengers.service.MarvelService;
import com.caldazo.walkr.base.ThemeActivity;

import de.greenrobot.event.EventBus;

abstract public class BaseHomeActivity extends ThemeActivity {

    /**
     * Kept in a field so that the same connection object can be passed to unbindService in
     * onDestroy.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to MarvelService.LocalBinder to reach the service object
            // directly.
            MarvelService.LocalBinder binder = (MarvelService.LocalBinder) service;
            BaseApplication.getInstance().setService(binder.getService());
            EventBus.getDefault().i(new EventMessage("sync_all"));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Do nothing
        }
    };

    // ThemeActivity's own attachBaseContext (final) wraps the base context with the language that
    // AppSettings saved, which is what this class did.

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseApplication.getInstance().setForegroundActivity(this);
        // Each tracker is paused when its setting is off.
        MemoryManager.setPaused(! SettingsStore.getInstance().isMemoryTrackingEnabled());
        ProcessManager.setPaused(! SettingsStore.getInstance().isProcessTrackingEnabled());
        // The subclass builds its views here, after the managers' paused state is set.
        setupContent();

        ActivityTracker.getInstance().track(this);
        // Started only on a fresh creation, not on recreation; a start failure is ignored, and the
        // BIND_AUTO_CREATE bind below still creates the service.
        if (savedInstanceState == null) {
            try {
                startService(new Intent(this, MarvelService.class));
            } catch (Exception e) {
                // Ignore
            }
        }
        bindService(new Intent(this, MarvelService.class), serviceConnection, Context.BIND_AUTO_CREATE);

        // Posted on a Handler of the creating (main) thread; checkStartupDialog skips the dialog
        // when DensityUtils.isRated returns true.
        new Handler().postDelayed(() -> checkStartupDialog(), 2000L);
    }

    private void checkStartupDialog() {
        if (DensityUtils.isRated(this)) {
            return;
        }
        PurchaseUtils.showPurchaseDialog(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the instance still registered as foreground unbinds and slows the managers.
        if (BaseApplication.getInstance().getForegroundActivity() == this) {
            unbindService(serviceConnection);
            setRefreshRate(false);
        }
        AppManager.getInstance().clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setRefreshRate(true);
    }

    /**
     * Either way all three managers get the new interval and are started again: true gives 2000
     * ms, false 10000 ms. A "float_status_trans" event is posted in both cases.
     */
    protected void setRefreshRate(boolean status) {
        long interval = status ? 2000L : 10000L;
        BaseApplication.getInstance().getProcessManager().setInterval(interval);
        BaseApplication.getInstance().getStorageManager().setInterval(interval);
        BaseApplication.getInstance().getSensorManager().setInterval(interval);

        BaseApplication.getInstance().getProcessManager().start();
        BaseApplication.getInstance().getStorageManager().start();
        BaseApplication.getInstance().getSensorManager().start();

        EventBus.getDefault().i(new EventMessage("float_status_trans"));
    }

    protected abstract void setupContent();
}
