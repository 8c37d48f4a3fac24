/*
 * Base fragment that, once its view exists, sizes and colours a status-bar placeholder and picks
 * up a toolbar for subclasses to fill. onViewCreated calls initStatusBar, which also tells the
 * float manager whether the status bar is light and posts FLOAT_STATUS_TRANS on the default
 * EventBus.
 */
package com.caldazo.avengers.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.caldazo.avengers.BaseApplication;
import com.caldazo.avengers.helper.EventBusHelper;
import com.caldazo.avengers.helper.ThemeColors;
import com.caldazo.resources.R;
import com.caldazo.walkr.util.DensityUtil;

import de.greenrobot.event.EventBus;

public abstract class BaseFragment extends Fragment {
    /**
     * Null until initStatusBar runs, and stays null when the view has no R.id.toolbar.
     */
    protected Toolbar toolbar;

    /**
     * Works only after onViewCreated has found a toolbar; before that, or without one, it returns
     * null and inflates nothing.
     */
    protected final ViewGroup inflateToolbarContent(int resId) {
        if (toolbar == null) {
            return null;
        }
        ViewGroup toolbarContent = (ViewGroup) DensityUtil.inflate(j(), resId);
        toolbar.addView(toolbarContent);
        return toolbarContent;
    }

    protected final void initStatusBar(View view) {
        boolean light = DensityUtil.isLightStatusBar(j());
        BaseApplication.getInstance().getFloatManager().setLightStatusBar(light);
        EventBus.getDefault().c(new EventBusHelper.Event(EventBusHelper.Type.FLOAT_STATUS_TRANS));
        View statusBar = view.findViewById(R.id.status_bar_container);
        // The placeholder is sized to the status bar height and shown only on KitKat (API 19) and
        // above; below that it keeps its layout state.
        if (statusBar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
            layoutParams.height = DensityUtil.getStatusBarHeight((Context) j());
            statusBar.setLayoutParams(layoutParams);
            statusBar.setVisibility(View.VISIBLE);
            // A light status bar keeps the placeholder's layout background; otherwise it takes the
            // theme colour.
            if (!light) {
                statusBar.setBackgroundColor(ThemeColors.getThemeColor(view.getContext()));
            }
        }
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitleTextColor(ContextCompat.getColor(i(), R.color.text_color_white));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initStatusBar(view);
    }

}
