/*
 * Provides a base for frameless dialogs: a subclass supplies a layout id and wires its views in
 * setupViews, which runs from onViewCreated once rootView is set, so rootView can be used only
 * from then on. An optional callback runs on every dismissal, and failures from show are
 * swallowed.
 */
package dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

abstract class BaseDialogFragment : DialogFragment() {

    lateinit var rootView: View
    var dismissCallback: (() -> Any)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Translucent_Dialog)
    }

    // Inflates with the fragment's own inflater instead of the one passed in.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Passing a null parent means the layout root is not attached to any container.
        return layoutInflater.inflate(getLayoutId(), null, false)
    }

    abstract fun getLayoutId(): Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A tap outside cancels the dialog, which also dismisses it and so runs dismissCallback.
        dialog?.setCanceledOnTouchOutside(true)
        rootView = view
        setupViews()
    }

    abstract fun setupViews()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The callback runs after the base dismissal handling has finished.
        dismissCallback?.invoke()
    }

    fun show(activity: FragmentActivity) {
        showFragment(activity.supportFragmentManager, null)
    }

    fun showFragment(fragmentManager: FragmentManager, tag: String?) {
        try {
            // Any exception from show is dropped, and the dialog then does not appear.
            show(fragmentManager, tag)
        } catch (e: Exception) {
        }
    }
}
