/*
 * Application class that sets up app-wide state and one background thread for the monitoring
 * managers. attachBaseContext installs MultiDex, publishes the singleton and loads settings before
 * the language is read. onCreate then starts the theme, and starts the process, storage and memory
 * managers on one shared HandlerThread looper, plus the clean manager. Activities reach these
 * through getInstance and the getters, and store the foreground activity and bound service here. A
 * configuration change re-applies the saved language when the locale tag changes.
 */
package com.caldazo.avengers;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import androidx.fragment.app.FragmentActivity;
import androidx.multidex.MultiDex;

import shared.core.base.presenter.DefaultPresenter;
import shared.core.base.util.LocaleUtils;

import com.caldazo.avengers.config.AppThemeListener;
import com.caldazo.avengers.config.SettingsStore;
import com.caldazo.avengers.cleaner.CleanManager;
import com.caldazo.avengers.manager.MemoryManager;
import com.caldazo.avengers.manager.ProcessManager;
import com.caldazo.avengers.manager.RadioStateManager;
import com.caldazo.avengers.manager.StorageManager;
import com.caldazo.avengers.service.MarvelService;
import com.caldazo.walkr.presenter.Presenter;
import com.caldazo.walkr.theme.ThemeManager;

public class BaseApplication extends Application {

    /**
     * Static handle to the Application itself; getInstance returns null until attachBaseContext
     * sets it.
     */
    @SuppressLint({"CI_StaticFieldLeak", "StaticFieldLeak"})
    private static BaseApplication instance;
    private ProcessManager processManager;
    private StorageManager storageManager;
    /**
     * Holds the MemoryManager and is exposed through getSensorManager.
     */
    private MemoryManager sensorManager;

    public static BaseApplication getInstance() {
        return instance;
    }

    public StorageManager getStorageManager() {
        return storageManager;
    }

    private MarvelService service;

    private CleanManager cleanManager;
    private FragmentActivity foregroundActivity;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed first so that classes used by the following calls can be loaded.
        MultiDex.install(this);
        instance = this;
        // Settings must be ready at this point because the next line reads the saved language.
        SettingsStore.getInstance().init(this);
        LocaleUtils.applyLocale(this, SettingsStore.getInstance().getLanguage());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ThemeManager.getInstance().init(new AppThemeListener(), this);

        // A single background-priority thread. Its looper is handed to all three managers and to
        // RadioStateManager.
        HandlerThread thread = new HandlerThread("manager_thread", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        Looper looper = thread.getLooper();

        processManager = new ProcessManager();
        processManager.setLooper(looper);
        processManager.start();

        storageManager = new StorageManager(getApplicationContext());
        storageManager.setLooper(looper);
        storageManager.start();

        sensorManager = new MemoryManager(getApplicationContext());
        sensorManager.setLooper(looper);
        sensorManager.start();

        cleanManager = new CleanManager();
        cleanManager.init(this);

        // RadioStateManager only receives the looper here; it is not started like the others.
        RadioStateManager.getInstance().setLooper(looper);
    }

    public Presenter createPresenter() {
        return new DefaultPresenter();
    }

    public CleanManager getCleanManager() {
        return cleanManager;
    }

    public ProcessManager getProcessManager() {
        return processManager;
    }

    public FragmentActivity getForegroundActivity() {
        return foregroundActivity;
    }

    public MarvelService getService() {
        return service;
    }

    public MemoryManager getSensorManager() {
        return sensorManager;
    }

    /**
     * Returns the same presenter type as createPresenter.
     */
    public Presenter createFallbackPresenter() {
        return new DefaultPresenter();
    }

    /**
     * Set by BaseHomeActivity.onCreate; compared there in onDestroy to decide who unbinds.
     */
    public void setForegroundActivity(FragmentActivity activity) {
        this.foregroundActivity = activity;
    }

    /**
     * Set from BaseHomeActivity's service connection; null until the bind connects.
     */
    public void setService(MarvelService service) {
        this.service = service;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Compares the new configuration's language tag with the last one recorded in
        // LocaleUtils.currentLanguage. Only on a change does it record the tag, refresh the theme
        // and re-apply the saved language setting, not the system one.
        String language = LocaleUtils.getLanguageTag(newConfig);
        if (! language.equalsIgnoreCase(LocaleUtils.currentLanguage)) {
            LocaleUtils.currentLanguage = language;
            ThemeManager.getInstance().refreshTheme();
            LocaleUtils.applyLocale(this, SettingsStore.getInstance().getLanguage());
        }
    }
}
