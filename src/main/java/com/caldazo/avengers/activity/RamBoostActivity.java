/*
 * Shows how much memory a boost can free, lists running processes before Android N or installed
 * apps from N on, and runs the boost when the button is pressed. A press starts a background
 * memory clean and a 5-second icon rotation at the same time. The rotation's update listener
 * counts the shown size down to zero, and its end listener swaps the list for a single result item
 * and posts a completion event. The state field stops a second press from starting another boost
 * and turns it into a back action.
 */
package com.caldazo.avengers.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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

import com.caldazo.avengers.BaseApplication;
import com.caldazo.avengers.adapter.ItemAdapter;
import com.caldazo.avengers.data.SettingsStore;
import com.caldazo.avengers.helper.MemoryUtils;
import com.caldazo.avengers.helper.SizeFormatter;
import com.caldazo.avengers.manager.AppManager;
import com.caldazo.avengers.manager.MemoryManager;
import com.caldazo.avengers.model.AppItem;
import com.caldazo.avengers.util.SystemUtils;
import com.caldazo.walkr.presenter.AdPresenter;
import com.caldazo.walkr.theme.ThemeIcon;
import com.caldazo.walkr.theme.ThemeManager;
import com.caldazo.walkr.theme.ThemeTabToolbar;
import com.caldazo.walkr.theme.ThemeTextView;
import com.caldazo.walkr.view.WRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import lib.core.common.model.EventMessage;
import lib.core.common.model.ListItem;
import lib.core.common.util.DensityUtils;
import lib.core.common.util.PrefsUtils;
import lib.core.res.R;

public class RamBoostActivity extends BaseThemeActivity {

    private enum State {
        INIT,  // 未加速
        DONE  // 加速结束
    }

    protected ItemAdapter adapter;
    // 状态标志
    private State state = State.INIT;
    // 加速内存大小
    private long boostSize = 0L;
    private ViewGroup adContainer;
    private ThemeTextView sizeText;
    private ThemeTextView unitText;
    private View boostButton;

