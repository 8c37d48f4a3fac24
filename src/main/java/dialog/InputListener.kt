package dialog

/**
 * What a dialog's two buttons do: index 0 (positive) calls onConfirm, index 1 (negative) onCancel.
 */
interface InputListener {
    fun onConfirm()
    fun onCancel()
}
