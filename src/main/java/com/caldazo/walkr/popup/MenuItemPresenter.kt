/*
 * Fills one popup menu row from a MenuModel and keeps its select mark in step with the owning
 * PopMenu. bind takes the MenuModel and PopMenu from the Model's arg1 and arg2, then shows or
 * hides the icon, value and description views. It picks the trailing icon from the menu's action.
 * Finally it registers listener on popMenu.innerListeners and replays the current selection, so
 * unbind must follow to take that listener off the menu.
 */
package com.caldazo.walkr.popup

import alert.AlertListener
import android.view.View
import android.view.ViewGroup
import com.caldazo.walkr.R
import com.caldazo.walkr.popup.PopMenu.MenuAction
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.view.RoundImageView
import display.DimenUtils
import app.setting.ViewClickListener
import math.MathUtil
import app.model.Model

/**
 * 菜单项 Presenter
 */
class MenuItemPresenter : Presenter() {
    lateinit var menuModel: MenuModel
    lateinit var popMenu: PopMenu
    private lateinit var itemBg: ThemeRectRelativeLayout
    private lateinit var itemName: ThemeTextView
    private lateinit var itemSelect: ThemeIcon
    private lateinit var itemSort: ThemeIcon
    private lateinit var itemValue: ThemeTextView
    private lateinit var itemDesc: ThemeTextView

    override fun bind(model: Model?) {
        // model must be non-null with arg1 a MenuModel and arg2 a PopMenu; a null model already
        // fails this cast before the !! below is reached.
        menuModel = model?.arg1 as MenuModel
        popMenu = model!!.arg2 as PopMenu

        itemBg = view.findViewById(R.id.item_bg)
        itemName = view.findViewById(R.id.item_name)
        itemSelect = view.findViewById(R.id.item_select)
        itemSort = view.findViewById(R.id.item_sort)
        itemValue = view.findViewById(R.id.item_value)
        itemDesc = view.findViewById(R.id.item_desc)

        // 间距
        val params = itemBg.layoutParams as ViewGroup.MarginLayoutParams
        // Only the first row (index 0) gets no top margin, so spacing appears only between rows.
        if (menuModel.index == 0) {
            params.topMargin = 0
        } else {
            params.topMargin = DimenUtils.applyDimension(1, 10)
        }
        itemBg.layoutParams = params

        // ICON 背景
        val iconBg = view.findViewById<ThemeRectRelativeLayout>(R.id.item_icon_bg)
        // Keeps iconColor's RGB but swaps its alpha byte for about 0.3 opacity to tint the whole
        // row; for example 0xFF336699 becomes 0x4C336699 or 0x4D336699, depending on how
        // MathUtil.round treats 76.5. Without iconColor, neither background gets a fixedColor.
        menuModel.iconColor?.let {
            iconBg.fixedColor = it
            itemBg.fixedColor = (MathUtil.round(0.3f * 255).toInt() shl 24) + (0x00FFFFFF and it)
        }
        // 仅当存在 Icon 时才显示 ICON 背景
        if (menuModel.iconRound != null || menuModel.iconGrey != null || menuModel.iconRoundProvider != null) {
            iconBg.visibility = View.VISIBLE
        } else {
            iconBg.visibility = View.GONE
        }
        // Round ICON
        val iconRound = view.findViewById<RoundImageView>(R.id.item_icon_round)
        if (menuModel.iconRound != null || menuModel.iconRoundProvider != null) {
            iconRound.visibility = View.VISIBLE
        } else {
            iconRound.visibility = View.GONE
        }
        // When both are set, the resource is applied first and the provider runs last, so the
        // provider can override the image.
        menuModel.iconRound?.let { iconRound.setImageResource(it) }
        menuModel.iconRoundProvider?.invoke(iconRound)
        // Grey ICON
        val iconGrey = view.findViewById<ThemeIcon>(R.id.item_icon_grey)
        if (menuModel.iconGrey != null) {
            iconBg.colorMode = 0
            iconGrey.visibility = View.VISIBLE
            iconGrey.imageResId = menuModel.iconGrey!!
        } else {
            iconGrey.visibility = View.GONE
        }
        // ITEM 名称
        itemName.text = menuModel.name
        // ITEM 值
        if (menuModel.value != null) {
            itemValue.visibility = View.VISIBLE
            itemValue.text = menuModel.value!!
        } else {
            itemValue.visibility = View.GONE
        }
        // ITEM 描述
        if (menuModel.description != null) {
            itemDesc.visibility = View.VISIBLE
            itemDesc.text = menuModel.description!!
            // 如果有描述，则名称最多显示一行
            itemName.maxLines = 1
        } else {
            itemDesc.visibility = View.GONE
            // 如果没有描述，则名称最多显示两行
            itemName.maxLines = 2
        }
        // ITEM 辅助图标状态
        val action = popMenu.getMenuAction()
        // CLICK hides the extra area entirely, MANAGE shows the sort icon, and any other action
        // shows the select mark instead.
        when (action) {
            MenuAction.CLICK -> {
                view.findViewById<View>(R.id.item_extra).visibility = View.GONE
            }
            else -> {
                view.findViewById<View>(R.id.item_extra).visibility = View.VISIBLE
                if (action == MenuAction.MANAGE) {
                    itemSelect.visibility = View.GONE
                    itemSort.visibility = View.VISIBLE
                } else {
                    itemSelect.visibility = View.VISIBLE
                    itemSort.visibility = View.GONE
                }
            }
        }
        // ITEM 单击事件
        view.setOnClickListener(ViewClickListener(this, 13, action))
        // ITEM 状态
        popMenu.innerListeners.add(listener)
        // Calling the listener right after registering it shows the current selection at once
        // instead of waiting for the next change.
        listener.invoke(popMenu.selectedValues)
    }

    /**
     * Property initializers run in the constructor, so this exists before bind adds it, and unbind
     * removes this same instance.
     */
    private val listener = AlertListener(this, 7)

    /**
     * The select mark follows the menu's selection: full for a selected item, faint otherwise.
     */
    fun refreshSelected(selected: List<*>) {
        // contains uses equals, and MenuModel is a data class, so a separate instance with equal
        // fields also counts as selected.
        itemSelect.alpha = if (selected.contains(menuModel)) 1f else 0.2f
    }

    override fun unbind() {
        // Without this the menu keeps a reference to this presenter and goes on notifying it after
        // unbinding.
        popMenu.innerListeners.remove(listener)
    }
}
