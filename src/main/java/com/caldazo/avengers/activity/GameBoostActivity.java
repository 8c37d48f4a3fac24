/*
 * Plays a full-screen boost animation for one app and then lets the user launch it. The first
 * window focus starts an entry set that flies the app icon in from screen coordinates passed in
 * the intent. Its end listener runs a 4-second moving-dot phase, and the end of that phase shows
 * the success layout and OK button, shrinks the icon toward the check image and reveals the ad.
 * onPause and onResume cancel and replay the entry set, and back presses are ignored until the dot
 * phase has ended.
 */
package com.caldazo.avengers.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.caldazo.avengers.BaseApplication;
import com.caldazo.avengers.view.MovingDotView;
import com.caldazo.walkr.presenter.AdPresenter;

import lib.core.common.model.ListItem;
import lib.core.res.R;

public class GameBoostActivity extends BaseThemeActivity {

    /**
     * Guards startEnterAnimation, so any focus gain after the first does nothing.
     */
    private boolean enterStarted = false;
    private AnimatorSet enterAnimatorSet = new AnimatorSet();
    private AnimatorSet moveAnimatorSet = new AnimatorSet();
    /**
     * Set only when the dot phase ends; until then onBackPressed swallows every back press.
     */
    private boolean animationFinished = false;
    /**
     * Set by onPause only when it cancels a running entry set, so onResume restarts the set at
     * most once per pause.
     */
    private boolean enterCancelled = false;
    private String targetPackage;
    private View adContainer;

