package app.wrapper

import action.Action
import ads.AdsSettings
import android.content.ContentProviderClient
import android.content.Context
import android.database.Cursor
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.GestureDetector
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.core.view.j0_2
import androidx.core.view.q
import androidx.core.view.s_2
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.recyclerview.widget.S_2
import androidx.recyclerview.widget.T_2
import androidx.recyclerview.widget.t0_2
import androidx.recyclerview.widget.w_2
import androidx.work.impl.WorkDatabase
import com.caldazo.avengers.popup.PopSort
import com.caldazo.avengers.popup.SortDismissListener
import com.caldazo.walkr.popup.PopItem
import com.caldazo.walkr.popup.PopMenu
import com.caldazo.walkr.popup.PopMenuListener
import com.caldazo.walkr.view.RadioView
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.internal.ads.Ow
import com.google.android.gms.internal.ads.Ty
import com.google.android.gms.internal.ads.n8
import com.google.android.gms.internal.ads.q8
import com.google.android.gms.internal.consent_sdk.D_2
import com.google.android.gms.internal.consent_sdk.E_2
import com.google.android.gms.internal.consent_sdk.F_2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.common.cache.t_2
import com.google.common.util.concurrent.N_2
import command.ViewAction
import app.adapter.Prefs
import dialog.DismissCallback
import dialog.DismissibleDialog
import event.Event
import event.EventListener
import font.FontCallback
import listener.CancelCallback
import menu.MenuCallback
import com.caldazo.walkr.popup.MenuModel
import menu.SubMenuModel
import model.KeyValueEntry
import provider.ContentQuery
import java.io.Serializable
import java.util.Objects

/**
 * Holds a single [target] object and implements many small callback interfaces;
 * [type] tells which kind of target this instance wraps.
 */
