/*
 * Shows a MessageDialogFragment on a FragmentActivity. It checks that a click on the positive
 * button calls only onConfirm of its InputListener and removes the fragment.
 */
package dialog

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogTest {

    @Test
    fun messageDialogButtonsReachTheCallbacksAndClose() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val calls = ArrayList<String>()
        val dialog = MessageDialogFragment(content = "message")
        dialog.callbacks = object : InputListener {
            override fun onConfirm() { calls += "confirm" }
            override fun onCancel() { calls += "cancel" }
        }
        dialog.show(activity)
        // Idling lets the dialog's pending main-thread work run, so its views exist before the
        // button is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        dialog.rootView.findViewById<View>(R.id.button_positive).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("confirm"), calls)
        // isAdded being false means the fragment was removed, not just hidden.
        assertFalse(dialog.isAdded)
    }
}
