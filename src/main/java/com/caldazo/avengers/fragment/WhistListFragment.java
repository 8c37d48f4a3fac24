/*
 * Lists installed packages and flags those in the stored clean whitelist. loadData first shows a
 * header and a loading row, then starts a new background task. That task reads the
 * KEY_CLEAN_WHITELIST string set and marks each package's row with whether its name is in it. The
 * result goes to the adapter through updateItems after setMode(1).
 */
package com.caldazo.avengers.fragment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.caldazo.avengers.BaseApplication;
import com.caldazo.avengers.model.MarvelModel;
import com.caldazo.avengers.utils.TaskUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class WhistListFragment extends SwipeFragment {

    @Override
    protected void loadData() {
        List<MarvelModel> models = new ArrayList<>();
        models.add(new MarvelModel(MarvelModel.ModelType.RAM_WHITELIST_HEADER));
        models.add(new MarvelModel(MarvelModel.ModelType.COMMON_LOADING));
        adapter.setItems(models);

        loadTask = newLoadTask();
        TaskUtils.execute(loadTask, new Void[0]);
    }

    /**
     * Built at construction and replaced in loadData, because an AsyncTask instance can be
     * executed only once.
     */
    private AsyncTask<Void, Void, List<MarvelModel>> loadTask = newLoadTask();

    private AsyncTask<Void, Void, List<MarvelModel>> newLoadTask() {
        return new AsyncTask<Void, Void, List<MarvelModel>>() {
        @Override
        protected List<MarvelModel> doInBackground(Void... voids) {
            // Holds only whitelist item rows; the header and loading rows from loadData are not in
            // it.
            List<MarvelModel> models = new ArrayList<>();
            Context context = getActivity();
            // With no activity the task returns no rows.
            if (context == null) {
                return models;
            }
            Set<String> whiteList = BaseApplication.getInstance().getPrefs().getStringSet("KEY_CLEAN_WHITELIST");
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> packages = TaskUtils.getInstalledPackages(context, 1);
            for (PackageInfo packageInfo : packages) {
                MarvelModel.AppItemData data = new MarvelModel.AppItemData();
                data.icon = packageInfo.applicationInfo.loadIcon(packageManager);
                data.name = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                data.packageName = packageInfo.packageName;
                // Membership is an exact string match on the package name.
                data.whitelisted = whiteList.contains(packageInfo.packageName);
                MarvelModel model = new MarvelModel(MarvelModel.ModelType.RAM_WHITELIST_ITEM);
                model.data = data;
                models.add(model);
            }
            return models;
        }

        @Override
        protected void onPostExecute(List<MarvelModel> appItemModels) {
            adapter.setMode(1);
            adapter.updateItems(appItemModels);
        }
    };
    }

}
