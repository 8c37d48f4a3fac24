/*
 * Binds a list row from a MeowItem and opens a bottom sheet with that item's image, icon, name and
 * description. The sheet's action button copies the item's link to the clipboard and closes the
 * sheet. The same MeowItem flows from the bound ListItem into the sheet, which reads it in
 * initViews.
 */
package com.caldazo.walkr.common

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.sheet.SheetBase
import com.caldazo.walkr.util.ClipboardUtil
import com.caldazo.walkr.view.RoundImageView
import model.ListItem
import walkr.R

class SettingMeowPresenter : Presenter() {
    override fun bind(item: ListItem?) {
        // The ListItem's data must be a MeowItem; its icon, name and description fill the row.
        val meowItem = item?.data as MeowItem
        root().findViewById<RoundImageView>(R.id.meow_icon).setImageResource(meowItem.icon)
        root().findViewById<TextView>(R.id.meow_name).setText(meowItem.name)
        root().findViewById<TextView>(R.id.meow_content).setText(meowItem.description)
        root().setOnClickListener {
            showMeowSheet(meowItem, it)
        }
    }

    /**
     * A new sheet is created on each tap and shown on the host activity.
     */
    private fun showMeowSheet(meowItem: MeowItem, view: View) {
        val sheet = SheetMeow(host().context(), meowItem)
        sheet.show(host().activity())
    }

    /**
     * The sheet is made in code with the item passed in, and SheetBase supplies the layout from
     * getLayoutId and then calls initViews.
     */
    @SuppressLint("ViewConstructor")
    class SheetMeow(
        context: Context,
        private val meowItem: MeowItem
    ) : SheetBase(context) {
        override fun getLayoutId(): Int = R.layout.sheet_meow

        override fun initViews() {
            // The content's margins are set to zero at runtime, overriding whatever the layout
            // gives.
            val sheetContent = findViewById<View>(R.id.sheet_content)
            val params = sheetContent.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(0, 0, 0, 0)
            sheetContent.layoutParams = params

            val icon = findViewById<ImageView>(R.id.meow_image)
            icon.setImageResource(meowItem.image)

            val image = findViewById<ImageView>(R.id.meow_icon)
            image.setImageResource(meowItem.icon)

            val label = findViewById<TextView>(R.id.meow_name)
            label.setText(meowItem.name)

            val description = findViewById<TextView>(R.id.meow_description)
            description.setText(meowItem.description)

            findViewById<View>(R.id.meow_action).setOnClickListener {
                onCopyClicked(it)
            }
        }

        /**
         * The sheet closes right after the link is copied.
         */
        private fun onCopyClicked(view: View) {
            ClipboardUtil.copy(view.context, meowItem.link)
            dismiss()
        }
    }
}
