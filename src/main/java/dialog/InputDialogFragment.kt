/*
 * Shows a text-input dialog. The layout comes from a subclass override or else from a single-line
 * or multi-line default, and setupViews applies multiLine, inputType and initialText to the field
 * before focusing it. Values set before the view exists are kept in fields and applied in
 * setupViews, while the setters also push them to a live view. Button clicks go to
 * InputClickListener with 0 for positive and 1 for negative.
 */
package dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.caldazo.walkr.theme.ThemeEditText

open class InputDialogFragment : BaseDialogFragment() {

    var callbacks: InputListener? = null

    private var message: String? = null
    private var messageView: TextView? = null

    /**
     * A value of -1 selects one of the built-in layouts in getLayoutId.
     */
    protected open val layoutRes: Int = -1
    protected open val multiLine: Boolean = false

    protected val onBind: (View) -> Unit = EmptyInitializer()

    var inputField: ThemeEditText? = null
    var inputType = -1
    var initialText = ""

    override fun getLayoutId(): Int {
        return if (layoutRes != -1) layoutRes
        else if (multiLine) R.layout.dialog_input_multi
        else R.layout.dialog_input
    }

    override fun setupViews() {
        inputField = rootView.findViewById<ThemeEditText>(R.id.input_view)
        inputField?.let { inputField ->
            if (multiLine) {
                inputField.setSingleLine(false)
                inputField.minLines = 3
                inputField.maxLines = 5
                inputField.gravity = Gravity.TOP or Gravity.START
            }
            // The default of -1 keeps the input type defined in the layout.
            if (inputType >= 0) {
                inputField.inputType = inputType
            }
            // An empty initialText keeps whatever text the layout provides.
            if (initialText.isNotEmpty()) {
                inputField.setText(initialText)
            }
        }

        val titleView = rootView.findViewById<TextView?>(R.id.title_view)
        messageView = rootView.findViewById<TextView?>(R.id.message_view)
        // Visibility is switched on only here, so a message first set through setMessage after the
        // view exists changes the text without showing it.
        if (message != null && messageView != null) {
            messageView?.text = message
            messageView?.visibility = View.VISIBLE
        }
        val buttonPositive = rootView.findViewById<TextView>(R.id.extra_text_view)
        val buttonNegative = rootView.findViewById<TextView>(R.id.footer_view)

        rootView.findViewById<View>(R.id.button_positive).setOnClickListener(InputClickListener(this, 0))
        rootView.findViewById<View>(R.id.button_negative).setOnClickListener(InputClickListener(this, 1))

        inputField?.requestFocus()
        // onBind runs last, so it can change anything set up above.
        onBind.invoke(rootView)
    }

    fun hideKeyboard() {
        val imm = rootView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(inputField?.windowToken, 0)
        // The dialog is dismissed right after the keyboard is hidden.
        dismiss()
    }

    /**
     * With no input field, this returns the string "null" because null.toString() is used.
     */
    fun getInputText(): String = inputField?.text.toString()

    fun setMessage(message: String?) {
        this.message = message
        messageView?.setText(message)
    }

    fun setInputText(input: String) {
        initialText = input
        inputField?.setText(input)
    }

    fun shakeInput() {
        inputField?.startAnimation(AnimationUtils.loadAnimation(inputField!!.context, R.anim.shake))
    }

}
