package com.caldazo.avengers.activity;

import android.view.View;

import shared.core.base.util.MarketUtils;
import shared.core.res.Layouts;
import shared.core.res.ViewIds;

/**
 * Swipe-back page whose developer link opens the app market.
 */
public class DeveloperActivity extends BaseSwipeActivity {

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MarketUtils.openMarket(v.getContext());
        }
    };

    @Override
    protected boolean canSwipeBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return Layouts.activityDeveloper;
    }

    @Override
    protected void initViews() {
        // Every tap on the link opens the market through MarketUtils with the view's context.
        rootView.findViewById(ViewIds.developerLink).setOnClickListener(clickListener);
    }
}
