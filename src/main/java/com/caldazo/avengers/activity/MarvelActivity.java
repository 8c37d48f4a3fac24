package com.caldazo.avengers.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.caldazo.avengers.BaseApplication;
import com.caldazo.avengers.helper.EventBusHelper;
import com.caldazo.avengers.helper.ServiceHelper;
import com.caldazo.avengers.helper.ThemeColors;
import com.caldazo.avengers.service.MarvelService;
import com.caldazo.common.utils.PackageUtils;

import de.greenrobot.event.EventBus;

/**
 * Base for screens that bind to MarvelService and share one refresh pace. Only the instance
 * registered as the current activity slows refresh on pause; each bound instance unbinds on destroy.
 */
public abstract class MarvelActivity extends FragmentActivity {

    private MarvelService service;
    private boolean bound;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast requires the binder to be MarvelService's LocalBinder, which holds only for
            // an in-process service.
            MarvelService.LocalBinder binder = (MarvelService.LocalBinder) iBinder;
            service = binder.getService();
            // SYNC_ALL is what LoadFragment waits for to retry loading once getServiceHelper() can
            // return non-null.
            EventBus.getDefault().c(new EventBusHelper.Event(EventBusHelper.Type.SYNC_ALL));
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {}
    };

    /**
     * A non-empty "package_name" extra makes this activity a trampoline: it opens that app and
     * finishes. Returns true so onCreate skips all setup. Missing extras or an empty name give
     * false.
     */
    private boolean handleLaunchIntent() {
        boolean result = false;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String packageName = bundle.getString("package_name");
            if(!TextUtils.isEmpty(packageName)) {
                PackageUtils.launchApp(getApplicationContext(), packageName);
                finish();
                result = true;
            }
        }
        return result;
    }

    // Updates refresh quickly while the activity is in the foreground
    protected void setFastRefresh(boolean refresh) {
        BaseApplication.getInstance().getFloatManager().setForeground(refresh);
        // One interval for all three updaters: 2000 while resumed, 10000 once paused.
        long smallDuration = (refresh ? 2000L : 10000L);
        BaseApplication.getInstance().getCpuUpdater().setInterval(smallDuration);
        BaseApplication.getInstance().getRamUpdater().setInterval(smallDuration);
        BaseApplication.getInstance().getBatteryUpdater().setInterval(smallDuration);
        BaseApplication.getInstance().getCpuUpdater().refresh();
        BaseApplication.getInstance().getRamUpdater().refresh();
        BaseApplication.getInstance().getBatteryUpdater().refresh();
        EventBus.getDefault().c(new EventBusHelper.Event(EventBusHelper.Type.FLOAT_STATUS_TRANS));
    }

    protected abstract void initContent();

    /**
     * Null until the service connects, so callers must handle null.
     */
    public ServiceHelper getServiceHelper() {
        return service == null ? null : service.getHelper();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A trampoline instance never binds, never becomes current and never sets content.
        if (!handleLaunchIntent()) {
            BaseApplication.getInstance().setCurrentActivity(this);
            ThemeColors.applyTheme(this);
            Intent serviceIntent = new Intent(this, MarvelService.class);
            bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            bound = true;
            initContent();
            EventBus.getDefault().a(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips instances that never bound or registered, such as trampolines, and instances
        // that already unbound on a theme or temperature switch.
        if (!bound) {
            return;
        }
        unbindService(serviceConnection);
        EventBus.getDefault().b(this);
    }

    public void onEventMainThread(EventBusHelper.Event event) {
        if(event.type == EventBusHelper.Type.THEME_SWITCH
                || event.type == EventBusHelper.Type.TEMP_SWITCH) {
            // Unbinds here and clears the flag, so the check in onDestroy skips this one.
            unbindService(serviceConnection);
            bound = false;
            EventBus.getDefault().b(this);
            finish();
            startActivity(new Intent(this, getClass()));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After a restart, only the newest instance may slow the shared updaters.
        if (BaseApplication.getInstance().getCurrentActivity() != this) {
            return;
        }
        setFastRefresh(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A bound instance shown again is current again, so its onPause slows the updaters.
        if (bound) {
            BaseApplication.getInstance().setCurrentActivity(this);
        }
        setFastRefresh(true);
    }

}
