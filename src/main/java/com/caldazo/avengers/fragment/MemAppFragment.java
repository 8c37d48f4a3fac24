/*
 * Lists installed packages as app rows, then fills in each row's size and re-sorts once sizes
 * arrive. loadData shows one loading row and starts a fresh background task. That task reads each
 * package's icon, label, version and name into rows with size 0, keeps the rows in appModels, and
 * asks sizeHelper for sizes. The size callback writes into those same row objects, sorts them and
 * republishes the list. A receiver registered in onAttach drops a row when its package is removed,
 * and c() cancels the task and size load and unregisters that receiver.
 */
package com.caldazo.avengers.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.caldazo.avengers.BaseApplication;
import com.caldazo.avengers.helper.AppSizeHelper;
import com.caldazo.avengers.model.MarvelModel;
import com.caldazo.avengers.utils.TaskUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MemAppFragment extends ListFragment {

    /**
     * Rows shared by the load task, the size callback and the removal receiver; the size callback
     * only updates and sorts what is in here, so a row missing from this list never gets a size.
     */
    private List<MarvelModel> appModels = new ArrayList<>();
    private AppSizeHelper sizeHelper = new AppSizeHelper();

    @Override
    protected void loadData() {
        List<MarvelModel> morphins = new ArrayList<>();
        morphins.add(new MarvelModel(MarvelModel.ModelType.COMMON_LOADING));
        adapter.setItems(morphins);

        loadTask = newLoadTask();
        TaskUtils.execute(loadTask, new Void[0]);
    }

    /**
     * Created at construction so c() has a task to cancel even before loadData runs; loadData
     * replaces it because an AsyncTask instance can be executed only once.
     */
    AsyncTask<Void, Void, List<MarvelModel>> loadTask = newLoadTask();

    private AsyncTask<Void, Void, List<MarvelModel>> newLoadTask() {
        return new AsyncTask<Void, Void, List<MarvelModel>>() {
        @Override
        protected List<MarvelModel> doInBackground(Void... voids) {
            Context context = BaseApplication.getInstance().getApplicationContext();
            List<PackageInfo> packages = TaskUtils.getInstalledPackages(context, 1);
            List<MarvelModel> models = new ArrayList<>();
            List<String> packageList = new ArrayList<>();
            models.add(new MarvelModel(MarvelModel.ModelType.COMMON_DIVIDER));
            PackageManager packageManager = context.getPackageManager();
            appModels.clear();
            // If reading any package throws, the loop stops there, and the rows already built are
            // still returned and sized.
            try {
                for (PackageInfo packageInfo : packages) {
                    MarvelModel.AppItemData data = new MarvelModel.AppItemData();
                    data.icon = packageInfo.applicationInfo.loadIcon(packageManager);
                    data.name = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                    data.version = packageInfo.versionName;
                    data.packageName = packageInfo.packageName;
                    // Starts at 0 and stays 0 for any package the size map leaves out, so such
                    // apps sort last.
                    data.size = 0;
                    MarvelModel model = new MarvelModel(MarvelModel.ModelType.APP_INO_ITEM);
                    model.data = data;
                    models.add(model);
                    appModels.add(model);
                    packageList.add(packageInfo.packageName);
                }
            } catch (Throwable t) {
                ;
            }
            // Requested only after appModels is complete, since the callback matches sizes against
            // it by package name.
            sizeHelper.load(packageList, sizeListener);
            return models;
        }

        @Override
        protected void onPostExecute(List<MarvelModel> appItemModels) {
            adapter.setItems(appItemModels);
        }

    };
    }

    private AppSizeHelper.SizeListener sizeListener = new AppSizeHelper.SizeListener() {
        @Override
        public void onSizesLoaded(Map<String, Long> sizes) {
            if (getActivity() == null) return;

            for (MarvelModel model: appModels) {
                MarvelModel.AppItemData data = (MarvelModel.AppItemData) model.data;
                Long size = sizes.get(data.packageName);
                if (size != null) {
                    data.size = size;
                }
            }
            Collections.sort(appModels, sizeComparator);

            List<MarvelModel> models = new ArrayList<>();
            models.add(new MarvelModel(MarvelModel.ModelType.COMMON_DIVIDER));
            models.addAll(appModels);
            adapter.setItems(models);
        }
    };

    // Largest apps first.
    private Comparator<MarvelModel> sizeComparator = new Comparator<MarvelModel>() {
        @Override
        public int compare(MarvelModel model1, MarvelModel model2) {
            MarvelModel.AppItemData data1 = (MarvelModel.AppItemData) model1.data;
            MarvelModel.AppItemData data2 = (MarvelModel.AppItemData) model2.data;
            // Compares in reverse. For model1 of size 5 and model2 of size 9, 9 < 5 is false and
            // the sizes differ, so it returns 1 and the 9 row comes first. Equal sizes return 0,
            // and Collections.sort is stable, so ties keep their load order.
            return data2.size < data1.size ? -1 : (data2.size == data1.size ? 0 : 1);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so the filter needs this scheme to match them.
        packageFilter.addDataScheme("package");
        context.registerReceiver(packageReceiver, packageFilter);
    }

    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An update sends this broadcast with EXTRA_REPLACING; the app stays installed then.
            if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) return;
            String packageName = intent.getData().getSchemeSpecificPart();
            List<MarvelModel> models = new ArrayList<>(adapter.getItems());
            for (MarvelModel model: models) {
                if (model.type == MarvelModel.ModelType.APP_INO_ITEM) {
                    MarvelModel.AppItemData appItem = (MarvelModel.AppItemData) model.data;
                    if (appItem.packageName.equals(packageName)) {
                        // The break right after this removal ends the for-each before the changed
                        // list is iterated again, which would throw
                        // ConcurrentModificationException; only the first matching row is removed.
                        models.remove(model);
                        // Also dropped from appModels so a later size callback does not put the
                        // row back.
                        appModels.remove(model);
                        adapter.setItems(models);
                        break;
                    }
                }
            }
        }
    };

    @Override
    public void c() {
        super.c();

        loadTask.cancel(true);
        sizeHelper.cancel();
        getContext().unregisterReceiver(packageReceiver);
    }

}
