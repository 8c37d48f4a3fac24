/*
 * Binds one cell of a game boost grid and handles its click, long-click and remove actions. onBind
 * stores the cell's GameBoost, sets its icon and name, and sets side margins by the cell's
 * position. It then registers the presenter on the EventBus. Edit-mode begin and end events then
 * show or hide the remove button until onUnbind unregisters it.
 */
package com.caldazo.avengers.presenter

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import com.caldazo.avengers.activity.GameBoostActivity
import com.caldazo.avengers.helper.MarvelDBHelper
import com.caldazo.avengers.manager.DBManager
import com.caldazo.walkr.util.AppHelper
import com.caldazo.walkr.util.ViewUtils
import edit.EditModeManager
import kotlinx.coroutines.launch
import res.R
import common.EventMessage
import common.ListItem
import base.BasePresenter
import z3.EventBus

class GameBoostItemPresenter : BasePresenter() {

    /**
     * This is set only when onBind gets a non-empty item, and the listeners use it with !!,
     * relying on being attached only after that.
     */
    private var selectedItem: MarvelDBHelper.GameBoost? = null

    private val clickListener = View.OnClickListener { v ->
        scope.coroutineScope.launch {
            AppHelper.boost(scope.context)
        }
        val context = v.context as FragmentActivity
        val intent = Intent(context, GameBoostActivity::class.java)
        intent.putExtra("package_name", selectedItem!!.packageName)
        // The icon's window position is passed to the activity as two extras, x from index 0 and y
        // from index 1.
        val location = IntArray(2)
        viewHolder.find(R.id.game_icon).getView()
            .getLocationInWindow(location)
        intent.putExtra("icon_x_pos", location[0])
        intent.putExtra("icon_y_pos", location[1])
        context.startActivity(intent)
    }

    private val removeClickListener = View.OnClickListener {
        // The removal event is posted before the item is deleted from the database.
        EventBus.getDefault().post(
            EventMessage(
                "game_boost_remove",
                selectedItem!!.packageName
            )
        )
        DBManager.removeGameItem(selectedItem!!.packageName)
    }

    private val longClickListener = View.OnLongClickListener {
        EditModeManager.instance().isEditing = true
        // Returning true consumes the long press, so a normal click does not also fire.
        true
    }

    override fun onBind(model: ListItem) {
        val root = itemView.findViewById<View>(R.id.game_item_root)
        // Empty cells are hidden but keep their space, and they get no listeners and no EventBus
        // registration.
        if (model.data == null) {
            root.visibility = View.INVISIBLE
            return
        }
        root.visibility = View.VISIBLE
        val item = model.data as MarvelDBHelper.GameBoost
        selectedItem = item
        viewHolder.find(R.id.game_icon).setImage(item.iconResId)
        viewHolder.find(R.id.game_name).setText(item.name)
        viewHolder.setClickListener(clickListener)
        viewHolder.find(R.id.remove_button)
            .setVisibility(if (EditModeManager.instance().isEditing) View.VISIBLE else View.GONE)
        viewHolder.find(R.id.remove_button).setClickListener(removeClickListener)
        viewHolder.setLongClickListener(longClickListener)
        val position = model.extra as Int
        val layoutParams = root.layoutParams as RelativeLayout.LayoutParams
        // Even positions get a left margin and odd positions get a right margin, each converted
        // from 8 dp.
        if (position % 2 == 0) {
            layoutParams.leftMargin = ViewUtils.dpToPx(1f * 8, scope.context)
            layoutParams.rightMargin = 0
        } else {
            layoutParams.leftMargin = 1 * 8
            layoutParams.rightMargin =
                ViewUtils.dpToPx(1f * 8, scope.context)
        }
        root.layoutParams = layoutParams
        EventBus.getDefault().register(this)
    }

    override fun onUnbind() {
        EventBus.getDefault().unregister(this)
    }

    fun onEventMainThread(event: EventMessage) {
        // Event types other than these two are ignored.
        if (event.type == "game_boost_edit_begin") {
            viewHolder.find(R.id.remove_button).setVisibility(View.VISIBLE)
        } else if (event.type == "game_boost_edit_end") {
            viewHolder.find(R.id.remove_button).setVisibility(View.GONE)
        }
    }
}
