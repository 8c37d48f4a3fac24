/*
 * Fills the list with four battery rows (summary, detail, levels and temperatures), built on a
 * background task and handed to the adapter in that order on the main thread.
 */
package com.caldazo.avengers.fragment;

import android.os.AsyncTask;

import com.caldazo.avengers.manager.ModelManager;
import com.caldazo.avengers.model.MarvelModel;
import com.caldazo.avengers.utils.TaskUtils;

import java.util.ArrayList;
import java.util.List;

public class BatInfoFragment extends ListFragment {

    /**
     * Runs once per view, when LoadFragment finds the service helper.
     */
    @Override
    public void loadData() {
        TaskUtils.executeTask(new AsyncTask<Void, Void, List<MarvelModel>>() {
            @Override
            protected List<MarvelModel> doInBackground(Void... params) {
                List<MarvelModel> models = new ArrayList<>();

                MarvelModel batSummary = new MarvelModel(MarvelModel.ModelType.BAT_SUMMARY);
                MarvelModel batDetail = new MarvelModel(MarvelModel.ModelType.BAT_DETAIL);
                MarvelModel batLevels = new MarvelModel(MarvelModel.ModelType.BAT_LEVELS);
                MarvelModel batTemps = new MarvelModel(MarvelModel.ModelType.BAT_TEMPS);

                MarvelModel.ModelListener listener = ModelManager.getModelListener();
                // Without a model listener the four rows are still shown, but they have no
                // listener and no records.
                if (listener != null) {
                    batSummary.listener = listener;
                    batDetail.listener = listener;
                    batLevels.listener = listener;
                    batTemps.listener = listener;

                    // LoadFragment.tryLoadData sets helper just before calling loadData, so it is
                    // non-null here; the levels and temperature rows share this one records list.
                    batLevels.records = helper.getRecords(100);
                    batTemps.records = batLevels.records;
                }

                models.add(batSummary);
                models.add(batDetail);
                models.add(batLevels);
                models.add(batTemps);

                return models;
            }

            @Override
            protected void onPostExecute(List<MarvelModel> models) {
                adapter.setData(models);
            }
        }, new Void[0]);
    }

}
