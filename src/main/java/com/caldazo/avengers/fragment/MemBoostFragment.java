/*
 * Builds the memory screen's rows on a background thread and hands them to the adapter: an action
 * row, a summary with total and available RAM, a row holding a sample plus the same figures, and a
 * usage row. When the fragment has no activity, no rows are built.
 */
package com.caldazo.avengers.fragment;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.caldazo.avengers.manager.MemoryManager;
import com.caldazo.avengers.model.MarvelModel;
import com.caldazo.avengers.utils.TaskUtils;

import java.util.ArrayList;
import java.util.List;

public class MemBoostFragment extends ListFragment {

    @Override
    public void loadData() {
        TaskUtils.execute(new AsyncTask<Void, Void, List<MarvelModel>>() {
            @Override
            protected List<MarvelModel> doInBackground(Void... voids) {
                List<MarvelModel> data = new ArrayList<>();
                FragmentActivity context = getActivity();
                // Returns an empty list here, so onPostExecute still runs and passes the adapter
                // no rows.
                if (context == null) {
                    return data;
                }
                data.add(new MarvelModel(MarvelModel.ModelType.RAM_BOOST_ACTION));
                MarvelModel summary = new MarvelModel(MarvelModel.ModelType.RAM_SUMMARY);
                summary.stats.ramTotal = MemoryManager.getTotalMemory();
                summary.stats.ramAvail = MemoryManager.getAvailMemory(context);
                data.add(summary);
                MarvelModel memUsage = new MarvelModel(MarvelModel.ModelType.RAM_AVAILS);
                memUsage.avail = helper.sample(100);
                // Copies the summary's figures, so these two rows always show the same numbers.
                memUsage.stats.ramTotal = summary.stats.ramTotal;
                memUsage.stats.ramAvail = summary.stats.ramAvail;
                data.add(memUsage);
                MarvelModel usageItem = new MarvelModel(MarvelModel.ModelType.ANALYSIS_RAM_USAGE);
                // Reads memory again instead of copying, and takes its own sample, so this row can
                // differ slightly from the rows above.
                usageItem.stats.ramTotal = MemoryManager.getTotalMemory();
                usageItem.stats.ramAvail = MemoryManager.getAvailMemory(context);
                usageItem.avail = helper.sample(100);
                data.add(usageItem);
                return data;
            }

            @Override
            protected void onPostExecute(List<MarvelModel> models) {
                adapter.setItems(models);
            }
        }, new Void[0]);
    }

}
