/*
 * Shows a rating screen whose one button passes the app's own package name to MathUtil.openMarket
 * and then closes the screen.
 */
package com.caldazo.avengers.activity;

import android.view.View;

import com.caldazo.avengers.R;

import util.MathUtil;

public class RatingActivity extends BaseSwipeActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rate;
    }

    @Override
    protected boolean showBackArrow() {
        return true;
    }

    @Override
    protected void initViews() {
        rootView.findViewById(R.id.button_rate).setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 打开应用市场
            MathUtil.openMarket(v.getContext(), v.getContext().getPackageName());
            finish();
        }
    };
}
