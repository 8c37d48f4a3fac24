/*
 * Builds a device info list: a 32dp spacer, one extra item only in a single package, then model,
 * brand, SoC, RAM, storage and screen rows and a closing spacer.
 */
package com.caldazo.avengers.fragment

import android.content.Context
import androidx.lifecycle.lifecycleScope
import com.caldazo.avengers.utils.MarvelUtil
import com.caldazo.walkr.util.ViewUtil
import kotlinx.coroutines.launch
import model.ListItem

class DeviceFragment : BaseListFragment() {

    override fun loadModel(models: MutableList<ListItem>, context: Context) {
        models += ListItem(666005, ViewUtil.dpToPx(32f, context))
        if (context.packageName == "com.caldazo.game.booster.lite") {
            models += ListItem(666008, "DEVICE_BANNER_AD_UNIT_ID")
        }
        // These rows are added after loadModel returns, into the same models list;
        // adapter.setItems then shows it whole, in every package.
        lifecycleScope.launch {
            val modelInfo = ArrayList<ListItem>()
            modelInfo.add(MarvelUtil.getModelInfo())
            modelInfo.add(MarvelUtil.getBrandInfo())
            modelInfo.add(MarvelUtil.getSocInfo())
            modelInfo.add(MarvelUtil.getRamInfo())
            modelInfo.add(MarvelUtil.getStorageInfo())
            modelInfo.add(MarvelUtil.getScreenInfo())
            modelInfo += ListItem(666005, MarvelUtil.getSpacing())
            models += modelInfo
            adapter.setItems(models)
        }
    }

}
