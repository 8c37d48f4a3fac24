package callback

import com.caldazo.walkr.popup.MenuModel

/**
 * Receives the rows that a PopMenu's buildItems made, in display order.
 */
fun interface ItemsCallback {
    operator fun invoke(models: ArrayList<MenuModel>)
}
