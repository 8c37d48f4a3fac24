/*
 * Builds the settings rows. Users who are not premium first see an ad item and a link to
 * UpgradeActivity; every user then gets the 1043, 1048 and 666001 items, in that order.
 */
package com.caldazo.avengers.activity;

import com.caldazo.avengers.helper.PurchaseUtils;

import java.util.ArrayList;
import java.util.List;

import lib.core.common.model.ListItem;

public class GameSettingActivity extends SettingActivity {
    @Override
    protected List<ListItem> createItems() {
        List<ListItem> items = new ArrayList<>();
        if (!PurchaseUtils.isPremium(this)) {
            ListItem ad = new ListItem(1050);
            ad.data = "ca-app-pub-0000000000000000/0000000002";
            items.add(ad);
            items.add(new ListItem(666003, UpgradeActivity.class));
        }
        items.add(new ListItem(1043));
        items.add(new ListItem(1048));
        items.add(new ListItem(666001));
        return items;
    }
}
