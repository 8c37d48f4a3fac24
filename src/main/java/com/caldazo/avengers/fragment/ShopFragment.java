/*
 * Shows a fixed list: one large shop row, then four small rows. Each small row carries a ShopItem
 * holding a package name and string and drawable resource ids. The list is built directly in
 * loadData with no background task, and a back button listener is wired once the view exists.
 */
package com.caldazo.avengers.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldazo.avengers.model.MarvelModel;
import com.caldazo.resource.R;
import com.caldazo.walkr.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopFragment extends ListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Overrides the parent's view with the plain fragment_list layout.
        return DensityUtil.inflate(container, R.layout.fragment_list);
    }

    @Override
    protected void loadData() {
        // Insertion order is the display order: the big row first, then the four small rows as
        // added.
        List<MarvelModel> models = new ArrayList<>();
        models.add(new MarvelModel(MarvelModel.ModelType.COMMON_SHOP_BIG));
        MarvelModel thor = new MarvelModel(MarvelModel.ModelType.COMMON_SHOP_SMALL);
        thor.data = new ShopItem("com.caldazo.thor", R.string.app_name_thor, R.string.desc_thor, R.drawable.logo_thor);
        models.add(thor);
        MarvelModel hawkeye = new MarvelModel(MarvelModel.ModelType.COMMON_SHOP_SMALL);
        hawkeye.data = new ShopItem("com.caldazo.hawkeye", R.string.app_name_hawkeye, R.string.desc_hawkeye, R.drawable.logo_hawkeye);
        models.add(hawkeye);
        MarvelModel mickey = new MarvelModel(MarvelModel.ModelType.COMMON_SHOP_SMALL);
        mickey.data = new ShopItem("com.caldazo.mickey", R.string.app_name_mickey, R.string.desc_mickey, R.drawable.logo_mickey);
        models.add(mickey);
        MarvelModel baymax = new MarvelModel(MarvelModel.ModelType.COMMON_SHOP_SMALL);
        baymax.data = new ShopItem("com.caldazo.baymax", R.string.app_name_baymax, R.string.desc_baymax, R.drawable.logo_baymax);
        models.add(baymax);

        adapter.setItems(models);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inflateToolbarContent(R.layout.menu_common_back);
        view.findViewById(R.id.button_back).setOnClickListener(backClickListener);
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().f().c();
        }
    };

    /**
     * Plain holder with public fields. The three int fields are resource ids from R, resolved by
     * whatever renders the row, and packageName is stored as given.
     */
    public static class ShopItem {
        
        public String packageName;
        public int nameRes;
        public int descRes;
        public int iconRes;

        public ShopItem(String packageName, int nameRes, int descRes, int iconRes) {
            this.packageName = packageName;
            this.nameRes = nameRes;
            this.descRes = descRes;
            this.iconRes = iconRes;
        }
    }
}
