/*
 * Shows a floating panel with a close button, a header driven by grouped header and toolbar
 * presenters, and a list of fixed entries. The overridden hooks set up the window, the layout, the
 * adapter, the views and the data. initData fills the list adapter with eight entries and one 8 dp
 * spacer.
 */
package com.caldazo.avengers.activity

import adapters.ItemAdapter
import android.view.View
import com.caldazo.avengers.presenter.FloatingHeaderPresenter
import com.caldazo.avengers.presenter.FloatingToolbarPresenter
import com.caldazo.walkr.base.BaseListActivity
import com.caldazo.walkr.util.DisplayUtil
import com.caldazo.walkr.util.ScreenUtil
import com.caldazo.walkr.util.WindowUtil
import com.caldazo.walkr.view.WRecyclerView
import model.ListItem
import mvp.PresenterGroup
import res.Ids
import res.Layouts

class FloatingActivity : BaseListActivity() {
    private fun onCloseClick(view: View) {
        finish()
    }

    override fun initView() {
        findViewById<View>(Ids.floatingClose).setOnClickListener { view -> onCloseClick(view) }
        // Both presenters are attached to the header view and bound with no data.
        PresenterGroup(findViewById(Ids.floatingHeader))
            .add(FloatingHeaderPresenter())
            .add(FloatingToolbarPresenter())
            .bind(null)
    }

    override fun initData() {
        // Entries are added in this fixed order, and setData replaces any earlier list.
        val itemList: MutableList<ListItem> = arrayListOf()
        itemList.add(ListItem(1070))
        itemList.add(ListItem(1071))
        itemList.add(ListItem(1072))
        itemList.add(ListItem(1073))
        itemList.add(ListItem(1076))
        itemList.add(ListItem(1078))
        itemList.add(ListItem(1075))
        itemList.add(ListItem(1074))
        // A spacer 8 dp tall closes the list.
        itemList.add(ListItem(666005, DisplayUtil.dpToPx(8f, this), null, false))
        listAdapter().setData(itemList)
    }

    override fun initWindow() {
        // Window setup and screen setup are both handed to the shared utilities.
        WindowUtil.setupWindow(this)
        ScreenUtil.setupScreen(this)
    }

    override fun layoutId(): Int {
        return Layouts.activityFloating
    }

    override fun createAdapter(): WRecyclerView.WAdapter {
        return ItemAdapter()
    }
}
