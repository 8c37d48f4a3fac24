/*
 * Shows a one-shot memory boost animation beside the launcher icon that opened it, then fades out
 * and closes itself. onCreate places the layout, shows the current used-RAM percent, starts the
 * spinning background and runs boostTask off the main thread. The task measures available memory
 * before and after TaskUtils.killBackgroundTasks and stores the gain in ramFreed. Two seconds
 * later updateRunnable stops the spin and shows the new percent, and two seconds after that
 * fadeOutRunnable fades the container over 800 ms and finishes. Back presses are ignored, so that
 * fade is the normal way out.
 */
package com.caldazo.avengers.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldazo.avengers.MarvelApp;
import com.caldazo.avengers.helper.ThemeColors;
import com.caldazo.avengers.manager.MemoryManager;
import com.caldazo.avengers.utils.TaskUtils;
import com.caldazo.resources.R;
import shared.core.base.util.DensityUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

public class OneBoostActivity extends FragmentActivity {

    private TextView ramPercentView;
    private TextView descriptionView;
    private int initialRamPercent;
    private View boostContainer;
    /**
     * Set only by boostTask's onPostExecute, before updateRunnable is posted, so updateRunnable
     * can unbox it.
     */
    private Long ramFreed;
    private ObjectAnimator rotationAnimator;

    // Places the boost view next to the launcher icon that started the activity
    private void setupLayout() {
        Intent intent = getIntent();
        if (intent == null) {
            setupCenteredLayout();
            return;
        }

        WindowManager wm = getWindowManager();
        if (wm == null || wm.getDefaultDisplay() == null) {
            setupCenteredLayout();
            return;
        }

        Rect sourceBounds = intent.getSourceBounds();
        if (sourceBounds == null) {
            setupCenteredLayout();
            return;
        }

        // The side is judged from the icon's left edge: on a 1080-pixel-wide display, an icon with
        // left 100 gets the left layout and a 100-pixel left margin.
        boolean isLeft = sourceBounds.left < wm.getDefaultDisplay().getWidth() / 2;
        if (isLeft) {
            setContentView(R.layout.one_boost_left);
        } else {
            setContentView(R.layout.one_boost_right);
        }

        boostContainer = findViewById(R.id.boost_container);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) boostContainer.getLayoutParams();
        layoutParams.topMargin = sourceBounds.top;
        if (isLeft) {
            layoutParams.leftMargin = sourceBounds.left;
        } else {
            // On the right side, the container starts 192dp to the left of the icon's right edge.
            layoutParams.leftMargin = sourceBounds.right - DensityUtils.dpToPx(192.0F, this);
        }
        boostContainer.setLayoutParams(layoutParams);
    }

    /**
     * Fallback when there is no intent, display or source bounds: the left layout, centred in its
     * parent.
     */
    private void setupCenteredLayout() {
        setContentView(R.layout.one_boost_left);

        boostContainer = findViewById(R.id.boost_container);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) boostContainer.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        boostContainer.setLayoutParams(layoutParams);
    }

    private void startRotation() {
        rotationAnimator = ObjectAnimator.ofFloat(findViewById(R.id.boost_bg), "rotation", 0f, 180f * 360f);
        // 180 × 360 = 64800 degrees over 64800000 / 1080 = 60000 ms is 1080 degrees per second,
        // three turns a second, and the infinite repeat keeps that pace until cancelled.
        rotationAnimator.setDuration(180L * 360L * 1000L / 1080L);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.start();
    }

    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            rotationAnimator.cancel();

            // Freed share of total memory, truncated: freeing 300 of 3000 units gives 10, so a
            // screen that began at 65% shows 55% and a description of 10%.
            int freedPercent = (int) (ramFreed * 100L / MemoryManager.getTotalMemory());
            ramPercentView.setText(String.valueOf(initialRamPercent - freedPercent) + "%");
            descriptionView.setText(String.valueOf(freedPercent) + "% "
                    + getString(R.string.ram_boost_speedup));

            boostContainer.postDelayed(fadeOutRunnable, 2000);
        }
    };

    private Runnable fadeOutRunnable = new Runnable() {
        @Override
        public void run() {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(boostContainer,
                    "alpha", 1f, 0f);
            alpha.setDuration(800L);
            alpha.start();
            alpha.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    finish();
                }
            });
        }
    };

    private AsyncTask<Void, Void, Long> boostTask = new AsyncTask<Void, Void, Long>() {
        @Override
        protected Long doInBackground(Void... params) {
            Context context = MarvelApp.getInstance().getApplicationContext();
            long originMemory = MemoryManager.getAvailableMemory(context);
            TaskUtils.killBackgroundTasks(context);
            // The gain is the rise in available memory across the kill, and nothing here stops it
            // from being zero or negative.
            return MemoryManager.getAvailableMemory(context) - originMemory;
        }

        @Override
        protected void onPostExecute(Long result) {
            ramFreed = result;
            boostContainer.postDelayed(updateRunnable, 2000);
        }
    };

    @Override
    public void onBackPressed() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeColors.applyTheme(this);
        setupLayout();

        initialRamPercent = MemoryManager.getUsedPercent(this);
        ramPercentView = (TextView) findViewById(R.id.ram_percent);
        ramPercentView.setText(String.valueOf(initialRamPercent) + "%");
        descriptionView = (TextView) findViewById(R.id.description);
        descriptionView.setText(R.string.ram_boost_ing);

        startRotation();
        TaskUtils.executeTask(boostTask, new Void[0]);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Also stops the spin if the activity leaves the foreground before updateRunnable does.
        if (rotationAnimator.isRunning()) {
            rotationAnimator.cancel();
        }
    }

}
