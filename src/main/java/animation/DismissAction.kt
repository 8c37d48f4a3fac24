package animation

/**
 * Small actions merged into one class, picked by [kind]: 0 is the default dismiss listener of a
 * sheet (nothing more to do), 3 is the check whether the splash may show ads (AdManager.adAllowedCheck).
 */
class DismissAction<T>(private val kind: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T {
        return when (kind) {
            // Ads are allowed: this build has no purchase that turns them off.
            3 -> true
            else -> Unit
        } as T
    }
}
