/*
 * Lists running apps by memory use for the RAM boost screen. loadData shows a header and a loading
 * row at once, then scanTask groups running processes by package, totals each package's memory and
 * sorts the packages largest first. On the main thread the loading row is swapped for the results,
 * or for a no-need row when there are none, with a not-supported notice placed first on API 24 and
 * above.
 */
package com.caldazo.avengers.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import com.caldazo.avengers.model.MarvelModel;
import com.caldazo.avengers.utils.TaskUtils;

import java.util.ArrayList;
import java.util.List;

public class BoostFragment extends SwipeFragment {

    private AsyncTask<Void, Void, List<MarvelModel>> scanTask = new AsyncTask<Void, Void, List<MarvelModel>>() {
        @SuppressWarnings("deprecation")
        @Override
        protected List<MarvelModel> doInBackground(Void... params) {
            List<MarvelModel> result = new ArrayList<>();

            // With no host context the scan returns an empty list, which onPostExecute turns into
            // the no-need row, or into the notice alone on API 24 and above.
            Context context = j();
            if (context == null) {
                return result;
            }

            // Group running processes by package, summing their memory
            List<MarvelModel.AppItemData> boostTasks = new ArrayList<>();
            PackageManager packageManager = context.getPackageManager();
            for (ActivityManager.RunningAppProcessInfo processInfo : TaskUtils.getRunningProcesses(context)) {
                try {
                    String processName = TaskUtils.processToPackageName(processInfo.processName);
                    // Processes whose package name cannot be resolved throw here and are skipped
                    // by the catch.
                    ApplicationInfo appInfo = packageManager.getApplicationInfo(processName, PackageManager.GET_META_DATA);
                    boolean added = false;
                    // Linear search: a later process of a package already seen adds its memory to
                    // that entry instead of making a new row.
                    for (MarvelModel.AppItemData appItem : boostTasks) {
                        if (!appItem.packageName.equals(processName)) {
                            continue;
                        }
                        appItem.memory += TaskUtils.getProcessMemory(context, processInfo);
                        added = true;
                        break;
                    }
                    if (!added) {
                        MarvelModel.AppItemData appItemData = new MarvelModel.AppItemData();
                        appItemData.icon = appInfo.loadIcon(packageManager);
                        appItemData.name = appInfo.loadLabel(packageManager).toString();
                        appItemData.memory = TaskUtils.getProcessMemory(context, processInfo);
                        appItemData.packageName = processName;
                        boostTasks.add(appItemData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Insert sorted by memory, largest first
            for (MarvelModel.AppItemData appItem : boostTasks) {
                MarvelModel item = new MarvelModel(MarvelModel.ModelType.RAM_BOOST_TASKS);
                item.data = appItem;
                boolean added = false;
                // Insertion by strict greater-than keeps ties in scan order: memories 50, 80, 80
                // become 80, 80, 50, with the first 80 ahead.
                for (int i = 0; i < result.size(); i++) {
                    MarvelModel.AppItemData itemData = (MarvelModel.AppItemData) result.get(i).data;
                    if (appItem.memory > itemData.memory) {
                        result.add(i, item);
                        added = true;
                        break;
                    }
                }
                if (!added) {
                    result.add(item);
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(List<MarvelModel> result) {
            if (Build.VERSION.SDK_INT >= 24) {
                result.add(0, new MarvelModel(MarvelModel.ModelType.RAM_BOOST_NOT_SUPPORT));
            }
            // Index 1 is the COMMON_LOADING row that loadData placed after the header.
            adapter.removeItem(1);
            // On API 24 and above the list always holds the notice, so the no-need row never
            // appears there.
            if (!result.isEmpty()) {
                adapter.addData(result);
            } else {
                adapter.addItem(new MarvelModel(MarvelModel.ModelType.RAM_BOOST_NO_NEED));
            }
        }
    };

    @Override
    protected void loadData() {
        // Shown at once, so the screen is not empty while the scan runs.
        List<MarvelModel> models = new ArrayList<>();
        models.add(new MarvelModel(MarvelModel.ModelType.RAM_BOOST_HEADER));
        models.add(new MarvelModel(MarvelModel.ModelType.COMMON_LOADING));
        adapter.setData(models);

        TaskUtils.executeTask(scanTask, new Void[0]);
    }

}
