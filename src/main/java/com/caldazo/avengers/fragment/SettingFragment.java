/*
 * Shows the settings layout with a back toolbar, binds a SettingPresenter to the view, and can
 * hide the upgrade entries.
 */
package com.caldazo.avengers.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldazo.avengers.presenter.SettingPresenter;
import com.caldazo.resource.R;
import com.caldazo.walkr.presenter.ViewBinder;
import com.caldazo.walkr.util.DensityUtil;

public class SettingFragment extends BaseFragment {

    private View root;
    private boolean hideUpgrade = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so onViewCreated can hide the upgrade views.
        root = DensityUtil.inflate(container, R.layout.fragment_setting);
        return root;
    }

    /**
     * Only takes effect if called before onViewCreated, the only place the flag is read.
     */
    public void hideUpgrade() {
        hideUpgrade = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        inflateToolbarContent(R.layout.menu_common_back);
        new ViewBinder(view).add(new SettingPresenter()).bind((Object) null);

        if (hideUpgrade) {
            root.findViewById(R.id.setting_upgrade_group).setVisibility(View.GONE);
            root.findViewById(R.id.setting_upgrade).setVisibility(View.GONE);
        }
    }

}
