/*
 * Holds stateless static helpers for ad rendering and for small layout, string and preference
 * chores. createRenderer chooses between a ps and a Cs by ad format and feature flags, and
 * createConfiguredRenderer calls it, then configures the result only when it is a ps. The two
 * dispatch helpers build JavaScript text and hand it to Ka.b. The object has no fields, so no call
 * depends on another having run first, and a builder passed in by the caller is changed in place.
 */
package app.adapter

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.google.android.gms.ads.internal.client.zzm
import com.google.android.gms.internal.ads.Cs
import com.google.android.gms.internal.ads.Ka
import com.google.android.gms.internal.ads.O8
import com.google.android.gms.internal.ads.Wb
import com.google.android.gms.internal.ads.fG
import com.google.android.gms.internal.ads.n8
import com.google.android.gms.internal.ads.os
import com.google.android.gms.internal.ads.ps
import com.google.android.gms.internal.ads.q8
import com.google.android.gms.internal.ads.ss
import config.AdFlags
import logging.Log2
import time.Clock
import util.CollectionUtils
import java.util.HashMap
import java.util.regex.Pattern
import org.json.JSONObject

object AdHelper {

    @JvmStatic
    fun createRenderer(context: Context, adFormat: Int): os {
        // Every flag check waits on ss.a(); when it is false, every format gets Cs.
        if (ss.a()) {
            // Each group of formats is switched on by its own flag; unknown formats get the no-op renderer
            val enabled: Boolean = when (adFormat - 2) {
                20, 21 -> O8.e.r() as Boolean
                110 -> {
                    val flag: n8 = q8.E9
                    AdFlags.instance.reader.get(flag) as Boolean
                }
                2, 3, 6, 7, 8 -> O8.c.r() as Boolean
                4, 9, 10, 11, 12, 13 -> O8.d.r() as Boolean
                5 -> O8.b.r() as Boolean
                else -> return Cs()
            }
            if (enabled) {
                return ps(context, adFormat)
            }
        }
        return Cs()
    }

    @JvmStatic
    fun createConfiguredRenderer(context: Context, adFormat: Int, eventCode: Int, params: zzm): os {
        val renderer = createRenderer(context, adFormat)
        if (renderer is ps) {
            // These setters run in a fixed order: zza, the event code, then the test devices, with
            // D last and only when its check passes.
            renderer.zza()
            renderer.e(eventCode)
            val testDevices = CollectionUtils.fromRequestField(params.zzm)
            renderer.i(testDevices)
            val privacySettings = params.zzp
            if (!TextUtils.isEmpty(privacySettings)) {
                val baseUrl = privacySettings
                val regex = AdFlags.instance.reader.get(q8.w9) as String
                // Pattern.matches needs the whole string to match the flag's regex, so a URL that
                // only contains a match is not passed to D.
                if (Pattern.matches(regex, baseUrl)) {
                    renderer.D(baseUrl)
                }
            }
        }
        return renderer
    }

    @JvmStatic
    fun dispatchJsCall(webView: Ka, methodName: String?, argsJson: String?) {
        // Nothing is escaped or quoted, and a null name or argument becomes the text null. For
        // example, "f" with "{\"a\":1}" gives f({"a":1});
        webView.b("$methodName($argsJson);")
    }

    @JvmStatic
    fun dispatchIntentEvent(webView: Ka, param: JSONObject) {
        val json = param.toString()
        val sb = StringBuilder()
        // If window.AFMA_ReceiveMessage is undefined, the || fallback calls an empty function, so
        // the script does nothing instead of throwing a JavaScript error.
        sb.append("(window.AFMA_ReceiveMessage || function() {})('openIntentAsync',")
        sb.append(json)
        sb.append(");")
        val dispatchCommand = sb.toString()
        Log2.log("Dispatching AFMA event: $dispatchCommand")
        webView.b(dispatchCommand)
    }

    @JvmStatic
    fun putCurrentTime(clock: Clock, bundle: Bundle, key: String?) {
        val now = System.currentTimeMillis()
        bundle.putLong(key, now)
    }

