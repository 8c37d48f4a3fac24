/*
 * Supplies BaseSettingActivity with an ItemAdapter and the rows of a floating-feature settings
 * screen. createItems builds a read-only list in a fixed order: an ad row only when getAdUnitId
 * finds an ad unit for the running package, a title, and an options row for every package except
 * one pro package. Then come an entry, a toggle, an option, a spacer, an "other" section, a footer
 * and a bottom spacer.
 */
package com.caldazo.avengers.setting

import android.content.res.Resources
import android.util.TypedValue
import com.caldazo.walkr.base.BaseSettingActivity
import com.caldazo.walkr.common.AdConfig
import com.caldazo.walkr.common.CommonTypes
import com.caldazo.walkr.view.WRecyclerView
import kotlin.math.roundToInt
import list.ItemAdapter
import list.ListConfig
import list.ViewTypes
import model.ListItem
import res.ColorIds
import res.LayoutIds
import res.StringIds

open class SettingFloatingActivity : BaseSettingActivity() {
    override fun createAdapter(): WRecyclerView.Adapter = ItemAdapter()

    /**
     * Matches the exact package name; any other package, including the pro one, gets null.
     */
    private fun getAdUnitId(): String? = when (packageName) {
        "com.example.floating.apps.assistive.touch" -> "ca-app-pub-0000000000000000/0000000002"
        "com.example.floating.cpu.ram.monitor" -> "ca-app-pub-0000000000000000/0000000003"
        "com.example.floating.clock.timer" -> "ca-app-pub-0000000000000000/0000000004"
        else -> null
    }

    override fun createItems(): List<ListItem> {
        return buildList {
            // let runs only for a non-null id, so the ad row appears just for the three listed
            // packages.
            getAdUnitId()?.let {
                // Its margins match the memory page ad row: 16, 0, 16 and 8 dp turned into pixels.
                add(ListItem(CommonTypes.typeAd(), AdConfig(
                    2,
                    it,
                    LayoutIds.ad_item,
                    false,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt(),
                    0,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).roundToInt()
                )))
            }
            add(ListItem(ViewTypes.typeTitle(), getString(StringIds.floating_title)))
            // The pro package loses only this options row; every other row below is still added.
            if (packageName != "com.example.floating.apps.assistive.touch.pro") {
                add(ListItem(ViewTypes.typeFloatingOptions(), ListConfig.floatingOptions()))
            }
            add(ListItem(ViewTypes.typeFloatingEntry()))
            // The toggle row is built with false.
            add(ListItem(CommonTypes.typeToggle(), false))
            add(ListItem(CommonTypes.typeOption()))
            add(ListItem(CommonTypes.typeSpace(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt()))
            add(ListItem(ViewTypes.typeTitle(), getString(StringIds.other_title)))
            add(ListItem(CommonTypes.typeIconText(), ColorIds.item_color, getString(StringIds.icon_item_text)))
            add(ListItem(CommonTypes.typeText(), getString(StringIds.text_item_text)))
            add(ListItem(CommonTypes.typeFooter()))
            add(ListItem(CommonTypes.typeSpace(), ListConfig.bottomSpace()))
        }
    }
}
