package runnable

import com.caldazo.avengers.floating.window.FloatingView2
import com.caldazo.walkr.view.FloatingView
import kotlin.jvm.internal.Ref

/**
 * Move listener of a shown floating window: FloatingView reads viewRef (the window) and
 * floatingWindow (whose name keys the saved position).
 */
class MoveListenerAdapter(
    val viewRef: Ref.ObjectRef<FloatingView>,
    val floatingWindow: FloatingView2,
) : FloatingView.MoveListener
