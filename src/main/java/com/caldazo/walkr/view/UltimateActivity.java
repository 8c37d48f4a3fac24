package com.caldazo.walkr.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldazo.walkr.base.SwipeActivity;
import com.caldazo.walkr.util.AppLauncher;

import res.IdRes;
import res.LayoutRes;

public class UltimateActivity extends SwipeActivity {

    @Override
    protected int getLayoutId() {
        return LayoutRes.activity_ultimate;
    }

    @Override
    protected void initViews() {
        final Intent intent = getIntent();

        ((ImageView) findViewById(IdRes.cover)).setImageResource(intent.getIntExtra("cover_res_id", 0));
        ((ImageView) findViewById(IdRes.icon)).setImageResource(intent.getIntExtra("icon_res_id", 0));

        ((TextView) findViewById(IdRes.title)).setText(intent.getIntExtra("title_res_id", 0));
        ((TextView) findViewById(IdRes.subtitle)).setText(intent.getIntExtra("subtitle_res_id", 0));
        ((TextView) findViewById(IdRes.content)).setText(intent.getIntExtra("content_res_id", 0));

        findViewById(IdRes.action).setOnClickListener(view -> launchApp(intent, view));
    }

    private void launchApp(final Intent intent, View v) {
        AppLauncher.launch(this, intent.getStringExtra("package_name"));
        // Finishing after the launch keeps this screen off the back stack.
        finish();
    }

}
