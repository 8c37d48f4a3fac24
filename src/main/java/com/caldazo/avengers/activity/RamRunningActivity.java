/*
 * Lists the package names of running apps on a themed screen with small spacers above and below.
 * onCreate builds the adapter, header and footer. loadRunningPackages then fetches the names on a
 * background thread and, back on the UI thread, replaces the adapter items with one 1012 item per
 * package.
 */
package com.caldazo.avengers.activity;

import android.os.AsyncTask;
import android.os.Bundle;

import com.caldazo.avengers.adapter.ItemAdapter;
import com.caldazo.avengers.system.SystemUtils;
import com.caldazo.walkr.common.MixedLayoutManager;
import com.caldazo.walkr.theme.ThemeTabToolbar;
import com.caldazo.walkr.view.WRecyclerView;

import java.util.ArrayList;
import java.util.List;

import shared.core.base.model.ListItem;
import shared.core.base.util.DensityUtils;
import lib.core.res.R;

public class RamRunningActivity extends BaseThemeActivity {

    protected ItemAdapter adapter;

    private void loadRunningPackages() {
        SystemUtils.executeTask(new AsyncTask<Void, Void, List<String>>() {
            @Override
            protected List<String> doInBackground(Void... params) {
                return SystemUtils.getRunningPackages(getApplicationContext());
            }

            @Override
            protected void onPostExecute(List<String> packages) {
                // onPostExecute runs on the UI thread, so the adapter can be updated here
                // directly.
                List<ListItem> items = new ArrayList<>();
                for (String packageName : packages) {
                    ListItem item = new ListItem(1012);
                    item.data = packageName;
                    items.add(item);
                }
                adapter.setItems(items);
            }
        }, new Void[0]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_has_list);

        ThemeTabToolbar toolbar = findViewById(R.id.layout_toolbar);
        String running = getResources().getString(R.string.running_apps);
        toolbar.setup(null, new ThemeTabToolbar.TabTitle(running));

        // 运行中应用
        adapter = new ItemAdapter();
        WRecyclerView recyclerView = findViewById(R.id.view_list);
        recyclerView.setLayoutManager(new MixedLayoutManager(this, 3, adapter));
        recyclerView.setAdapter(adapter);

        // 顶部空白区域
        ListItem head = new ListItem(666006);
        // The header and the footer each get their own 8 dp spacer item, converted to pixels for
        // the current screen density.
        head.data = DensityUtils.dpToPx(8f, this);
        head.style = 4;
        adapter.addHeader(head);

        // 底部空白区域
        ListItem foot = new ListItem(666006);
        foot.data = DensityUtils.dpToPx(8f, this);
        foot.style = 4;
        adapter.addFooter(foot);

        loadRunningPackages();
    }
}
