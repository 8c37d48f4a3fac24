package ads.size

import app.adapter.ItemIds
import com.caldazo.avengers.R
import com.caldazo.walkr.common.UpgradeModel
import drawable.ThemeColors

/**
 * The row types of the settings and list screens under the names those screens use; the values
 * are app.adapter.ItemIds', one set of constants.
 */
object TypeIds {
    const val AD = ItemIds.AD
    const val TYPE_AD = ItemIds.AD
    // CardConfig rows (a card gap), which AppListObserver writes as 1001; not ItemIds.CARD, whose
    // presenter reads a label.
    const val CARD = 1001
    const val DIVIDER = ItemIds.DIVIDER
    const val SPACE = ItemIds.SPACE
    const val TYPE_SPACE = ItemIds.SPACE
    const val TYPE_ITEM_ICON = ItemIds.ITEM_SETTING_BASE
    const val TYPE_UPGRADE = ItemIds.TYPE_UPGRADE
    const val TYPE_ITEM_A = ItemIds.TYPE_ITEM_A
    const val TYPE_ITEM_B = ItemIds.TYPE_ITEM_B
    const val TYPE_ITEM_C = ItemIds.TYPE_ITEM_C
    const val TYPE_ITEM_D = ItemIds.TYPE_ITEM_D
    const val TYPE_ITEM_E = ItemIds.TYPE_ITEM_E
    const val TYPE_ITEM_F = ItemIds.TYPE_ITEM_F

    /**
     * The upgrade row of the settings screen: the pro edition's store page, its icon and
     * screenshots.
     */
    @JvmStatic
    fun getUpgradeModel(): UpgradeModel {
        val context = ThemeColors.appContext
        return UpgradeModel(
            arrayListOf(R.drawable.upgrade_screenshot_1, R.drawable.upgrade_screenshot_2, R.drawable.upgrade_screenshot_3),
            R.drawable.upgrade_icon,
            context.getString(R.string.upgrade_title),
            context.getString(R.string.upgrade_content),
            context.getString(R.string.upgrade_detail),
            context.packageName + ".pro"
        )
    }
}
