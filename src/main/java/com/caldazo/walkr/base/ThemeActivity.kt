/*
 * Base activity that localizes its context and installs a base layout holding a status bar, a
 * navigation bar and a content container. Each subclass's layout is put into that container. Bar
 * styling runs at the end of onCreate and again on each theme change, and ad activities get hidden
 * system bars instead of coloured bar views. The flow helpers collect only while the activity is
 * at least STARTED.
 */
package com.caldazo.walkr.base

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.enableEdgeToEdge
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import app.ui.AppSettings
import app.util.LocaleHelper
import com.caldazo.ads.AdActivity
import com.caldazo.walkr.R
import com.caldazo.walkr.theme.ThemeRelativeLayout
import drawable.ThemeAware
import drawable.ThemeColors
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

abstract class ThemeActivity : FragmentActivity(), ThemeAware {

    companion object {
        const val ZERO: Int = 0
    }

    /** 内容容器的资源 ID */
    val contentContainerId: Int = R.id.activity_content

    /** 返回内容根布局 Layout ID，子类重写以设置内容布局 */
    @get:LayoutRes
    open val contentLayoutId: Int = -1

    lateinit var content: ViewGroup

    /**
     * True when this instance is also an AdActivity; applySystemBarStyle then hides the bars
     * instead of colouring them.
     */
    open val isAdActivity: Boolean
        get() = this is AdActivity

    open val isFullScreen: Boolean
        get() = false

    /**
     * Both colour properties delegate to the same-named functions, so subclasses may override
     * either; applySystemBarStyle reads the properties.
     */
    open val navigationBarColor: Int
        @ColorInt get() = navigationBarColor()

    open val statusBarColor: Int
        @ColorInt get() = statusBarColor()

    /** The bars' colours as the older screens give them, as functions. */
    @ColorInt
    open fun navigationBarColor(): Int = ThemeColors.cardColor

    @ColorInt
    open fun statusBarColor(): Int = ThemeColors.cardColor

    /**
     * Wraps the base context with the language from AppSettings before onCreate; final, so no
     * subclass can bypass it.
     */
    final override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(
            LocaleHelper.applyLanguage(newBase, AppSettings.language),
        )
    }

    final override fun onThemeChanged(nightMode: Boolean) {
        applySystemBarStyle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        ThemeColors.addThemeListener(this)

        // 设置基础布局，子类的内容布局随后填充到内容容器中
        setContentView(R.layout.activity_base_layout)

        // The base layout call above went to super because the container did not exist yet; from
        // here on, setContentView fills the container.
        content = findViewById(R.id.activity_content)
        // -1 means the subclass gave no layout; otherwise the layout is inflated and attached to
        // the container.
        if (contentLayoutId != -1) {
            LayoutInflater.from(this@ThemeActivity).inflate(contentLayoutId, content, true)
        }

        // 沉浸系统窗口修饰
        val rootView = findViewById<View>(R.id.activity_root)
        ViewCompat.setOnApplyWindowInsetsListener(rootView, ThemeInsetsListener(this))
        ViewCompat.requestApplyInsets(rootView)

        applySystemBarStyle()
    }

    /**
     * Screens of the older versions set their layout with setContentView: it goes into the content
     * container, so the bar views and the insets stay (the base layout itself is set before it).
     */
    override fun setContentView(@LayoutRes layoutResID: Int) {
        // Falls back to the plain activity call while the base layout is absent, which is how
        // onCreate installs it.
        val container = findViewById<ViewGroup>(contentContainerId) ?: return super.setContentView(layoutResID)
        // Clears earlier content, so each call replaces what contentLayoutId or a previous call
        // put there.
        container.removeAllViews()
        LayoutInflater.from(this).inflate(layoutResID, container, true)
    }

    fun applySystemBarStyle() {
        if (isAdActivity) {
            val controller = WindowCompat.getInsetsController(window, window.decorView)
            // Hides both bars and lets a swipe show them briefly; returns before the bar views are
            // looked up.
            controller.hide(WindowInsetsCompat.Type.systemBars())
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            return
        }
        val statusBar = findViewById<ThemeRelativeLayout>(R.id.view_status_bar)
        val navigationBar = findViewById<ThemeRelativeLayout>(R.id.view_navigation_bar)
        statusBar.fixedColor = statusBarColor
        navigationBar.fixedColor = navigationBarColor
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WindowUtils.setGesture(window)
        }
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = !ThemeColors.nightMode
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightNavigationBars = !ThemeColors.nightMode
    }

    /**
     * 收集 SharedFlow 并转发给观察者
     */
    fun <T> observeFlow(event: MutableSharedFlow<T>, observer: (T) -> Unit) {
        lifecycleScope.launch {
            // Collection is cancelled below STARTED and restarted on return; a StateFlow then
            // redelivers its current value, while a SharedFlow delivers only what it replays.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                event.collect { observer(it) }
            }
        }
    }

    /**
     * 收集 StateFlow 并转发给观察者
     */
    fun <T> observeFlow(event: MutableStateFlow<T>, observer: (T) -> Unit) {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                event.collect { observer(it) }
            }
        }
    }

    fun <T> emit(event: MutableSharedFlow<T>, value: T) {
        // Emits in lifecycleScope so the caller does not suspend; a pending emit is cancelled when
        // the activity is destroyed.
        lifecycleScope.launch {
            event.emit(value)
        }
    }
}
