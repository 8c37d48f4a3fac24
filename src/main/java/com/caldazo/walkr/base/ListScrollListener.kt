/*
 * Scroll listener that sums dy against the current scrollDown state and flips that state once the
 * sum reaches 20.
 */
package com.caldazo.walkr.base

import androidx.recyclerview.widget.RecyclerView

class ListScrollListener(val owner: Any, val kind: Int) : RecyclerView.OnScrollListener() {
    var scrollDistance = 0
    var scrollDown = true

    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int,
    ) {
        when (kind) {
            0 -> owner as BaseListActivity
            else -> owner as BaseListFragment
        }
        // E.g. with scrollDown true, dy 12 then 9 sums to 21, which sets scrollDown false; further
        // positive dy is then ignored.
        if ((!scrollDown && dy > 0) || (scrollDown && dy < 0)) return
        // 累计同方向的滚动距离，达到阈值后切换状态
        if ((dy > 0 && scrollDistance < 0) || (dy < 0 && scrollDistance > 0)) scrollDistance = 0
        scrollDistance += dy
        if (scrollDistance >= 20) {
            scrollDown = false
            scrollDistance = 0
        } else if (scrollDistance <= -20) {
            scrollDown = true
            scrollDistance = 0
        }
    }
}
