package res

import com.caldazo.avengers.R

/** Resource holders of the old list API's screens: their names for the app's R values. */
object ColorIds {
    val item_color = R.color.item_color
}

object LayoutIds {
    val ad_item = R.layout.item_ad_native
}

object StringIds {
    val floating_title = R.string.floating_title
    val other_title = R.string.other_title
    val icon_item_text = R.string.icon_item_text
    val text_item_text = R.string.text_item_text
    val memory_title = R.string.memory_title
    val memory_info_title = R.string.memory_info_title
    val memory_devices_title = R.string.memory_devices_title
}
