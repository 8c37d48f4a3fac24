package app.adapter

/**
 * The row types of PresenterAdapter(0): one set of constants; ads.size.TypeIds names the same
 * values for the settings and list screens. Values are distinct, but for the other names of a row
 * (LIST_HEADER, ICON, SWITCH, SLIDER), and stay clear of 1001..1006, which callers write as literals.
 */
object ItemIds {
    // lists
    const val TITLE = 2
    const val HEADER = 3
    const val TEXT = 4
    const val DIVIDER = 5
    const val SPACE = 6
    const val CARD = 7
    const val CARD_ALT = 8
    const val CARD_WITH_FOOTER = 9
    // The ad row is the 1003 container, whose presenter App.createPresenter supplies (CpuFreqPresenter(1) reads its AdModel).
    const val AD = 1003

    // cpu
    const val CPU_HEADER = 20
    const val CPU_CORES = 21
    const val CPU_LINE_CHART = 22
    const val CPU_FREQUENCY = 23
    const val CPU_FLOATING = 24

    // battery, memory
    const val BATTERY_INFO = 30
    const val BATTERY_FLOATING = 31
    const val BATTERY_SAVER_CLASSIC = 32
    const val BATTERY_SAVER_LONG_LIFE = 33
    const val BATTERY_SAVER_CUSTOM = 34
    // the battery saver modes' rows by their other names
    const val ICON = BATTERY_SAVER_CLASSIC
    const val SWITCH = BATTERY_SAVER_LONG_LIFE
    const val SLIDER = BATTERY_SAVER_CUSTOM
    const val MEMORY_MODE = 35
    const val MEMORY_INFO = 36
    const val MEMORY_CLEAN = 37

    // apps, charts, net
    const val APP_ITEM = 41
    const val APP_CARD = 42
    // the app list's sort-order header (APP_CARD)
    const val LIST_HEADER = APP_CARD
    const val APP_MANAGER = 43
    const val CHART_PRIMARY = 44
    const val CHART_SECONDARY = 45
    const val CHART_TERTIARY = 46
    const val CHART_WIDE_PRIMARY = 47
    const val CHART_WIDE_SECONDARY = 48
    const val CHART_WIDE_TERTIARY = 49
    const val CHART_RX = 50
    const val CHART_INSTALLER = 51
    const val NET_INFO_LARGE = 52
    const val NET_ICON_FLOATING = 53

    // floating windows, sensors, games
    const val FLOATING = 60
    const val FLOAT_NET_ICON_SETTING = 61
    const val FLOAT_NET_ICON_CARD = 62
    const val FLOAT_WIDGET = 63
    const val FLOAT_HOME_APP = 64
    const val FLOAT_WIDGET_MEDIUM = 65
    const val FLOAT_WIDGET_MEDIUM_ALT = 66
    const val FLOAT_WIDGET_SMALL = 67
    const val FLOAT_WIDGET_SMALL_ALT = 68
    const val SENSOR = 70
    const val SENSOR_COUNT = 71
    const val ITEM_SENSOR = 72
    const val ITEM_SENSOR_COUNT = 73
    const val GAME_ITEM = 80
    const val GAME_EMPTY = 81
    const val GAME_ADD = 82
    const val BOOSTER = 83
    const val BOOSTER_FEATURE = 84

    // settings rows (AdHelper.ITEM_* in PresenterAdapter)
    const val ITEM_ADS_BANNER_1 = 100
    const val ITEM_ADS_BANNER_2 = 101
    const val ITEM_SETTING_BASE = 102
    const val ITEM_SETTING_ADS = 103
    const val ITEM_SETTING_DONATE = 104
    const val ITEM_SETTING_THEME = 105
    const val ITEM_SETTING_DARK_MODE = 106
    const val ITEM_SETTING_FLOATING_REFRESH = 107
    const val ITEM_SETTING_BROADCAST = 108
    const val ITEM_SETTING_BACKUP = 109
    const val ITEM_SETTING_RECOVER = 110
    const val ITEM_SETTING_RESET = 111
    const val ITEM_SETTING = 112
    const val ITEM_MEOW = 113
    const val ITEM_MEOW_ADS = 114
    const val ITEM_MEOW_PERMISSION = 115
    const val TYPE_UPGRADE = 116
    const val TYPE_ITEM_A = 117
    const val TYPE_ITEM_B = 118
    const val TYPE_ITEM_C = 119
    const val TYPE_ITEM_D = 120
    const val TYPE_ITEM_E = 121
    const val TYPE_ITEM_F = 122

    // the old list API's rows (ItemAdapter): an option, the list's footer, the floating settings,
    // a memory device, a toggle, an icon and text
    const val OPTION = 123
    const val FOOTER = 124
    const val FLOATING_OPTIONS = 125
    const val FLOATING_ENTRY = 126
    const val MEMORY_DEVICE = 127
    const val TOGGLE = 128
    const val ICON_TEXT = 129
}
