package com.caldazo.walkr.popup

/**
 * What a PopMenu tells its owner: the rows it is about to show (onPrepare, which may change them),
 * a change of rows (onItemsChanged, e.g. a MANAGE reorder), which rows start selected, a click on a
 * row (onItemClick, also named onItemSelected) and the selection of a SELECT_MUL menu.
 */
interface PopMenuListener {
    fun onPrepare(list: ArrayList<MenuModel>?, popMenu: PopMenu) {}

    fun onItemsChanged(models: ArrayList<MenuModel>, popMenu: PopMenu) {}

    fun isSelected(model: MenuModel, popMenu: PopMenu): Boolean = false

    fun onItemClick(model: MenuModel, popMenu: PopMenu) {}

    fun onItemSelected(model: MenuModel, popMenu: PopMenu) = onItemClick(model, popMenu)

    fun onItemsSelected(list: ArrayList<MenuModel>, popMenu: PopMenu) {}
}