class TypedWrapper(@JvmField var target: Any?, @JvmField val type: Int) :
    ViewAction,
    ContentQuery,
    CancelCallback,
    MenuCallback,
    androidx.appcompat.widget.p_2,
    androidx.profileinstaller.d,
    t0_2,
    DismissCallback,
    PopMenuListener,
    Ty,
    com.google.android.gms.common.internal.d,
    com.google.android.gms.common.internal.c_2,
    F_2,
    EventListener,
    E_2,
    androidx.core.view.n_2,
    com.google.android.material.button.a_2,
    FontCallback,
    com.google.common.base.o_2 {

    constructor(view: View) : this(null, 10) {
        target =
            if (Build.VERSION.SDK_INT >= 30) {
                s_2(view, 0).also { it.b = view }
            } else {
                q(view, 0)
            }
    }

    constructor(context: Context, listener: w_2) : this(GestureDetector(context, listener, null), 8)

    /**
     * A null uri throws here. The client itself can be null when no provider matches, which close
     * and query allow for.
     */
    constructor(context: Context, uri: Uri?) : this(context.contentResolver.acquireUnstableContentProviderClient(uri!!), 1)

    /**
     * Fails fast with NullPointerException on a null overlay.
     */
    constructor(overlay: com.google.android.gms.ads.internal.overlay.m_2) : this(Objects.requireNonNull(overlay), 18)

    // Type 24 keeps no target; every other type starts with an empty radio view list.
    constructor(type: Int) : this(if (type == 24) null else ArrayList<RadioView>(), type)

    override fun onModelsCreated(list: ArrayList<*>?, popMenu: PopMenu) {
        // no-op
    }

    override fun onModelsUpdated(models: ArrayList<*>, popMenu: PopMenu) {
        // no-op
    }

    /**
     * Checks only [selectedView] among the registered radio views; does nothing if it is not registered.
     */
    fun checkOnly(selectedView: RadioView) {
        val views = target as ArrayList<RadioView>
        // An unregistered view leaves every checked state as it was.
        if (!views.contains(selectedView)) return

        for (view in views) {
            view.setCheck(false)
        }
        selectedView.setCheck(true)
    }

    fun addRadioView(view: RadioView?) {
        val views = target as ArrayList<RadioView?>
        // A view already in the list is not added again.
        if (!views.contains(view)) views.add(view)
    }

    fun onOverlayEvent(event: Ow) {
        val overlay = target as com.google.android.gms.ads.internal.overlay.m_2
        val detail = event.b
        // The detail is stored only when it is non-empty and the flag reads false.
        if (!TextUtils.isEmpty(detail)) {
            val flag: n8 = q8.mc
            if (!(AdsSettings.instance.flags.read(flag) as Boolean)) {
                overlay.d = detail
            }
        }
        when (val code = event.a) {
            8152 -> overlay.f("onLMDOverlayOpened", HashMap<String, String>())
            8153 -> overlay.f("onLMDOverlayClicked", HashMap<String, String>())
            8155 -> overlay.f("onLMDOverlayClose", HashMap<String, String>())
            // This clears state without sending any event.
            8157 -> {
                overlay.d = null
                overlay.f = null
                overlay.c = false
            }
            // The error map carries the code as text, for example "8160".
            8160, 8161, 8162 -> {
                val map = HashMap<String, String>()
                map["error"] = code.toString()
                overlay.f("onLMDOverlayFailedToOpen", map)
            }
            else -> {}
        }
    }

    override fun onCancelled() {
        (target as DismissibleDialog).dismissDialog(false, false)
    }

    override fun onDismissed() {
        (target as DismissibleDialog).dismissDialog(false, false)
    }

    override fun o() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Logs the profile install result (with the attached throwable for failures)
     * and passes the code on to the receiver.
     */
    override fun c(resultCode: Int, extras: Serializable?) {
        // Codes not listed log an empty message.
        var resultMsg = ""
        when (resultCode) {
            1 -> resultMsg = "RESULT_INSTALL_SUCCESS"
            2 -> resultMsg = "RESULT_ALREADY_INSTALLED"
            3 -> resultMsg = "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> resultMsg = "RESULT_NOT_WRITABLE"
            5 -> resultMsg = "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> resultMsg = "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> resultMsg = "RESULT_IO_EXCEPTION"
            8 -> resultMsg = "RESULT_PARSE_EXCEPTION"
            10 -> resultMsg = "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> resultMsg = "RESULT_DELETE_SKIP_FILE_SUCCESS"
        }
        // Only codes 6, 7 and 8 log as errors, and for them extras must be a Throwable or null or
        // the cast throws.
        if (resultCode == 6 ||
            resultCode == 7 ||
            resultCode == 8) {
            Log.e("ProfileInstaller", resultMsg, extras as Throwable?)
        } else {
            Log.d("ProfileInstaller", resultMsg)
        }
        (target as ProfileInstallReceiver).resultCode = resultCode
    }

    override fun c0(result: ConnectionResult) {
        (target as com.google.android.gms.common.api.g_2).c0(result)
    }

    override fun b(result: ConnectionResult) {
        val client = target as com.google.android.gms.common.internal.e_2
        if (result.isSuccess) {
            client.d(null, client.s())
        } else {
            val listener = client.p
            if (listener != null) {
                listener.c0(result)
            }
        }
    }

    override fun close() {
        val client = target as ContentProviderClient?
        if (client != null) {
            client.release()
        }
    }

    override fun query(uri: Uri, projection: Array<String>?, selectionArgs: Array<String>?): Cursor? {
        // With no client, the query yields null instead of a cursor.
        val client = target as ContentProviderClient? ?: return null
        return try {
            // The selection is fixed, so selectionArgs must supply exactly the one value for
            // "query = ?".
            client.query(uri, projection, "query = ?", selectionArgs, null, null)
        } catch (e: RemoteException) {
            Log.w("FontsProvider", "Unable to query the content provider", e)
            null
        }
    }

    override fun p(i: Int): View = (target as S_2).u(i)

    override fun r(): Int = (target as S_2).A()

    override fun onItemClick(model: PopItem, popMenu: PopMenu) {
        val popSort = target as PopSort
        popSort.setDismissListener(SortDismissListener(model, popSort))
    }

    override fun isSelected(model: PopItem, popMenu: PopMenu): Boolean =
        Prefs.sortType() == model.key

    override fun perform(view: View): Boolean {
        val behavior = target as SwipeDismissBehavior<*>
        val canSwipe = behavior.canSwipeDismissView(view)
        if (canSwipe) {
            // 1 means the view is laid out right to left, 0 means left to right.
            val originalDirection = if (view.layoutDirection == View.LAYOUT_DIRECTION_RTL) 1 else 0
            // The view moves left when start-to-end meets right to left, or end-to-start meets
            // left to right. Otherwise it moves right.
            val dragLeft = behavior.c == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END && originalDirection != 0 ||
                    behavior.c == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START && originalDirection == 0
            // Shifting by the full width moves the view out of its own bounds, for example by -300
            // for a 300px view moving left.
            val offset = if (dragLeft) -view.width else view.width
            view.offsetLeftAndRight(offset)
            view.alpha = 0f
        }
        return canSwipe
    }

    override fun g(): Int {
        return (target as S_2).let { it.n - it.B() }
    }

    override fun j(view: View): Int {
        val lp = view.layoutParams as T_2
        (target as S_2).let {
            // For example, left 40, a left inset of 8 in b and a margin of 4 give 28.
            return view.left - (view.layoutParams as T_2).b.left - lp.leftMargin
        }
    }

    override fun s(view: View): Int {
        val lp = view.layoutParams as T_2
        (target as S_2).let {
            // For example, right 200, a right inset of 8 in b and a margin of 4 give 212.
            return view.right + (view.layoutParams as T_2).b.right + lp.rightMargin
        }
    }

    override fun l(view: View, insets: j0_2): j0_2? {
        val appBar = (target as AppBarLayout)
        var newInsets: j0_2? = null
        // When fitsSystemWindows is off, null is stored. The caller always gets the insets back
        // unchanged.
        if (appBar.fitsSystemWindows) {
            newInsets = insets
        }
        // The stored insets and the layout change only when the value differs, which avoids a
        // needless relayout.
        if (!Objects.equals(appBar.w, newInsets)) {
            appBar.w = newInsets
            appBar.setWillNotDraw(!(appBar.I != null && appBar.topInset > 0))
            appBar.requestLayout()
        }
        return insets
    }

    override fun onFontLoaded(typeface: Typeface?) {
        val textHelper = target as com.google.android.material.internal.b_2
        if (textHelper.n(typeface)) {
            textHelper.j(false)
        }
    }

    override fun onEvent(event: Event) {
        (target as Action).run()
    }

    override fun apply(o: Any?): Any? {
        (target as t_2).d.m(o)
        // Returns the input unchanged after passing it on.
        return o
    }

    /**
     * Returns the stored job scheduler id and stores the next one; an id outside 0..[maxId]
     * resets the stored value and 0 is returned.
     */
    fun nextJobSchedulerId(maxId: Int): Int {
        // Locks on the class object, so concurrent calls on any instance cannot hand out the same
        // id.
        synchronized(TypedWrapper::class.java) {
            var nextJobSchedulerId = 0
            val database = target as WorkDatabase
            database.c()
            // The finally block makes f() run even when the read or the write throws.
            try {
                val value = database.j().D("next_job_scheduler_id")
                // A missing stored value counts as 0.
                nextJobSchedulerId = value?.toInt() ?: 0
                var nextId = 0
                // Int.MAX_VALUE + 1 would wrap to a negative number, so the next stored id starts
                // over at 0 instead.
                if (nextJobSchedulerId != Int.MAX_VALUE) {
                    nextId = nextJobSchedulerId + 1
                }
                database.j().E(KeyValueEntry("next_job_scheduler_id", nextId))
                database.h()
            } finally {
                database.f()
            }
            // For example, with maxId 100: a stored 5 returns 5 and leaves 6; a stored 120 stores
            // 1 and returns 0. This reset write runs outside the try block.
            if (nextJobSchedulerId !in 0..maxId) {
                (target as WorkDatabase).j().E(KeyValueEntry("next_job_scheduler_id", 1))
                nextJobSchedulerId = 0
            }
            return nextJobSchedulerId
        }
    }

    fun removeObserver(fragment: androidx.fragment.app.i_2, signal: androidx.core.os.d) {
        // The flag is read while holding the signal's lock.
        val isCanceled = synchronized(signal) { signal.a }

        if (!isCanceled) {
            val manager = target as androidx.fragment.app.u_2
            val signals = manager.j
            val set = signals[fragment] as HashSet<androidx.core.os.d>?
            if (set != null &&
                set.remove(signal) &&
                set.isEmpty()) {
                signals.remove(fragment)

                // The follow-up calls run only while fragment.c is below 3.
                if (fragment.c < 3) {
                    manager.g(fragment)
                    // When fragment.Y is null, 0 is passed.
                    manager.M(if (fragment.Y != null) fragment.Y!!.c else 0, fragment)
                }
            }
        }
    }

    fun addObserver(fragment: androidx.fragment.app.i_2, signal: androidx.core.os.d) {
        val signals = (target as androidx.fragment.app.u_2).j

        // Creates the signal set on first use. A repeated signal is kept once.
        if (signals[fragment] == null)
            signals[fragment] = HashSet<androidx.core.os.d>()

        (signals[fragment] as HashSet<androidx.core.os.d>).add(signal)
    }

    override fun zza_4(): N_2 {
        val signalGenerator = target as com.google.android.gms.ads.nonagon.signalgeneration.j_2
        return signalGenerator.K3(signalGenerator.f, null, AdFormat.BANNER.name, null, null, 0, null, Bundle(), null).X.b() as N_2
    }

    override fun zza(): Any? {
        when (type) {
            22 -> return com.google.android.gms.internal.consent_sdk.c_2(
                (target as com.google.android.gms.internal.consent_sdk.b_2).c as com.google.android.gms.internal.consent_sdk.b_2
            )
            else -> {
                // A null target throws IllegalStateException instead of returning null.
                val supplier = target as D_2? ?: throw IllegalStateException()
                return supplier.zza()
            }
        }
    }

    override fun onOpenSubMenu(subMenu: MenuModel): Boolean {
        val presenter = target as androidx.appcompat.widget.l_2
        // The presenter's own f menu is never forwarded.
        if (subMenu === presenter.f) return false

        val callback = presenter.p
        // With no callback set, the sub menu does not open.
        return callback?.onOpenSubMenu(subMenu) ?: false
    }

    override fun onCloseMenu(menuModel: MenuModel, closeAll: Boolean) {
        if (menuModel is SubMenuModel) {
            // A sub menu closes its root menu before the callback is told.
            menuModel.parentMenu.rootMenu().close(false)
        }
        val callback = (target as androidx.appcompat.widget.l_2).p
        callback?.onCloseMenu(menuModel, closeAll)
    }

    companion object {
        @JvmStatic
        fun forCollectionInfo(rowCount: Int, columnCount: Int, selectionMode: Int) =
            TypedWrapper(AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode), 2)
    }
}
