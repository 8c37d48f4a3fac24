/*
 * A swipe-closable page built from activity_developer. Its link view opens the market page for the
 * app's own package through MathUtil.openMarket.
 */
package com.caldazo.avengers.activity;

import android.view.View;

import com.caldazo.avengers.R;

import util.MathUtil;

public class DeveloperActivity extends BaseSwipeActivity {

    /**
     * Reads the package name from the clicked view's context.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MathUtil.openMarket(v.getContext(), v.getContext().getPackageName());
        }
    };

    /**
     * Gives the same answer as the base class.
     */
    @Override
    protected boolean canSwipeBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_developer;
    }

    @Override
    protected void initViews() {
        rootView.findViewById(R.id.developer_link).setOnClickListener(clickListener);
    }
}
