/*
 * Shows a themed screen that lists other apps as cards. onCreate inflates the layout, titles the
 * toolbar and attaches a vertical list to an AppAdapter. It then adds a spacer item followed by
 * five app entries. Each entry carries an AppInfo of drawable and string resource ids plus a
 * package name. AppItemPresenter binds those ids to the card's views, and both the card and its
 * button open that package's page through AppUtils.
 */
package com.caldazo.walkr.view;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import lib.walkr.core.Drawables;
import lib.walkr.core.Ids;
import lib.walkr.core.Layouts;
import lib.walkr.core.Strings;
import lib.walkr.core.model.ListItem;
import lib.walkr.core.util.AppUtils;
import lib.walkr.core.util.ViewUtils;

import com.caldazo.walkr.base.ThemeActivity;
import com.caldazo.walkr.presenter.Presenter;
import com.caldazo.walkr.presenter.ItemViewHolder;
import com.caldazo.walkr.theme.ThemeManager;
import com.caldazo.walkr.theme.ThemeTabToolbar;

import java.util.ArrayList;
import java.util.List;

public class MoreAppsActivity extends ThemeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.moreAppsActivity);

        ((ThemeTabToolbar) findViewById(Ids.toolbar)).setup(null, new ThemeTabToolbar.Title(getString(Strings.moreApps)));

        // The adapter is attached before any items are added, so every later addition goes through
        // the adapter the list already uses.
        WRecyclerView.BaseAdapter adapter = new AppAdapter();
        WRecyclerView recycler = findViewById(Ids.recyclerView);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        // 添加空白
        adapter.addItem(new ListItem(666006, ViewUtils.dpToPx(10f, this)));

        // Entries are gathered first and handed over in one addItems call after the spacer, so the
        // spacer stays on top and list order is display order.
        List<ListItem> items = new ArrayList<>();
        // 添加 Marvel
        ListItem marvel = new ListItem(0);
        // The constructor takes the icon, title, description, banner and package name in that
        // order; swapping the two int pairs would still compile but show the wrong images or text.
        marvel.data = new AppInfo(Drawables.marvelIcon, Strings.marvelName, Strings.marvelDesc, Drawables.marvelBanner, "com.caldazo.marvel");
        items.add(marvel);
        // 添加记账
        ListItem acc = new ListItem(0);
        acc.data = new AppInfo(Drawables.moneyIcon, Strings.moneyName, Strings.moneyDesc, Drawables.moneyBanner, "com.caldazo.money.manager.bookkeeping.pro");
        items.add(acc);
        // 添加翻页时钟
        ListItem clock = new ListItem(0);
        clock.data = new AppInfo(Drawables.clockIcon, Strings.clockName, Strings.clockDesc, Drawables.clockBanner, "com.caldazo.only.flip.clock.pro");
        items.add(clock);
        // 添加蓝光过滤
        ListItem filter = new ListItem(0);
        filter.data = new AppInfo(Drawables.blueLightIcon, Strings.blueLightName, Strings.blueLightDesc, Drawables.blueLightBanner, "com.caldazo.blue.light.filter.pro");
        items.add(filter);
        // 添加 Baymax
        ListItem color = new ListItem(0);
        color.data = new AppInfo(Drawables.baymaxIcon, Strings.baymaxName, Strings.baymaxDesc, Drawables.baymaxBanner, "com.caldazo.baymax");
        items.add(color);

        adapter.addItems(items);
    }

    @Override
    public int getToolbarColor() {
        // The toolbar and the background both return the theme's primary colour, so the header
        // blends into the page.
        return ThemeManager.getInstance().getPrimaryColor();
    }

    @Override
    public int getBackgroundColor() {
        return ThemeManager.getInstance().getPrimaryColor();
    }

    private static class AppAdapter extends WRecyclerView.BaseAdapter {
        @Override
        protected ItemViewHolder buildViewHolder(ViewGroup parent, int viewType) {
            // The item layout is cast to ViewGroup because ItemViewHolder is built from that type.
            ViewGroup view = (ViewGroup) ViewUtils.inflate(parent, Layouts.moreAppsItem);
            ItemViewHolder holder = new ItemViewHolder(view);
            // Every holder this adapter builds gets an AppItemPresenter, whatever the viewType.
            holder.addPresenter(new AppItemPresenter());
            return holder;
        }
    }

    private static class AppItemPresenter extends Presenter {
        @Override
        protected void bindData(ListItem item) {
            // This cast requires item.data to hold an AppInfo; any other object throws
            // ClassCastException here.
            AppInfo info = (AppInfo) item.data;
            viewFinder.find(Ids.appBanner).setImage(info.bannerRes);
            viewFinder.find(Ids.appIcon).setImage(info.iconRes);
            viewFinder.find(Ids.appTitle).setText(info.titleRes);
            viewFinder.find(Ids.appDesc).setText(info.descRes);
            // The lambdas capture this item's info, so a rebound holder gets new handlers for its
            // new package.
            viewFinder.find(Ids.appButton).setOnClick(v -> AppUtils.openAppPage(v.getContext(), info.packageName));
            viewFinder.find(Ids.appItem).setOnClick(v -> AppUtils.openAppPage(v.getContext(), info.packageName));
        }

        /**
         * Left empty because bindData only sets view content and click handlers.
         */
        @Override
        protected void release() {
        }
    }

    /**
     * Holds resource ids rather than loaded resources, so the presenter resolves them when it
     * binds.
     */
    public static class AppInfo {
        int iconRes;
        int titleRes;
        int descRes;
        int bannerRes;
        String packageName;

        public AppInfo(int icon, int title, int desc, int banner, String packageName) {
            iconRes = icon;
            titleRes = title;
            descRes = desc;
            bannerRes = banner;
            this.packageName = packageName;
        }
    }
}