    @JvmStatic
    fun scaleAndOffset(value: Float, scale: Float, factor: Float, offset: Float): Float {
        // For example, value 5, scale 2, factor 3 and offset 1 give (5 - 2) * 3 + 1 = 10.
        return (value - scale) * factor + offset
    }

    @JvmStatic
    fun dipToPx(complexUnit: Int, value: Float): Int {
        // Uses the system's display metrics, not a Context's, so app-level configuration overrides
        // are not applied. At density 2.0, 16 in COMPLEX_UNIT_DIP becomes 32.0 before rounding.
        val metrics = Resources.getSystem().displayMetrics
        val px = TypedValue.applyDimension(complexUnit, value, metrics)
        return CollectionUtils.roundToInt(px)
    }

    /** The name some screens call [dipToPx] by. */
    @JvmStatic
    fun dimensionToPx(complexUnit: Int, value: Float): Int = dipToPx(complexUnit, value)

    @JvmStatic
    fun dipToPx(complexUnit: Int, value: Int): Int = dipToPx(complexUnit, value.toFloat())

    @JvmStatic
    fun sumWithOffset(a: Int, b: Int, c: Int): Int {
        // Int addition wraps silently on overflow.
        return fG.b(a) + b + c
    }

    @JvmStatic
    fun combineOffsets(a: Int, b: Int, c: Int, d: Int): Int {
        // Evaluated left to right, so 1, 2, 3, 4 give (1 + 2) - 3 + 4 = 4.
        return a + b - c + d
    }

    @JvmStatic
    fun lengthWithOffset(offset: Int, text: String?): Int {
        // A null text turns into the string "null", so it adds 4 to the offset.
        return text.toString().length + offset
    }

    @JvmStatic
    fun toIntExact(value: Long): Int {
        val intValue = value.toInt()
        // Narrowing keeps only the low 32 bits. For example, 2147483648 becomes -2147483648, which
        // widens back to a different value and throws, while every in-range value passes.
        if (value != intValue.toLong()) throw ArithmeticException()
        return intValue
    }

    @JvmStatic
    fun inflateView(parent: ViewGroup, layoutRes: Int, root: ViewGroup?, attachToRoot: Boolean, methodName: String?): View {
        // The inflater comes from parent's context, but the view is inflated against root, which
        // may be a different group or null.
        val inflater = LayoutInflater.from(parent.context)
        // When attachToRoot is true and root is non-null, LayoutInflater returns root, not the
        // inflated child.
        val view: View? = inflater.inflate(layoutRes, root, attachToRoot)
        return view ?: throw NullPointerException("$methodName must not be null")
    }

    @JvmStatic
    fun buildStringWithInts(capacity: Int, value: Int, text: String?): String {
        // Capacity is only the starting buffer size, not a limit. The text goes before the number,
        // so "id" and 7 give "id7", and a null text appends "null".
        return StringBuilder(capacity).append(text).append(value).toString()
    }

    @JvmStatic
    fun buildStringWithInt(intVal: Int, prefix: String, suffix: String?): String {
        return StringBuilder(prefix).append(intVal).append(suffix).toString()
    }

    @JvmStatic
    fun concat3(capacity: Int, str1: String?, str2: String?, str3: String?): String {
        val sb = StringBuilder(capacity)
        sb.append(str1)
        sb.append(str2)
        sb.append(str3)
        return sb.toString()
    }

    @JvmStatic
    fun concat4(capacity: Int, str1: String?, str2: String?, str3: String?, str4: String?): String {
        val sb = StringBuilder(capacity)
        sb.append(str1)
        sb.append(str2)
        sb.append(str3)
        sb.append(str4)
        return sb.toString()
    }

    @JvmStatic
    fun appendIntAndGet(intVal: Int, fixed: String?, sb: StringBuilder): String {
        sb.append(fixed)
        sb.append(intVal)
        return sb.toString()
    }

