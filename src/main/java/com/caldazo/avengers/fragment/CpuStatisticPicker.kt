/*
 * Shows a dialog whose list holds one type-1005 item followed by one type-1006 item per CPU core,
 * each carrying its core index as arg1. initViews attaches the adapter and a two-column
 * MixedLayoutManager, builds the item list, fixes the list height when there are many cores, and
 * makes the close button dismiss the dialog.
 */
package com.caldazo.avengers.fragment

import androidx.fragment.app.FragmentActivity
import com.caldazo.avengers.R
import com.caldazo.avengers.adapter.PickerAdapter
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.walkr.fragment.BaseDialogFragment
import com.caldazo.walkr.presenter.ItemModel
import com.caldazo.walkr.presenter.MixedLayoutManager
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.util.DisplayUtil
import com.caldazo.walkr.view.WRecyclerView

class CpuStatisticPicker : BaseDialogFragment() {

    private val adapter = PickerAdapter()

    override fun getLayoutId(): Int {
        return R.layout.fragment_cpu_statistic_picker
    }

    override fun initViews() {
        getRootView().findViewById<WRecyclerView>(R.id.recycler_view).adapter = adapter
        // the total item spans both columns, core items share a row
        val layoutManager = object: MixedLayoutManager(context, 2, adapter) {
            override fun isFullSpan(position: Int): Boolean {
                // Any type other than 1006 takes the full width, including a null result for a
                // position with no item.
                return this@CpuStatisticPicker.adapter.getItem(position)?.type != 1006
            }
        }
        getRootView().findViewById<WRecyclerView>(R.id.recycler_view).layoutManager = layoutManager

        val data = mutableListOf<ItemModel>()
        data.add(ItemModel(1005))
        val cpuCount = CpuInfoManager.getCpuCount()
        for (i in 0 until cpuCount) {
            data.add(ItemModel(1006, i))
        }

        // With more than eight cores the list is set to 420dp tall, and otherwise the layout
        // file's height stays. For example, nine cores make one full-width row plus five rows of
        // core pairs.
        if (cpuCount > 8) {
            val layoutParams = getRootView().findViewById<WRecyclerView>(R.id.recycler_view).layoutParams
            layoutParams.height = DisplayUtil.dpToPx(420f, requireContext())
            getRootView().findViewById<WRecyclerView>(R.id.recycler_view).layoutParams = layoutParams
        }
        // The items are filled only after the layout manager is attached, and the span check reads
        // from this same adapter.
        adapter.setItems(data)
        view!!.findViewById<ThemeRectRelativeLayout>(R.id.close_button).setOnClickListener { dismiss() }
    }

    companion object {
        /**
         * The dialog is added to the activity's fragment manager, tagged with this class's simple
         * name.
         */
        fun show(activity: FragmentActivity) {
            val fragment = CpuStatisticPicker()
            fragment.show(activity.supportFragmentManager, CpuStatisticPicker::class.java.simpleName)
        }
    }
}
