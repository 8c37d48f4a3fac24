package setting

import app.setting.BaseSettingItem

/**
 * A settings row of PresenterAdapter's ITEM_SETTING_* types: kind 0 reset, 1 floating refresh,
 * 2 backup, 3 broadcast, 4 donate, 5 recover. It shows the SettingItemBean in arg1 (icon, title,
 * content, click) like every arrow row. No list of this version adds these rows.
 */
class SettingActionPresenter(val kind: Int) : BaseSettingItem(0)