    @JvmStatic
    fun concatStrings(strA: String?, a: String?): String {
        // A null on either side is joined as the text "null".
        return strA + a
    }

    @JvmStatic
    fun concat3Strings(strA: String, str1: String?, str2: String?): String {
        return StringBuilder(strA)
            .append(str1).append(str2).toString()
    }

    @JvmStatic
    fun appendIntAndString(sb: StringBuilder, prefix: String?, intVal: Int, fixed: String?): String {
        sb.append(prefix)
        sb.append(intVal)
        sb.append(fixed)
        return sb.toString()
    }

    @JvmStatic
    fun appendTwoInts(sb: StringBuilder, str1: String?, intVal1: Int, str2: String?, intVal2: Int): String {
        sb.append(str1)
        sb.append(intVal1)
        sb.append(str2)
        sb.append(intVal2)
        return sb.toString()
    }

    @JvmStatic
    fun appendLong(stringBuilder: StringBuilder, before: String?, value: Long, after: String?) {
        stringBuilder.append(before)
        stringBuilder.append(value)
        stringBuilder.append(after)
    }

    @JvmStatic
    fun appendStrings(stringBuilder: StringBuilder, property: String?, layoutId: String?, status: String?): String {
        stringBuilder.append(property)
        stringBuilder.append(layoutId)
        stringBuilder.append(status)
        return stringBuilder.toString()
    }

    @JvmStatic
    fun appendFour(
        stringBuilder: StringBuilder, formatName: String?,
        s1: String?, s2: String?, s3: String?
    ) {
        stringBuilder.append(formatName)
        stringBuilder.append(s1)
        stringBuilder.append(s2)
        stringBuilder.append(s3)
    }

    @JvmStatic
    fun setRadiusDp(unit: Int, value: Float, radiusUtil: ThemeRectRelativeLayout) {
        val metrics = Resources.getSystem().displayMetrics
        val px = TypedValue.applyDimension(unit, value, metrics)
        radiusUtil.setRadius(CollectionUtils.roundToInt(px))
    }

    @JvmStatic
    fun putTwoInts(intVal: Int, map: HashMap<String, Int>, first: String, intVal2: Int, second: String) {
        // If first and second are the same key, intVal2 overwrites intVal.
        map[first] = intVal
        map[second] = intVal2
    }

    // Throws unless the value is null
    @JvmStatic
    fun requireNull(obj: Any?) {
        // Any non-null value, of any type, throws ClassCastException.
        if (obj != null) throw ClassCastException()
    }

    /** The name the card rows call [requireNull] by. */
    @JvmStatic
    fun checkItem(obj: Any?) = requireNull(obj)

    @JvmStatic
    fun putStringPref(sharedPrefs: android.content.SharedPreferences, key: String, value: String?) {
        val editor = sharedPrefs.edit()
        editor.putString(key, value)
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a failed write is not reported to the caller.
        editor.apply()
    }

    /** The name the floating entries call [putStringPref] by. */
    @JvmStatic
    fun putString(sharedPrefs: android.content.SharedPreferences, key: String, value: String?) = putStringPref(sharedPrefs, key, value)

    @JvmStatic
    fun putBooleanPref(sharedPrefs: android.content.SharedPreferences, key: String, value: Boolean) {
        val editor = sharedPrefs.edit()
        editor.putBoolean(key, value)
        // Same asynchronous apply() as putStringPref.
        editor.apply()
    }

    @JvmStatic
    fun logWarning(message: String?, tag: String, msg: String?) {
        // msg goes first, and tag is joined in front of message, so tag "Ad:" and message "x" give
        // "Ad:x".
        Wb.w(msg, tag + message)
    }

    @JvmStatic
    fun logAppendedInt(sb: StringBuilder, prefix: String?, value: Int, tag: String?) {
        sb.append(prefix)
        sb.append(value)
        // The builder keeps the appended prefix and value after this call, so reusing it adds to
        // the earlier text.
        Wb.w(tag, sb.toString())
    }
}
