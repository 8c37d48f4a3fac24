/*
 * Shows a screen whose images and texts come from resource ids passed as intent extras; its action
 * button starts the app named by the "package_name" extra, then closes this screen.
 */
package com.caldazo.walkr.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldazo.avengers.activity.BaseSwipeActivity;
import com.caldazo.walkr.R;
import com.caldazo.walkr.util.AppLauncher;

public class UltimateActivity extends BaseSwipeActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ultimate;
    }

    @Override
    protected void initViews() {
        // Any missing extra below yields resource id 0. The intent is kept for the click handler,
        // so the package name is read only on tap.
        final Intent intent = getIntent();

        ((ImageView) findViewById(R.id.cover)).setImageResource(intent.getIntExtra("cover_res_id", 0));
        ((ImageView) findViewById(R.id.icon)).setImageResource(intent.getIntExtra("icon_res_id", 0));

        ((TextView) findViewById(R.id.title)).setText(intent.getIntExtra("title_res_id", 0));
        ((TextView) findViewById(R.id.subtitle)).setText(intent.getIntExtra("subtitle_res_id", 0));
        ((TextView) findViewById(R.id.content)).setText(intent.getIntExtra("content_res_id", 0));

        findViewById(R.id.action).setOnClickListener(view -> launchApp(intent, view));
    }

    private void launchApp(final Intent intent, View v) {
        AppLauncher.launch(this, intent.getStringExtra("package_name"));
        // The screen closes right after starting the target app.
        finish();
    }

}
