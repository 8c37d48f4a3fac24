/*
 * Fills the swipe screen's list with installed apps, putting those saved as games first, with a
 * card item after each app. The adapter is attached while still empty. The whole list of app and
 * card models is then built and handed over in a single setItems call.
 */
package com.caldazo.avengers.game;

import app.adapter.AdHelper;
import app.adapter.ItemIds;
import app.adapter.PresenterAdapter;
import app.adapter.Prefs;
import app.model.Model;

import ads.size.TypeIds;

import app.card.CardConfig;

import com.caldazo.avengers.manager.AppInfo;
import com.caldazo.avengers.manager.AppManager;
import com.caldazo.walkr.base.SwipeActivity;

import java.util.ArrayList;


public final class GameAddActivity extends SwipeActivity {
    @Override
    public final void onSwipeReady() {
        PresenterAdapter adapter = new PresenterAdapter(0);
        getRecyclerView().setAdapter(adapter);
        AppManager appManager = AppManager.INSTANCE;
        ArrayList<AppInfo> installedApps = AppManager.getInstalledApps(this);
        ArrayList arrayList = new ArrayList();
        int i = ItemIds.GAME_ADD;
        int i2 = TypeIds.CARD;
        // Apps already saved as games come first, in the saved order.
        for (String gamePackageName : Prefs.INSTANCE.getGameList()) {
            // A saved package with no installed match adds nothing.
            for (AppInfo appInfo : installedApps) {
                if (appInfo.getPackageName().equals(gamePackageName)) {
                    arrayList.add(new Model(i, appInfo, null, null));
                    arrayList.add(new Model(i2, new CardConfig(false, AdHelper.dipToPx(1, 10), 0, 0, 30), null, null));
                }
            }
        }
        // When at least one game was added, its trailing card is swapped for a CardConfig(true,
        // ...) card that marks the end of the games.
        if (!arrayList.isEmpty()) {
            arrayList.remove(arrayList.size() - 1);
            arrayList.add(new Model(i2, new CardConfig(true, AdHelper.dipToPx(1, 32), AdHelper.dipToPx(1, 6), AdHelper.dipToPx(1, 6), 16), null, null));
        }
        for (AppInfo appInfo2 : installedApps) {
            if (!Prefs.INSTANCE.isGame(appInfo2.getPackageName())) {
                arrayList.add(new Model(i, appInfo2, null, null));
                arrayList.add(new Model(i2, new CardConfig(false, AdHelper.dipToPx(1, 10), 0, 0, 30), null, null));
            }
        }
        // Drops the last trailing card. For saved games [A] and installed apps A, B, C, the result
        // is A, end-of-games card, B, card, C. If the second loop adds nothing, this removes the
        // end-of-games card instead, so a game item is last.
        if (!arrayList.isEmpty()) {
            arrayList.remove(arrayList.size() - 1);
        }
        adapter.setItems(arrayList);
    }
}
