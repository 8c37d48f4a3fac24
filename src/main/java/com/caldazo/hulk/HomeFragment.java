/*
 * Builds the home screen: it inflates the layout, and once the view exists it binds a summary
 * model and the toolbar and upgrade-button presenters. The list is filled with three models built
 * on a background thread. loadData creates the detail, levels and temperatures models off the UI
 * thread, and onPostExecute hands them to the adapter.
 */
package com.caldazo.hulk;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldazo.avengers.fragment.ListFragment;
import com.caldazo.avengers.manager.ModelManager;
import com.caldazo.avengers.model.MarvelModel;
import com.caldazo.avengers.presenter.LogoPresenter;
import com.caldazo.avengers.presenter.MenuPresenter;
import com.caldazo.avengers.presenter.SummaryPresenter;
import com.caldazo.avengers.presenter.UpgradePresenter;
import com.caldazo.avengers.utils.TaskUtils;
import com.caldazo.walkr.presenter.ViewBinder;
import com.caldazo.walkr.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends ListFragment {
    /**
     * The summary gets its own model bound directly to the summary container rather than going
     * through the list adapter.
     */
    private void setupSummary(View v) {
        MarvelModel summary = new MarvelModel(MarvelModel.ModelType.BAT_SUMMARY);
        summary.listener = ModelManager.getModelListener();
        ViewGroup summaryContainer = (ViewGroup) v.findViewById(R.id.summary_container);
        new ViewBinder(summaryContainer)
                .add(new SummaryPresenter())
                .bind(summary);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return DensityUtil.inflate(container, R.layout.home_fragment);
    }

    @Override
    protected void loadData() {
        // doInBackground runs on a worker thread and onPostExecute on the main thread. Model
        // building, including fetching records, therefore stays off the UI thread, while
        // adapter.setData runs on it.
        AsyncTask<Void, Void, List<MarvelModel>> task = new AsyncTask<Void, Void, List<MarvelModel>>() {
            protected List<MarvelModel> buildModels(Void... arg0) {
                List<MarvelModel> modelList = new ArrayList<>();
                MarvelModel batteryDetail = new MarvelModel(MarvelModel.ModelType.BAT_DETAIL);
                MarvelModel batteryLevels = new MarvelModel(MarvelModel.ModelType.BAT_LEVELS);
                MarvelModel batteryTemps = new MarvelModel(MarvelModel.ModelType.BAT_TEMPS);

                MarvelModel.ModelListener listener = ModelManager.getModelListener();
                // Without a listener from ModelManager the models are still added, but with no
                // listener and no records attached.
                if (listener != null) {
                    batteryDetail.listener = listener;
                    batteryLevels.listener = listener;
                    batteryTemps.listener = listener;
                    // Both chart models share one records list object, so a change to it is seen
                    // by both.
                    batteryLevels.records = helper.getRecords(100);
                    batteryTemps.records = batteryLevels.records;
                }

                // Insertion order fixes the list order: detail, then levels, then temperatures.
                modelList.add(batteryDetail);
                modelList.add(batteryLevels);
                modelList.add(batteryTemps);

                return modelList;
            }

            protected void updateModels(List<MarvelModel> modelList) {
                adapter.setData(modelList);
            }

            @Override
            protected List<MarvelModel> doInBackground(Void... arg0) {
                return buildModels(arg0);
            }

            @Override
            protected void onPostExecute(List<MarvelModel> result) {
                updateModels(result);
            }
        };
        TaskUtils.execute(task, new Void[0]);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The menu presenters are bound with a null model; LogoPresenter is attached to the
        // menu_logo child and MenuPresenter to the whole container.
        ViewGroup menuContainer = inflateToolbarContent(R.layout.menu_home_free);
        setupSummary(view);
        new ViewBinder(menuContainer)
                .add(R.id.menu_logo, new LogoPresenter())
                .add(new MenuPresenter(getActivity()))
                .bind((Object) null);

        // The floating upgrade button gets its own LogoPresenter plus an UpgradePresenter, also
        // bound with no model.
        View floatUpgradeButton = view.findViewById(R.id.float_upgrade_button);
        new ViewBinder(floatUpgradeButton)
                .add(new LogoPresenter())
                .add(new UpgradePresenter())
                .bind((Object) null);
    }
}
