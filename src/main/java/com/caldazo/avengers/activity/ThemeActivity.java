/*
 * Hosts one fragment named by the fragment_name extra after applying the theme, and maps the
 * RamCleanFragment name to BoostFragment.
 */
package com.caldazo.avengers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.caldazo.avengers.helper.ThemeColors;

public class ThemeActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        ThemeColors.applyTheme(this);
        String fragmentName = intent.getStringExtra("fragment_name");
        if ("com.caldazo.avengers.fragment.RamCleanFragment".equals(fragmentName)) {
            fragmentName = "com.caldazo.avengers.fragment.BoostFragment";
        }
        try {
            // Needs a class with a public no-argument constructor; a missing extra or any failure
            // lands in the catch and leaves the activity open with no fragment.
            Fragment fragment = (Fragment) Class.forName(fragmentName).newInstance();
            f().a().b(android.R.id.content, fragment).a();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