    /**
     * Runs alongside startRotateAnimation and is not awaited by it; the rotation's end, not this
     * task, decides when the result appears. The returned value is boostSize unchanged.
     */
    private void runBoostTask() {
        SystemUtils.execute(new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... voids) {
                SystemUtils.cleanMemory(BaseApplication.getInstance().getApplicationContext());
                return boostSize;
            }

            @Override
            protected void onPostExecute(Long size) {
                // Runs on the UI thread once cleaning has finished, which can happen before or
                // after the rotation's end listener.
                MemoryManager.setBoosted(true);
                SettingsStore.getInstance().onBoostComplete();
                state = State.DONE;
            }
        }, new Void[0]);
    }

    /**
     * Called on every frame of the rotation to redraw the size and unit.
     */
    ValueAnimator.AnimatorUpdateListener updateListener = animation -> updateBoostText(animation);

    // 加速动画
    Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            // Reverses the 1 to 1.5 scale from onAnimationStart. Re-enabling the button at the end
            // means the next press, with state DONE, leaves the screen.
            animateIconScale(false);
            findViewById(R.id.boost_icon).setVisibility(View.INVISIBLE);
            ThemeIcon rocketIcon = findViewById(R.id.rocket_icon);
            rocketIcon.setImageResId(R.drawable.ic_boost_done);
            sizeText.setText(R.string.boost_done);
            unitText.setVisibility(View.GONE);
            List<ListItem> items = new ArrayList<>();
            ListItem boostDone = new ListItem(1013);
            boostDone.data = boostSize;
            // If the ad banner is visible
            if (adContainer != null) {
                View adView = adContainer.findViewById(R.id.view_ad_banner);
                if (adView != null && adView.getVisibility() == View.VISIBLE) {
                    // The container is passed to the result item only when its banner view exists
                    // and is visible.
                    boostDone.extra = adContainer;
                }
            }
            items.add(boostDone);
            adapter.setItems(items);
            boostButton.setEnabled(true);
            // 释放空间 刷新
            MemoryUtils.refresh(getApplication());
            EventBus.getDefault().i(new EventMessage("boost_complete", boostSize));
        }

        @Override
        public void onAnimationStart(Animator animation) {
            animateIconScale(true);
            findViewById(R.id.boost_icon).setVisibility(View.VISIBLE);
        }
    };

    private void updateBoostText(ValueAnimator animation) {
        // Fraction of the 5000 ms rotation that has elapsed, inverted and clamped at 0. For
        // example, a boostSize of 800 MB at 1250 ms gives 1 - 0.25 = 0.75 and shows 600 MB; any
        // time past 5000 ms shows 0.
        float value = animation.getCurrentPlayTime() / 5000F;
        value = Math.max(1f - value, 0f);
        sizeText.setText(SizeFormatter.formatSize(boostSize * value));
        unitText.setText(SizeFormatter.formatUnit(boostSize * value));
    }

    private void onBoostClicked(View view) {
        // INIT switches to DONE before starting anything, so a repeated tap cannot start a second
        // clean or rotation. In DONE, a press is handled as a back press.
        switch (state) {
            case INIT: {
                state = State.DONE;
                boostButton.setEnabled(false);
                runBoostTask();
                startRotateAnimation();
            }
            break;
            case DONE:
                onBackPressed();
            default:
                break;
        }
    }

    /**
     * Used from Android N on: each installed app becomes a row flagged by whether its package is
     * in the saved clean-whitelist set. With no apps, a single 1016 item is added instead.
     */
    private void loadCleanableApps() {
        List<ListItem> items = new ArrayList<>();
        Set<String> whitelist = PrefsUtils.instance.getStringSet("KEY_CLEAN_WHITELIST");
        for (AppManager.InstalledApp installedApp : AppManager.getInstance().getInstalledApps()) {
            AppItem appItem = new AppItem();
            appItem.icon = installedApp.icon;
            appItem.name = installedApp.name;
            appItem.whitelisted = whitelist.contains(installedApp.packageName);
            ListItem listItem = new ListItem(1015);
            listItem.data = appItem;
            items.add(listItem);
        }

        if (!items.isEmpty()) {
            adapter.addItems(items);
        } else {
            adapter.addItem(new ListItem(1016));
        }
    }

    /**
     * Used before Android N: processes are grouped by package, with the memory of processes that
     * share a package summed, and the rows are then ordered by memory. A process whose package
     * lookup throws is skipped.
     */
    private void loadRunningProcesses() {
        List<ListItem> items = new ArrayList<>();
        List<AppItem> appItems = new ArrayList<>();
        PackageManager pm = getPackageManager();
        for (ActivityManager.RunningAppProcessInfo processInfo : SystemUtils.getRunningProcesses(this)) {
            try {
                String processName = SystemUtils.toPackageName(processInfo.processName);
                ApplicationInfo appInfo = pm.getApplicationInfo(processName, PackageManager.GET_META_DATA);
                boolean added = false;
                for (AppItem item : appItems) {
                    if (item.packageName.equals(processName)) {
                        item.memory += SystemUtils.getProcessMemory(this, processInfo);
                        added = true;
                        break;
                    }
                }
                if (!added) {
                    AppItem item = new AppItem();
                    item.icon = appInfo.loadIcon(pm);
                    item.name = appInfo.loadLabel(pm).toString();
                    item.memory = SystemUtils.getProcessMemory(this, processInfo);
                    item.packageName = processName;
                    appItems.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Insertion sort by descending memory: each row goes before the first existing row with
        // less memory, or at the end. For example, memories 30, 50 and 40 build [30], then [50,
        // 30], then [50, 40, 30]; rows with equal memory keep their arrival order.
        for (AppItem item : appItems) {
            ListItem listItem = new ListItem(1014);
            listItem.data = item;
            boolean added = false;
            for (int i = 0; i < items.size(); i++) {
                ListItem listItem1 = items.get(i);
                AppItem item1 = (AppItem) listItem1.data;
                if (item.memory > item1.memory) {
                    added = true;
                    items.add(i, listItem);
                    break;
                }
            }
            if (!added) {
                items.add(listItem);
            }
        }

        if (!items.isEmpty()) {
            adapter.addItems(items);
        } else {
            adapter.addItem(new ListItem(1016));
        }
    }

    /**
     * Ten full turns over 5000 ms. updateBoostText also divides by 5000, so changing one duration
     * requires changing the other.
     */
    private void startRotateAnimation() {
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(findViewById(R.id.boost_icon),
                "rotation", 0, 360 * 10f);
        rotateAnim.setDuration(5000);
        rotateAnim.addListener(animatorListener);
        rotateAnim.addUpdateListener(updateListener);
        rotateAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnim.start();
    }

    /**
     * With isIn true the icon scales from 1 to 1.5, and with false from 1.5 to 1. Each call builds
     * and starts a new 500 ms set.
     */
    private void animateIconScale(boolean isIn) {
        View icon = findViewById(R.id.main_icon);
        ObjectAnimator animX = ObjectAnimator.ofFloat(icon, "scaleX", isIn ? 1f : 1.5f, isIn ? 1.5f : 1f);
        ObjectAnimator animY = ObjectAnimator.ofFloat(icon, "scaleY", isIn ? 1f : 1.5f, isIn ? 1.5f : 1f);
        AnimatorSet scaleAnim = new AnimatorSet();
        scaleAnim.setDuration(500);
        scaleAnim.setInterpolator(new DecelerateInterpolator());
        scaleAnim.play(animX).with(animY);
        scaleAnim.start();
    }

    /**
     * Any package name not listed returns early and leaves adContainer null, which is why
     * onAnimationEnd checks it before use.
     */
    private void loadBannerAd() {
        String adId = null;
        String id = getPackageName();
        switch (id) {
            case "com.example.captain":
                adId = "ca-app-pub-0000000000000000/0000000003";
                break;
            case "com.example.game.booster.lite":
                adId = "ca-app-pub-0000000000000000/0000000004";
                break;
            case "com.example.hulk":
                adId = "ca-app-pub-0000000000000000/0000000005";
                break;
            case "com.example.stark":
                adId = "ca-app-pub-0000000000000000/0000000006";
                break;
            case "com.example.vision":
                adId = "ca-app-pub-0000000000000000/0000000007";
                break;
            default:
                return;
        }
        adContainer = new FrameLayout(this);
        ListItem adItem = new ListItem(1051);
        adItem.data = adId;
        AdPresenter adPresenter = new AdPresenter(adContainer);
        adPresenter.add(BaseApplication.getInstance().createPresenter());
        adPresenter.bind(adItem);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // 获取内存大小
            boostSize = getIntent().getLongExtra("ram_boost_size", 0);
        }
        // When the intent carries no size, it is measured here: from N on through MemoryManager,
        // and earlier by summing each running process's memory.
        if (boostSize == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                boostSize = MemoryManager.getBoostableSize(this);
            } else {
                for (ActivityManager.RunningAppProcessInfo processInfo : SystemUtils.getRunningProcesses(this)) {
                    boostSize += SystemUtils.getProcessMemory(this, processInfo);
                }
            }
        }
        setContentView(R.layout.activity_with_dialog);
        ThemeTabToolbar toolbar = findViewById(R.id.layout_toolbar);
        toolbar.setup(null, new ThemeTabToolbar.Tab(getString(R.string.ram_boost)));

        adapter = new ItemAdapter();
        WRecyclerView recyclerView = findViewById(R.id.view_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // 空白头部项目
        ListItem head = new ListItem(666006);
        head.data = DensityUtils.dpToPx(64f, this);
        head.style = 4;
        adapter.addHeader(head);

        sizeText = findViewById(R.id.view_size);
        unitText = findViewById(R.id.view_unit);
        boostButton = findViewById(R.id.view_boost);

        sizeText.setText(SizeFormatter.formatSize(boostSize));
        unitText.setText(SizeFormatter.formatUnit(boostSize));
        boostButton.setOnClickListener(this::onBoostClicked);

        loadBannerAd();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // 加载运行的进程
            loadRunningProcesses();
        } else {
            // 加载后台清理应用
            loadCleanableApps();
        }
    }

    @Override
    public int getBackgroundColor() {
        return ThemeManager.getInstance().getThemeColor();
    }
}
