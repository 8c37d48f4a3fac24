/*
 * Builds a storage screen on a background thread: an action row, a summary with total and
 * available ROM, then five clean-item rows. A listener is added to the app's clean manager in a()
 * and removed in t(). After each clean it rebuilds those five rows and leaves the first two rows
 * in place.
 */
package com.caldazo.avengers.fragment;

import android.os.AsyncTask;
import android.os.Bundle;

import com.caldazo.avengers.BaseApplication;
import com.caldazo.avengers.cleaner.CleanManager;
import com.caldazo.avengers.manager.MemoryManager;
import com.caldazo.avengers.model.MarvelModel;
import com.caldazo.avengers.utils.TaskUtils;

import java.util.ArrayList;
import java.util.List;

public class MemCleanFragment extends ListFragment {

    /**
     * Each row carries only an int in data. They are appended in the order 2, 1, 6, 5, 3, which is
     * the order shown, not the order of creation.
     */
    private void addCleanItems(List<MarvelModel> models) {
        MarvelModel apk = new MarvelModel(MarvelModel.ModelType.ROM_CLEAN_ITEM);
        apk.data = 1;
        MarvelModel cache = new MarvelModel(MarvelModel.ModelType.ROM_CLEAN_ITEM);
        cache.data = 2;
        MarvelModel residual = new MarvelModel(MarvelModel.ModelType.ROM_CLEAN_ITEM);
        residual.data = 6;
        MarvelModel ad = new MarvelModel(MarvelModel.ModelType.ROM_CLEAN_ITEM);
        ad.data = 3;
        MarvelModel other = new MarvelModel(MarvelModel.ModelType.ROM_CLEAN_ITEM);
        other.data = 5;
        models.add(cache);
        models.add(apk);
        models.add(residual);
        models.add(other);
        models.add(ad);
    }

    @Override
    public void loadData() {
        TaskUtils.execute(new AsyncTask<Void, Void, List<MarvelModel>>() {
            @Override
            protected List<MarvelModel> doInBackground(Void... voids) {
                List<MarvelModel> data = new ArrayList<>();
                data.add(new MarvelModel(MarvelModel.ModelType.ROM_CLEAN_ACTION));
                MarvelModel summary = new MarvelModel(MarvelModel.ModelType.ROM_SUMMARY);
                summary.stats.romTotal = MemoryManager.getRomTotal();
                summary.stats.romAvail = MemoryManager.getRomAvailable();
                data.add(summary);
                addCleanItems(data);
                return data;
            }

            @Override
            protected void onPostExecute(List<MarvelModel> models) {
                adapter.setItems(models);
            }
        }, new Void[0]);
    }

    private CleanManager.CleanListener cleanListener = new CleanManager.CleanListener() {
        @Override
        public void onCleaned(long garbageSize) {
            // Expects the first two rows to be the action and summary. With 7 items,
            // removeRange(2, 5) leaves 2. addCleanItems then appends five rows to the list from
            // getItems, and the count read afterwards must already include them, giving
            // insertRange(2, 5).
            adapter.removeRange(2, adapter.getItemCount() - 2);
            List<MarvelModel> models = adapter.getItems();
            addCleanItems(models);
            adapter.insertRange(2, adapter.getItemCount() - 2);
        }
    };

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        BaseApplication.getInstance().getCleanManager().addListener(cleanListener);
    }

    @Override
    public void t() {
        super.t();

        BaseApplication.getInstance().getCleanManager().removeListener(cleanListener);
    }

}
