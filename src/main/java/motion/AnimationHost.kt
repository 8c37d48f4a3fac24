package motion

/**
 * A view that runs its own animator and is told when a run has ended
 * (ViewAnimationListener's last kind).
 */
interface AnimationHost {
    fun onAnimationFinished()
}
