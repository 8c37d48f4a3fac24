/*
 * Fills the list with a battery-saving summary row followed by three save-mode rows (most, custom
 * and auto), built on a background task and set on the adapter on the main thread.
 */
package com.caldazo.avengers.fragment;

import android.os.AsyncTask;

import com.caldazo.avengers.manager.ModelManager;
import com.caldazo.avengers.model.MarvelModel;
import com.caldazo.avengers.utils.TaskUtils;

import java.util.ArrayList;
import java.util.List;

public class BatSaveFragment extends ListFragment {

    @Override
    public void loadData() {
        TaskUtils.executeTask(new AsyncTask<Void, Void, List<MarvelModel>>() {
            @Override
            protected List<MarvelModel> doInBackground(Void... params) {
                List<MarvelModel> models = new ArrayList<>();

                MarvelModel summaryModel = new MarvelModel(MarvelModel.ModelType.BAT_SAVE_SUMMARY);
                // Only the summary row gets the model listener, which may be null; the three mode
                // rows are left without one.
                summaryModel.listener = ModelManager.getModelListener();
                models.add(summaryModel);

                MarvelModel saveCpuMost = new MarvelModel(MarvelModel.ModelType.BAT_SAVE_MOST);
                MarvelModel saveCpuCustom = new MarvelModel(MarvelModel.ModelType.BAT_SAVE_CUSTOM);
                MarvelModel saveCpuAuto = new MarvelModel(MarvelModel.ModelType.BAT_SAVE_AUTO);
                models.add(saveCpuMost);
                models.add(saveCpuCustom);
                models.add(saveCpuAuto);

                return models;
            }

            @Override
            protected void onPostExecute(List<MarvelModel> models) {
                adapter.setData(models);
            }
        }, new Void[0]);
    }

}
