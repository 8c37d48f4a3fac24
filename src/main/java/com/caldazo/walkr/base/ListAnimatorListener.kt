/*
 * Animator listener that copies a flag on its owner when an animation ends; kind 0 casts the owner
 * to BaseListActivity, and any other kind casts it to BaseListFragment.
 */
package com.caldazo.walkr.base

import android.animation.Animator

class ListAnimatorListener(val owner: Any, val kind: Int) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        when (kind) {
            // Only casts owner; a mismatch with kind throws ClassCastException.
            0 -> owner as BaseListActivity
            else -> owner as BaseListFragment
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            0 -> {
                with(owner as BaseListActivity) {
                    if (isFirstLoad != isHeaderEnabled) {
                        if (isHeaderEnabled) isFirstLoad = true else isFirstLoad = false
                    }
                }
            }
            else -> {
                with(owner as BaseListFragment) {
                    // Net effect is collapsed = collapsible; e.g. collapsed false with collapsible
                    // true gives collapsed true.
                    if (collapsed != collapsible) {
                        if (collapsible) collapsed = true else collapsed = false
                    }
                }
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) = Unit

    override fun onAnimationRepeat(animation: Animator) = Unit
}
