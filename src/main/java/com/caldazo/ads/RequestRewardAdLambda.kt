/*
 * Wires a dialog's text view as its cancel control: clicking it drops all pending work on the
 * presenter's handler and dismisses the dialog.
 */
package com.caldazo.ads

import android.view.View
import android.widget.TextView
import com.caldazo.walkr.dialog.DialogCustom

private class RequestRewardAdLambda(
    private val presenter: RewardInterstitialAdPresenter,
    private val dialog: DialogCustom,
    private val adName: String
) : Function1<View, Unit> {
    private fun onCancelClick(
        presenter: RewardInterstitialAdPresenter,
        dialog: DialogCustom,
        view: View
    ) {
        // A null token clears every queued callback and message on that handler.
        presenter.handler.removeCallbacksAndMessages(null)
        dialog.dismiss()
    }

    override fun invoke(it: View) {
        val textView = it.findViewById<TextView>(AdViewIds.dialog_text)
        textView.setOnClickListener { view -> onCancelClick(presenter, dialog, view) }
    }
}
