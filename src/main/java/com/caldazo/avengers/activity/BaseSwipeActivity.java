package com.caldazo.avengers.activity;

import android.view.View;

import com.caldazo.walkr.base.SwipeActivity;

/**
 * Applies the saved app language to this activity's context before its resources are used.
 * (The current SwipeActivity does that in its final attachBaseContext, with the language of
 * AppSettings.) The pages of this family keep their older hooks: getLayoutId is put into the swipe
 * sheet, rootView is the sheet's content group and initViews runs once it is inflated.
 */
public abstract class BaseSwipeActivity extends SwipeActivity {

    protected View rootView;

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    /** The current sheet always closes by a swipe down; pages keep their answer. */
    protected boolean canSwipeBack() {
        return true;
    }

    /** The sheet has no toolbar, so the arrow is not drawn. */
    protected boolean showBackArrow() {
        return false;
    }

    @Override
    public int getContentLayoutId2() {
        return getLayoutId();
    }

    @Override
    public void onSwipeReady() {
        rootView = getContentGroup();
        initViews();
    }
}
