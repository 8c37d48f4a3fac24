/*
 * Runnable that, for kind 0, starts the menu's hide animation unless it is running, and otherwise
 * repositions the popup.
 */
package com.caldazo.walkr.popup

/**
 * 菜单弹窗的延时任务：0 执行隐藏动画，其他重新定位弹窗
 */
class PopTask(val menu: PopMenu, val kind: Int) : Runnable {
    override fun run() {
        val popup = menu
        when(kind) {
            0->{
                if (!popup.animatorHide.isRunning) {
                    popup.animatorHide.start()
                }
            }
            else->{
                popup.positionPopup()
            }
        }
    }
}
