/*
 * Builds the list of installed apps for picking games. A placeholder list appears at once; then a
 * background task reads the saved game entries, marks each installed app whose package is among
 * them as added, and replaces the adapter contents. initViews creates the adapter before starting
 * the task, and the task's onPostExecute writes into that same adapter.
 */
package com.caldazo.avengers.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.caldazo.avengers.BaseApplication;
import com.caldazo.avengers.adapter.ItemAdapter;
import com.caldazo.avengers.helper.CleanDatabase;
import com.caldazo.avengers.manager.AppManager;
import com.caldazo.avengers.model.AppItem;
import com.caldazo.avengers.util.SystemUtils;
import com.caldazo.walkr.theme.ThemeManager;
import com.caldazo.walkr.view.WRecyclerView;

import java.util.ArrayList;
import java.util.List;

import lib.core.common.model.ListItem;
import lib.core.res.R;

public class GameAddActivity extends BaseSwipeActivity {

    protected ItemAdapter adapter;
    protected WRecyclerView recyclerView;

    /**
     * One instance is created per activity, and an AsyncTask can be executed only once, so
     * initViews must not run twice on the same activity or the second execute throws
     * IllegalStateException.
     */
    @SuppressLint({"StaticFieldLeak", "CI_StaticFieldLeak"})
    AsyncTask<Void, Void, List<ListItem>> loadTask = new AsyncTask<Void, Void, List<ListItem>>() {
        @Override
        protected List<ListItem> doInBackground(Void... params) {
            List<ListItem> items = new ArrayList<>();
            items.add(new ListItem(666005));
            List<String> game_list_white = new ArrayList<>();
            try {
                // Reads at most 1000 entries. Any failure is swallowed and leaves the list empty,
                // so every app is then shown as not added.
                for (CleanDatabase.WhitelistEntry whitelistEntry : BaseApplication.getInstance().getService().getGameDao().getGames(1000)) {
                    game_list_white.add(whitelistEntry.packageName);
                }
            } catch (Exception e) {

            }
            for (AppManager.InstalledApp installedApp : AppManager.getInstance().getInstalledApps()) {
                AppItem appItem = new AppItem();
                appItem.icon = installedApp.icon;
                appItem.name = installedApp.name;
                appItem.packageName = installedApp.packageName;
                // Membership is a linear scan of the list, so the cost grows with the number of
                // installed apps times the number of saved games.
                appItem.added = game_list_white.contains(appItem.packageName);
                ListItem listItem = new ListItem(1042);
                listItem.data = appItem;
                items.add(listItem);
            }
            return items;
        }

        @Override
        protected void onPostExecute(List<ListItem> listItems) {
            adapter.setItems(listItems);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_empty_list;
    }

    @Override
    protected int getThemeColor() {
        return ThemeManager.getInstance().getThemeColor();
    }

    @Override
    protected boolean showBackArrow() {
        return true;
    }

    @Override
    protected void initViews() {
        adapter = new ItemAdapter();
        recyclerView = rootView.findViewById(R.id.view_game_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // This list is shown only until the background task finishes; setItems in onPostExecute
        // then replaces both items with the full list, which starts with its own 666005 item.
        List<ListItem> listItems = new ArrayList<>();
        listItems.add(new ListItem(666005));
        listItems.add(new ListItem(1056));
        adapter.setItems(listItems);
        SystemUtils.execute(loadTask, new Void[0]);
    }
}