    /**
     * Attached to the entry set. Because onPause removes it before cancelling, it runs only when
     * the set ends normally, including after a restart from onResume.
     */
    private AnimatorListenerAdapter endListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            final MovingDotView dotView = findViewById(R.id.view_moving_dot);
            dotView.setVisibility(View.VISIBLE);
            dotView.start();
            ValueAnimator pageMoveAnimator = ValueAnimator.ofFloat(0f, 1f);
            pageMoveAnimator.setDuration(4000);
            pageMoveAnimator.setInterpolator(new DecelerateInterpolator());
            pageMoveAnimator.addListener(new AnimatorListenerAdapter() {
                // On click
                private void onTargetClicked(View view) {
                    launchTargetApp();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animationFinished = true;
                    dotView.stop();
                    dotView.setVisibility(View.INVISIBLE);
                    findViewById(R.id.layout_success).setVisibility(View.VISIBLE);
                    View ok_button = findViewById(R.id.button_ok);
                    ok_button.setVisibility(View.VISIBLE);
                    // 点击启动目标应用
                    ok_button.setOnClickListener(view -> onTargetClicked(view));
                    final ImageView semicircle = findViewById(R.id.image_icon);
                    final ImageView check = findViewById(R.id.image_check);
                    int[] semicirclePos = new int[2];
                    int[] checkPos = new int[2];
                    semicircle.getLocationInWindow(semicirclePos);
                    check.getLocationInWindow(checkPos);
                    // Vertical distance in window pixels from the icon to the check image. For
                    // example, an icon top at 400 and a check top at 250 give -150, so the icon
                    // moves up 150 pixels while its scale returns from the entry animation's 2 to
                    // 1.
                    int yDiff = checkPos[1] - semicirclePos[1];
                    ObjectAnimator semicircleMoveYAnim = ObjectAnimator.ofFloat(semicircle, "translationY", 0,
                            yDiff);
                    semicircleMoveYAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                    semicircleMoveYAnim.setDuration(400);
                    ObjectAnimator semicircleScaleXAnim = ObjectAnimator.ofFloat(semicircle, "scaleX", 2f, 1f);
                    semicircleScaleXAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                    semicircleScaleXAnim.setDuration(400);
                    ObjectAnimator semicircleScaleYAnim = ObjectAnimator.ofFloat(semicircle, "scaleY", 2f, 1f);
                    semicircleScaleYAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                    semicircleScaleYAnim.setDuration(400);
                    // This set is started only here, once the dot phase ends.
                    moveAnimatorSet.playTogether(semicircleMoveYAnim, semicircleScaleXAnim, semicircleScaleYAnim);
                    moveAnimatorSet.start();
                    showAd();
                }
            });
            pageMoveAnimator.start();
        }
    };

    /**
     * Starts the target package's launch intent and closes this screen. Any exception is
     * swallowed, and the screen then stays open.
     */
    private void launchTargetApp() {
        try {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(targetPackage);
            startActivity(launchIntent);
            finish();
        } catch (Exception e) {
        }
    }

    /**
     * Runs from onWindowFocusChanged because window positions are known only after layout. The
     * icon's own location is read first to turn the intent's absolute coordinates into starting
     * offsets.
     */
    private void startEnterAnimation() {
        if (enterStarted) {
            return;
        }
        enterStarted = true;
        final ImageView icon = findViewById(R.id.image_icon);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        int[] iconLoc = new int[2];
        icon.getLocationInWindow(iconLoc);
        // Offset from the passed-in position to where the layout put the icon. For example,
        // icon_x_pos 100 with the icon laid out at x 300 gives -200, so translationX runs from
        // -200 to 0 and the icon slides right from x 100 into place. A missing extra reads as 0.
        int iconXPos = extras.getInt("icon_x_pos") - iconLoc[0];
        int iconYPos = extras.getInt("icon_y_pos") - iconLoc[1];

        targetPackage = extras.getString("package_name");

        PackageManager packageManager = getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            // If the package is not found, the icon keeps its layout drawable and the animation
            // still runs.
            applicationInfo = packageManager.getApplicationInfo(targetPackage, PackageManager.GET_META_DATA);
            icon.setImageDrawable(applicationInfo.loadIcon(packageManager));
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        ObjectAnimator iconShowAnim = ObjectAnimator.ofFloat(findViewById(R.id.layout_animator), "alpha", 0, 1);
        iconShowAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        iconShowAnim.setDuration(600);

        ObjectAnimator iconMoveXAnim = ObjectAnimator.ofFloat(icon, "translationX", iconXPos, 0);
        iconMoveXAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        iconMoveXAnim.setDuration(600);
        ObjectAnimator iconMoveYAnim = ObjectAnimator.ofFloat(icon, "translationY", iconYPos, 0);
        iconMoveYAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        iconMoveYAnim.setDuration(600);

        ObjectAnimator iconScaleXAnim = ObjectAnimator.ofFloat(icon, "scaleX", 1f, 2f);
        iconScaleXAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        iconScaleXAnim.setDuration(600);
        ObjectAnimator iconScaleYAnim = ObjectAnimator.ofFloat(icon, "scaleY", 1f, 2f);
        iconScaleYAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        iconScaleYAnim.setDuration(600);

        // All five animators run together for 600 ms: the container fades in while the icon slides
        // home and doubles in size.
        enterAnimatorSet.playTogether(iconShowAnim, iconMoveXAnim, iconMoveYAnim, iconScaleXAnim, iconScaleYAnim);
        enterAnimatorSet.addListener(endListener);
        enterAnimatorSet.start();
    }

    /**
     * Binds the ad once at creation but keeps its container invisible. showAd reveals it only
     * after the dot phase, under the same package-name check.
     */
    private void initAd() {
        adContainer.setVisibility(View.INVISIBLE);
        if (getPackageName().equalsIgnoreCase("com.example.game.booster.lite")) {
            ListItem adItem = new ListItem(1050);
            adItem.data = "ca-app-pub-0000000000000000/0000000001";
            AdPresenter adPresenter = new AdPresenter(adContainer);
            adPresenter.add(BaseApplication.getInstance().createFallbackPresenter());
            adPresenter.bind(adItem);
        }
    }

    private void showAd() {
        if (getPackageName().equalsIgnoreCase("com.example.game.booster.lite")) {
            adContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        if (animationFinished) {
            super.onBackPressed();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only a gain of focus starts the entry set, and enterStarted turns every later gain into
        // a no-op.
        if (hasFocus) {
            startEnterAnimation();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_game_boosted);
        adContainer = findViewById(R.id.layout_ad_container);
        initAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Listeners are removed before cancel, because cancel fires onAnimationEnd and would start
        // the dot phase while paused. enterStarted stays true, so focus changes do not replay it;
        // onResume restarts a cancelled set.
        enterAnimatorSet.removeAllListeners();
        if (enterAnimatorSet.isRunning()) {
            enterAnimatorSet.cancel();
            enterCancelled = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (enterCancelled) {
            enterCancelled = false;
            // Restarting replays all five animators from their start values. Re-adding endListener
            // restores the dot phase that onPause detached.
            enterAnimatorSet.addListener(endListener);
            enterAnimatorSet.start();
        }
    }
}
