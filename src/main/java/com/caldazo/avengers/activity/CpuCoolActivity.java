/*
 * A cooling screen with two states. On creation it lists apps: from AppManager on Android 7.0 and
 * later, or from running processes grouped and sorted by memory on older versions. It also shows
 * the process count and charging state, and prepares an ad view for known package names. The first
 * button press starts a background cache clear and a 7.5 s rotation. When the rotation ends, the
 * scan effect reverses, the done text and icon appear and an ad item is appended. A second press
 * leaves the screen. While resumed it receives memory updates from the process manager.
 */
package com.caldazo.avengers.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import shared.core.base.model.ListItem;
import shared.core.base.util.DensityUtils;
import shared.core.res.Drawables;
import shared.core.res.Layouts;
import shared.core.res.Strings;
import shared.core.res.ViewIds;

import com.caldazo.avengers.MarvelApp;
import com.caldazo.avengers.adapter.ItemAdapter;
import com.caldazo.avengers.config.SettingsStore;
import com.caldazo.avengers.helper.MemoryUtils;
import com.caldazo.avengers.helper.SizeFormatter;
import com.caldazo.avengers.model.AppItem;
import com.caldazo.avengers.system.SystemUtils;
import com.caldazo.avengers.manager.AppManager;
import com.caldazo.avengers.manager.ChargingManager;
import com.caldazo.avengers.manager.ProcessManager;
import com.caldazo.avengers.game.view.MovingDotView;
import com.caldazo.walkr.presenter.ViewPresenter;
import com.caldazo.walkr.theme.ThemeIcon;
import com.caldazo.walkr.theme.ThemeManager;
import com.caldazo.walkr.theme.ThemeTabToolbar;
import com.caldazo.walkr.theme.ThemeTextView;
import com.caldazo.walkr.view.WRecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CpuCoolActivity extends BaseThemeActivity {

    /**
     * INIT until the first press; DONE afterwards, which makes the next press act as back.
     */
    private enum State {
        INIT,
        DONE
    }

    private View scanButton;
    private WRecyclerView recyclerView;
    private ThemeTextView statusText;
    private ThemeIcon statusIcon;
    private MovingDotView dotView;
    private ViewGroup adContainer;

    protected ItemAdapter adapter;
    private State state = State.INIT;

    /**
     * Attached only to the cool icon's rotation, which has the same duration as the ring's, so its
     * start and end mark the whole scan.
     */
    Animator.AnimatorListener animationListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            // Start grows the scan circle, fades the list out, and shows the dots and the spinning
            // ring.
            animateScanning(true);
            findViewById(ViewIds.spinRing).setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            dotView.stop();
            // The end runs the reverse animation, bringing the list back before the done item is
            // added.
            animateScanning(false);
            findViewById(ViewIds.spinRing).setVisibility(View.INVISIBLE);
            ((ThemeIcon)findViewById(ViewIds.coolIcon)).setImageResId(Drawables.iconCoolDone);
            statusText.setText(Strings.cpuCoolDone);
            statusIcon.setVisibility(View.GONE);
            List<ListItem> itemList = new ArrayList<>();
            // An item of type 1007 is always appended. It gets the ad container as its view only
            // when the container has a visible ad view; otherwise it has none.
            ListItem adItem = new ListItem(1007);
            if (adContainer != null) {
                View adView = adContainer.findViewById(ViewIds.adView);
                if (adView != null && adView.getVisibility() == View.VISIBLE) {
                    adItem.view = adContainer;
                }
            }
            itemList.add(adItem);
            adapter.addItems(itemList);
            // Re-enabled so the next press, now in DONE, can close the screen.
            scanButton.setEnabled(true);
            MemoryUtils.refresh(getApplication());
         }
    };

    /**
     * Runs SystemUtils.clearCache off the main thread. onPostExecute runs back on the main thread,
     * pauses process tracking, saves the clean time and marks DONE.
     */
    private void startCleanTask() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                SystemUtils.clearCache(MarvelApp.getInstance().getApplicationContext());
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                ProcessManager.setPaused(true);
                SettingsStore.getInstance().saveLastCleanTime();
                state = State.DONE;
            }
        };
        SystemUtils.executeTask(task, new Void[0]);
    }

    /**
     * INIT marks DONE at once, disables the button and starts both the clean task and the
     * animation. The button stays disabled until the animation ends, so a press during the scan
     * cannot reach the DONE branch.
     */
    private void onScanClick(View view) {
        switch (state) {
            case INIT:
                state = State.DONE;
                scanButton.setEnabled(false);
                startCleanTask();
                startRotateAnimation();
                break;
            case DONE:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    private ProcessManager.ProcessListener processListener = new ProcessManager.ProcessListener() {
        @Override
        public void onProcessesUpdated(List<Integer> data) {
            // Not in used
        }

        @Override
        public void onMemoryUpdated(int percent, boolean usedByApp) {
            // Only updates flagged usedByApp change the text, and none after the first press sets
            // DONE.
            if (usedByApp && state != State.DONE) {
                statusText.setText(SizeFormatter.format(percent));
            }
        }
    };

    /**
     * Builds items of type 1015 holding only icon and label, with no memory figure. An empty
     * collection leaves the adapter's current items in place.
     */
    private void loadProcessesFromManager() {
        List<ListItem> listItems = new ArrayList<>();
        Collection<AppManager.InstalledApp> apps = AppManager.getInstance().getInstalledApps();
        for (AppManager.InstalledApp app : apps) {
            AppItem appItem = new AppItem();
            appItem.icon = app.icon;
            appItem.label = app.label;
            ListItem processItem = new ListItem(1015);
            processItem.data = appItem;
            listItems.add(processItem);
        }
        if (! listItems.isEmpty()) {
            adapter.setItems(listItems);
        }
    }

    /**
     * Merges running processes by package. The first process of a package creates an AppItem with
     * icon, label and memory; later ones add their memory to it. A process whose package lookup
     * throws is logged and skipped.
     */
    private void loadProcessesLegacy() {
        List<ListItem> listItems = new ArrayList<>();
        List<AppItem> appItems = new ArrayList<>();
        PackageManager pm = getPackageManager();
        List<ActivityManager.RunningAppProcessInfo> apps = SystemUtils.getRunningProcesses(this);
        for (ActivityManager.RunningAppProcessInfo app : apps) {
            try {
                String pkgName = SystemUtils.getPackageFromProcess(app.processName);
                ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
                boolean found = false;
                for (AppItem appItem : appItems) {
                    if (appItem.packageName.equals(pkgName)) {
                        found = true;
                        appItem.memory += SystemUtils.getMemoryUsage(this, app);
                        break;
                    }
                }
                if (! found) {
                    AppItem appItem = new AppItem();
                    appItem.icon = appInfo.loadIcon(pm);
                    appItem.label = appInfo.loadLabel(pm).toString();
                    appItem.memory = SystemUtils.getMemoryUsage(this, app);
                    appItem.packageName = pkgName;
                    appItems.add(appItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Insert each app before the first one that uses less memory.
        for (AppItem appItem : appItems) {
            ListItem processItem = new ListItem(1014);
            processItem.data = appItem;
            boolean inserted = false;
            // Example: memories 30, 50, 40 give [30], then 50 goes before 30 for [50, 30], then 40
            // goes before 30 for [50, 40, 30]. An equal value goes after the existing entry, so
            // ties keep their input order.
            for (int i = 0; i < listItems.size(); i++) {
                AppItem existItem = (AppItem) listItems.get(i).data;
                if (appItem.memory > existItem.memory) {
                    listItems.add(i, processItem);
                    inserted = true;
                    break;
                }
            }
            if (! inserted) {
                listItems.add(processItem);
            }
        }
        if (! listItems.isEmpty()) {
            adapter.setItems(listItems);
        }
    }

    /**
     * Over the same 7500 ms, with ease in and out, the ring turns 7200° (20 turns) and the icon
     * 3600° (10 turns).
     */
    private void startRotateAnimation() {
        View icon1View = findViewById(ViewIds.spinRing);
        View icon2View = findViewById(ViewIds.coolIcon);
        ObjectAnimator rotate1 = ObjectAnimator.ofFloat(icon1View, "rotation", 0, 7200);
        ObjectAnimator rotate2 = ObjectAnimator.ofFloat(icon2View, "rotation", 0, 3600);
        rotate2.addListener(animationListener);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(7500);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.play(rotate2).with(rotate1);
        set.start();
    }

    /**
     * With true, the circle scales 1.0 to 1.5 and the list fades 1 to 0 over 500 ms, and the dots
     * are shown and started. False runs the reverse and hides and stops the dots.
     */
    private void animateScanning(boolean isStart) {
        View view = findViewById(ViewIds.scanCircle);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", isStart ? 1.0f : 1.5f, isStart ? 1.5f : 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", isStart ? 1.0f : 1.5f, isStart ? 1.5f : 1.0f);
        ObjectAnimator fade = ObjectAnimator.ofFloat(recyclerView, "alpha", isStart ? 1.0f : 0.0f, isStart ? 0.0f : 1.0f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.setInterpolator(new DecelerateInterpolator());
        set.play(scaleX).with(scaleY).with(fade);
        set.start();

        if (isStart) {
            dotView.setVisibility(View.VISIBLE);
            dotView.start();
        } else {
            dotView.setVisibility(View.INVISIBLE);
            dotView.stop();
        }
    }

    /**
     * Chooses an ad unit string by package name. Any other package returns early and leaves
     * adContainer null; the animation end then appends the ad item without a view.
     */
    private void loadAd() {
        String adUnitId;
        switch (getPackageName()) {
            case "com.sampledev.hulk":
                adUnitId = "YOUR_AD_UNIT_ID_HULK"; break;
            case "com.sampledev.captain":
                adUnitId = "YOUR_AD_UNIT_ID_CAPTAIN"; break;
            case "com.sampledev.vision":
                adUnitId = "YOUR_AD_UNIT_ID_VISION"; break;
            case "com.sampledev.stark":
                adUnitId = "YOUR_AD_UNIT_ID_STARK"; break;
            case "com.sampledev.game.booster.lite":
                adUnitId = "YOUR_AD_UNIT_ID_GAME_BOOSTER_LITE"; break;
            default:
                return;
        }
        adContainer = new FrameLayout(this);
        // An item of type 1051 carrying the unit string is bound through a ViewPresenter onto a
        // container not yet attached to any layout. That container is later placed into the list.
        ListItem item = new ListItem(1051);
        item.data = adUnitId;
        ViewPresenter presenter = new ViewPresenter(adContainer);
        presenter.addPresenter(MarvelApp.getInstance().createPresenter());
        presenter.bind(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Layouts.activityCpuCool);

        ThemeTabToolbar topToolbar = findViewById(ViewIds.toolbar);
        topToolbar.setup(null, new ThemeTabToolbar.TabTitle(getString(Strings.cpuCoolTitle)));
        adapter = new ItemAdapter();
        recyclerView = findViewById(ViewIds.recyclerView);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);

        // Header item of type 666006 holding 64 dp converted to pixels, with span size 4.
        ListItem headerItem = new ListItem(666006);
        headerItem.data = DensityUtils.dpToPx(64, this);
        headerItem.spanSize = 4;
        adapter.addHeader(headerItem);

        dotView = (MovingDotView) findViewById(ViewIds.movingDots);
        statusText = (ThemeTextView) findViewById(ViewIds.statusText);
        // Starts with the process count formatted by SizeFormatter; memory updates replace it
        // while in INIT.
        statusText.setText(SizeFormatter.format(ProcessManager.getProcessCount()));
        statusIcon = (ThemeIcon) findViewById(ViewIds.statusIcon);
        if (ChargingManager.getInstance().isCharging()) {
            statusIcon.setImageResId(Drawables.iconCharging);
        } else {
            statusIcon.setImageResId(Drawables.iconNotCharging);
        }
        scanButton = findViewById(ViewIds.actionButton);
        scanButton.setOnClickListener(v -> onScanClick(v));

        loadAd();

        // Below Android 7.0 (N) the running-process list is used; from N on the list comes from
        // AppManager's installed apps.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            loadProcessesLegacy();
        }else {
            loadProcessesFromManager();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removal mirrors the add in onResume, so updates reach the views only while the screen is
        // resumed.
        MarvelApp.getInstance().getProcessManager().removeListener(processListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MarvelApp.getInstance().getProcessManager().addListener(processListener);
    }

    /**
     * The current theme id from ThemeManager; BaseThemeActivity.onCreate applies it before the
     * views are created.
     */
    @Override
    public int getThemeRes() {
        return ThemeManager.getInstance().getThemeId();
    }
}
