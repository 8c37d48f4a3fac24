/*
 * Reacts to editor actions for the one EditText given at construction, not the TextView the
 * callback passes in.
 */
package drawable

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

/**
 * The IME's Done action of a ThemeEditText hides the keyboard and clears the focus.
 */
class EditorActionHandler(private val editText: EditText) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(editText.windowToken, 0)
            editText.clearFocus()
            // Returning true marks the action as consumed, so the default Done handling does not
            // run as well.
            return true
        }
        // Any other action, such as Next or Send, is left to the field's default handling.
        return false
    }
}
