package dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager

/**
 * Places the caller's layoutRes inside the shared button layout. init runs last, so it can change
 * what was set up before it. The system recreates a shown dialog (after a rotation, say) with no
 * arguments: its layout and init are the caller's and are gone, so that one closes.
 */
class ButtonDialogFragment(
    private val layoutRes: Int = 0,
    private val showSecondaryButton: Boolean = false,
    private val showPrimaryButton: Boolean = false,
    private val init: (View) -> Unit = {}
) : BaseDialogFragment() {

    var callbacks: InputListener? = null

    override fun getLayoutId() = R.layout.dialog_button

    override fun setupViews() {
        if (layoutRes == 0) return dismissAllowingStateLoss()
        val container = rootView.findViewById<ViewGroup>(R.id.layout_dialog_content)
        // attachToRoot is true, so the content is added straight into container.
        LayoutInflater.from(container.context).inflate(layoutRes, container, true)

        if (showPrimaryButton) rootView.findViewById<View>(R.id.button_positive).visibility = View.VISIBLE
        else rootView.findViewById<View>(R.id.button_positive).visibility = View.GONE

        if (showSecondaryButton) rootView.findViewById<View>(R.id.button_negative).visibility = View.VISIBLE
        else rootView.findViewById<View>(R.id.button_negative).visibility = View.GONE

        // Index 0 is the positive button and 1 the negative.
        rootView.findViewById<View>(R.id.button_positive).setOnClickListener(ButtonClickListener(this, 0))
        rootView.findViewById<View>(R.id.button_negative).setOnClickListener(ButtonClickListener(this, 1))

        init(rootView)
    }

    fun showDialog(fragmentManager: FragmentManager) = showFragment(fragmentManager, null)
}
