/*
 * Hosts one content view in its own overlay window through WindowManager and lets it be dragged,
 * clicked or long-pressed. dispatchTouchEvent takes every touch: the down records offsets and
 * queues messages on touchHandler and longPressHandler, moves past an 8 dp slop update
 * touchHandler's target, and the up animates to a spot chosen by moveDirection or forwards a
 * click. updatePosition computes bounds and places floatingLayoutParams from positionParams,
 * deferring during animation. Callers call setPosition before addToWindow or startShowAnimation.
 */
package com.caldazo.walkr.view

import app.adapter.AdHelper
import app.floating.PositionSaver
import runnable.MoveListenerAdapter

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import java.lang.ref.WeakReference

import kotlin.math.abs

class FloatingView(context: Context) : FrameLayout(context) {
    val windowManager: WindowManager
    /**
     * Last applied orientation; onConfigurationChanged compares against it to swap origin and
     * screen sizes, and setPosition re-reads it.
     */
    private var orientation: Int
    private val statusBarHeight: Int
    /**
     * The window's real params, also returned by getLayoutParams; positionParams below only holds
     * the requested x and y from setPosition, clamped into place by updatePosition.
     */
    val floatingLayoutParams = WindowManager.LayoutParams()
    internal val positionParams = WindowManager.LayoutParams()
    private val handler = Handler(Looper.getMainLooper())
    private val displayMetrics = DisplayMetrics()

    private var screenWidth = 0
    private var screenHeight = 0

    /**
     * Touch point inside the view at the down; subtracting it from raw coordinates keeps the
     * grabbed point under the finger, e.g. rawX 500 with offset 40 gives window x 460.
     */
    private var touchOffsetX = 0f
    private var touchOffsetY = 0f

    private var downRawX = 0f
    private var downRawY = 0f
    private var rawX = 0f
    private var rawY = 0f
    /**
     * Move and up events carrying another down time are consumed without effect.
     */
    private var downTime = 0L

    private var isDragging = false   // 是否真正在拖动
    /**
     * Read and cleared on up or cancel to suppress the click; this class never sets it to true.
     */
    var longPressTriggered = false
    private var isClickable = false

    /**
     * Allowed range for the window's top-left corner, recomputed by each updatePosition that has a
     * size.
     */
    internal val bounds = Rect()

    var moveListener: MoveListener? = null

    private val touchHandler = FloatingClampHandler(WeakReference(this))

    private val longPressHandler: Handler = LongPressHandler(WeakReference(this))

    var draggable = true

    private var moveDirection = MoveDirection.DIRECTION_DEFAULT

    /**
     * Centre point for DIRECTION_CENTER; set by setPosition and swapped with each other on
     * rotation.
     */
    var originX = 0
    var originY = 0

    var contentView: View? = null
        private set

    init {
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        orientation = context.resources.configuration.orientation
        statusBarHeight = getStatusBarHeight()

        windowManager.defaultDisplay.getMetrics(displayMetrics)

        screenWidth = displayMetrics.widthPixels
        screenHeight = displayMetrics.heightPixels

        // getMetrics may leave out system bars, so getRealSize is tried through reflection; any
        // failure keeps the metrics size.
        try {
            val realSize = android.graphics.Point()
            val method = android.view.Display::class.java.getMethod(
                "getRealSize",
                android.graphics.Point::class.java
            )
            method.invoke(windowManager.defaultDisplay, realSize)
            screenWidth = realSize.x
            screenHeight = realSize.y
        } catch (ignored: Exception) {}

        floatingLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        floatingLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

        floatingLayoutParams.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else
            WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
        // Not focusable so key input stays with the windows behind; the layout flags let x and y
        // address the whole screen.
        floatingLayoutParams.flags =
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS

        floatingLayoutParams.format = PixelFormat.TRANSLUCENT
        floatingLayoutParams.gravity = Gravity.TOP or Gravity.LEFT

        moveDirection = MoveDirection.DIRECTION_DEFAULT
        draggable = true
    }

    private fun getStatusBarHeight(): Int {
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            // Falls back to AdHelper.dipToPx(1, 40) when the platform has no status_bar_height
            // dimen.
            AdHelper.dipToPx(1, 40)
        }
    }

    private fun getXByTouch() = (rawX - touchOffsetX).toInt()
    private fun getYByTouch() = (rawY - touchOffsetY).toInt()

    private var moveAnimator: ValueAnimator? = null
    private var hasPendingMove = false
    private var pendingSave: Runnable? = null
    private var pendingX = 0
    private var pendingY = 0

    @SuppressLint("ClickableViewAccessibility")
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // A hidden view, or one neither draggable nor clickable, consumes every touch without
        // acting.
        if (visibility != VISIBLE) return true

        if (!draggable && !isClickable) return true

        rawX = event.rawX
        rawY = event.rawY

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 如果正在动画，取消动画
                if (moveAnimator != null && moveAnimator!!.isStarted) {
                    moveAnimator?.cancel()
                    moveAnimator = null
                }

                downRawX = rawX
                downRawY = rawY
                touchOffsetX = event.x
                touchOffsetY = event.y
                isDragging = false

                // At the down, rawX minus event.x is the view's left edge on screen, so the target
                // starts where the window already is.
                val x = getXByTouch()
                val y = getYByTouch()
                touchHandler.targetX = x
                touchHandler.targetY = y

                touchHandler.removeMessages(1)

                // touchHandler keeps at most one message 1, and none is started when dragging is
                // off or the direction is CENTER.
                if (draggable && moveDirection != MoveDirection.DIRECTION_CENTER) {
                    val message = Message.obtain()
                    message.what = 1
                    message.arg1 = 1
                    touchHandler.sendMessage(message)
                }

                // The long-press message fires after 1000 ms unless a drag, an up or a cancel
                // removes it first.
                longPressHandler.removeMessages(0)
                longPressHandler.sendEmptyMessageDelayed(
                    0,
                    1000L
                )
                downTime = event.downTime

                val listener = moveListener
                if (listener != null) {
                    // The listener must be a MoveListenerAdapter; anything else throws
                    // ClassCastException.
                    val listenerView = (listener as MoveListenerAdapter).viewRef.element.contentView
                    // Every down restores the adapter view's contentView to full opacity.
                    listenerView?.alpha = 1f
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // Checked before isDragging is set below, so the long press is removed on the move
                // after the one that crosses the slop.
                if (isDragging)  {
                    longPressTriggered = false
                    longPressHandler.removeMessages(0)
                }

                if (downTime != event.downTime) return true

                // 8 dp in system metrics, e.g. 21 px at density 2.625.
                val touchSlopPx = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    8f,
                    Resources.getSystem().displayMetrics
                )

                // Both axes must stay under the slop to count as still; e.g. 30 px right with a 21
                // px slop starts the drag.
                if (!isDragging &&
                    abs(rawX - downRawX) < touchSlopPx &&
                    abs(rawY - downRawY) < touchSlopPx
                ) {
                    return true
                }

                // When not draggable, moves are consumed but isDragging stays false, so the up can
                // still click.
                if (draggable) {
                    isDragging = true
                    val x = getXByTouch()
                    val y = getYByTouch()
                    touchHandler.targetX = x
                    touchHandler.targetY = y
                }
                return true
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Snapshot before clearing, so the up still skips the click when a long press
                // already fired.
                val isLongPressedFinal = longPressTriggered

                longPressTriggered = false
                longPressHandler.removeMessages(0)

                if (downTime != event.downTime) return true

                touchHandler.removeMessages(1)

                if (isDragging) {
                    // Clamps the release point into bounds, e.g. bounds.right 900 with a touch x
                    // of 950 gives 900.
                    var x = bounds.left
                    val tx = getXByTouch()
                    if (x < tx) x = tx
                    if (x > bounds.right) x = bounds.right

                    var y = bounds.top
                    val ty = getYByTouch()
                    if (y < ty) y = ty
                    if (y > bounds.bottom) y = bounds.bottom

                    // LEFT, RIGHT and TOP snap one axis and keep the other; CENTER and NONE
                    // animate to the release point itself.
                    when (moveDirection) {
                        MoveDirection.DIRECTION_LEFT ->
                            animateToEdge(x, y, bounds.left, y)

                        MoveDirection.DIRECTION_RIGHT ->
                            animateToEdge(x, y, bounds.right, y)

                        MoveDirection.DIRECTION_TOP ->
                            animateToEdge(x, y, x, bounds.top)

                        // Snaps to the nearer side: screen 1080 and view 120 give centerX 480, so
                        // releasing at x 500 goes to bounds.right.
                        MoveDirection.DIRECTION_DEFAULT -> {
                            val centerX = (screenWidth - width) / 2
                            val targetX = if (x > centerX) bounds.right else bounds.left
                            animateToEdge(x, y, targetX, y)
                        }

                        else -> animateToEdge(x, y, x, y)
                    }

                } else {
                    // 没发生拖动才允许点击透传
                    if (!isLongPressedFinal && event.action == MotionEvent.ACTION_UP) {
                        // Raw coordinates, since isPointInView compares against screen locations;
                        // a cancel never clicks.
                        dispatchClick(contentView, event.rawX, event.rawY)
                    }
                }
            }
        }
        return true
    }

    fun addToWindow() {
        // Any Throwable from addView is swallowed, leaving the view off screen with no signal;
        // updatePosition then waits for a size.
        try {
            windowManager.addView(this, floatingLayoutParams)
            updatePosition()
        } catch (ignored: Throwable) {
        }
    }

    fun updateWindowLayout() {
        try {
            windowManager.updateViewLayout(this, floatingLayoutParams)
        } catch (ignored: Throwable) {
        }
    }

    fun updatePosition() {
        // Without a size there are no bounds; the content stays invisible until onSizeChanged
        // calls this again.
        if (width == 0 || height == 0) {
            contentView?.visibility = INVISIBLE
            return
        }
        // 若正在动画，不要打断
        if (moveAnimator != null && moveAnimator!!.isStarted) {
            // schedule a re-check shortly so we can finish the pending update later
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({
                updatePosition()
            }, 50)
            return
        }

        val viewWidth = width
        val viewHeight = height

        // Right and bottom are the largest top-left positions that keep the view on screen.
        // Portrait uses the current display metrics and starts below the status bar.
        // Landscape uses the full screen size.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            bounds.set(0, statusBarHeight, displayMetrics.widthPixels - viewWidth, displayMetrics.heightPixels - viewHeight)
        } else {
            bounds.set(0, 0, screenWidth - viewWidth, screenHeight - viewHeight)
        }

        // CENTER ignores bounds: origin (540, 960) with a 100x80 view gives (490, 920); DEFAULT
        // picks a side by comparing positionParams.x with the centre, as on release.
        when (moveDirection) {
            MoveDirection.DIRECTION_LEFT, MoveDirection.DIRECTION_RIGHT -> {
                floatingLayoutParams.x =
                    when (moveDirection) {
                        MoveDirection.DIRECTION_LEFT -> bounds.left
                        else -> bounds.right
                    }
                floatingLayoutParams.y = positionParams.y.coerceAtLeast(bounds.top).coerceAtMost(bounds.bottom)
            }

            MoveDirection.DIRECTION_TOP -> {
                floatingLayoutParams.x = positionParams.x.coerceAtLeast(bounds.left).coerceAtMost(bounds.right)
                floatingLayoutParams.y = bounds.top
            }

            MoveDirection.DIRECTION_DEFAULT -> {
                val centerX = (screenWidth - viewWidth) / 2
                floatingLayoutParams.x = if (positionParams.x > centerX) bounds.right else bounds.left
                floatingLayoutParams.y = positionParams.y.coerceAtLeast(bounds.top).coerceAtMost(bounds.bottom)
            }

            MoveDirection.DIRECTION_CENTER -> {
                floatingLayoutParams.x = originX - viewWidth / 2
                floatingLayoutParams.y = originY - viewHeight / 2
            }

            MoveDirection.DIRECTION_NONE -> {
                floatingLayoutParams.x =
                    positionParams.x.coerceAtLeast(bounds.left).coerceAtMost(bounds.right)
                floatingLayoutParams.y =
                    positionParams.y.coerceAtLeast(bounds.top).coerceAtMost(bounds.bottom)
            }
        }

        // 检查是否有 pending move：若有则动画
        val performedPending = hasPendingMove
        // A pending reveal animates from its start point to the computed spot instead of jumping
        // there, and is consumed once.
        if (performedPending) {
            hasPendingMove = false
            animateToEdge(pendingX, pendingY, floatingLayoutParams.x, floatingLayoutParams.y)
        } else {
            contentView?.visibility = VISIBLE
            updateWindowLayout()
        }
    }

    /**
     * Only records the spot; nothing moves until updatePosition runs.
     */
    fun setPosition(x: Int, y: Int) {
        orientation = context.resources.configuration.orientation
        originX = x
        originY = y
        positionParams.x = x
        positionParams.y = y
    }

    /**
     * Clamps the target into bounds, runs an 800 ms animator over 0 to 100 whose
     * FloatingMoveListener gets start and target, and resets touch state so a later drag starts
     * fresh.
     */
    private fun animateToEdge(startX: Int, startY: Int, toX: Int, toY: Int) {
        var targetX = toX
        var targetY = toY
        if (bounds.left >= targetX) targetX = bounds.left
        if (targetX > bounds.right) targetX = bounds.right

        if (bounds.top >= targetY) targetY = bounds.top
        if (targetY > bounds.bottom) targetY = bounds.bottom

        moveAnimator = ValueAnimator.ofFloat(0f, 100f)
        moveAnimator?.addUpdateListener(FloatingMoveListener(this, startX, targetX, startY, targetY))
        moveAnimator?.duration = 800L
        moveAnimator?.start()

        touchOffsetX = 0f
        touchOffsetY = 0f
        downRawX = 0f
        downRawY = 0f
        isDragging = false

        val listener = moveListener
        if (listener != null) {
            // As in dispatchTouchEvent the listener must be a MoveListenerAdapter; the
            // PositionSaver posted for one second later replaces any save still pending, so quick
            // successive moves save only the last target.
            val listenerAdapter = listener as MoveListenerAdapter
            val target = listenerAdapter.viewRef.element
            target.pendingSave?.let { target.getHandler().removeCallbacks(it) }
            val save = PositionSaver(listenerAdapter.floatingWindow, targetX, targetY)
            target.pendingSave = save
            target.getHandler().postDelayed(
                save,
                1000L
            )
        }
    }

    /**
     * On rotation the origin and the screen sizes are swapped, e.g. 1080x2340 becomes 2340x1080,
     * so landscape bounds need no new display query.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val newOrientation = newConfig.orientation
        if (newOrientation != orientation) {
            orientation = newOrientation
            val tempEdge = originX
            originX = originY
            originY = tempEdge
            val tempXLimit = screenWidth
            screenWidth = screenHeight
            screenHeight = tempXLimit
        }
        updatePosition()
    }

    override fun onDetachedFromWindow() {
        // 移除所有动画监听
        moveAnimator?.removeAllUpdateListeners()
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The first size after addToWindow is what places the window and, without a pending
        // reveal, shows the content.
        updatePosition()
    }

    fun setContentView(view: View) {
        // Replaces every child; the new view becomes the click target for dispatchClick.
        removeAllViews()
        addView(view)
        contentView = view
    }

    fun setIsClickable(isClickable: Boolean) {
        this.isClickable = isClickable
        // FLAG_NOT_TOUCHABLE lets touches pass to windows behind, so turning clicks off also stops
        // drags.
        if (isClickable) {
            floatingLayoutParams.flags = (floatingLayoutParams.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE.inv())
        } else {
            floatingLayoutParams.flags = (floatingLayoutParams.flags or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
        updateWindowLayout()
    }

    fun setMoveDirection(moveDirection: MoveDirection) {
        if (this.moveDirection != moveDirection) {
            this.moveDirection = moveDirection
            updatePosition()
        }
    }

    override fun getLayoutParams(): WindowManager.LayoutParams {
        // Returns the window params rather than the view's own, so callers edit what addToWindow
        // and updateWindowLayout send.
        return floatingLayoutParams
    }

    /** Marks the listener set on a window; FloatingWindows sets a runnable.MoveListenerAdapter. */
    interface MoveListener

    // Reveal animation: FloatingWindows sets these before adding the window hidden.
    var animateFromPoint = false
    var animateFromX = 0
    var animateFromY = 0

    /** Moves the window from (animateFromX, animateFromY) to its place once it has a size. */
    fun startShowAnimation() {
        // With no size yet, updatePosition returns early and the pending move waits for the call
        // from onSizeChanged.
        if (animateFromPoint) {
            hasPendingMove = true
            pendingX = animateFromX
            pendingY = animateFromY
        }
        updatePosition()
    }

    enum class MoveDirection {
        DIRECTION_CENTER,     // Centered on the origin point
        DIRECTION_DEFAULT,    // Moves to nearest horizontal edge after dragging
        DIRECTION_LEFT,       // Always moves to left edge
        DIRECTION_RIGHT,      // Always moves to right edge
        /**
         * Always moves to the top edge, keeping x.
         */
        DIRECTION_TOP,
        DIRECTION_NONE        // Free drag without edge attraction
    }

    companion object {
        const val DEFAULT_VALUE = 0

        fun isPointInView(view: View, x: Int, y: Int): Boolean {
            // Inclusive on every side with measured size and screen location, e.g. a 100 px wide
            // view at x 50 accepts 50 through 150.
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            val viewX = location[0]
            val viewY = location[1]
            val viewWidth = view.measuredWidth
            val viewHeight = view.measuredHeight
            return (y in viewY..(viewY + viewHeight) && x in viewX..(viewX + viewWidth))
        }

        fun dispatchClick(contentView: View?, x: Float, y: Float) {
            // Clicks the view itself when hit, visible and handled; otherwise each hit child gets
            // performClick, and a hit child that doesn't handle it and is a ViewGroup has its
            // children tried recursively, so several views may receive one click.
            if (contentView != null &&
                isPointInView(contentView, x.toInt(), y.toInt()) &&
                contentView.visibility == View.VISIBLE &&
                contentView.performClick()
            ) {
                return
            }
            if (contentView !is ViewGroup) return
            for (i in 0 until contentView.childCount) {
                val child = contentView.getChildAt(i)
                if (isPointInView(child, x.toInt(), y.toInt()) && !child.performClick() && child is ViewGroup) {
                    for (j in 0 until child.childCount) {
                        dispatchClick(child.getChildAt(j), x, y)
                    }
                }
            }
        }
    }
}
