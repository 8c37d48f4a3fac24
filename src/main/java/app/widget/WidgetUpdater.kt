/*
 * Builds RemoteViews for two home-screen widget layouts and pushes them to AppWidgetManager for
 * one widget id. The larger layout has six icon tiles plus clock, storage, apps, floating and
 * sensors tiles; the smaller one has only the six icon tiles. Each update picks card and tile
 * backgrounds from ThemeColors.nightMode and tints 24 dp drawables with the theme color into fresh
 * bitmaps. It also renders titles and values as images through BitmapTextRenderer. Every tile gets
 * its tap action from createClickIntent, aimed at the matching provider class with a per-tile
 * action string. No state is kept between calls, so each update rebuilds the whole view tree from
 * the current theme, time and storage figures.
 */
package app.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LightingColorFilter
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.widget.RemoteViews
import app.adapter.AdHelper
import app.adapter.ValueFormatter
import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager
import com.caldazo.avengers.widget.WidgetCombine
import com.caldazo.avengers.widget.WidgetEntry
import datetime.DateFormatter
import drawable.ThemeAware
import drawable.ThemeColors
import java.util.Date
import util.CollectionUtils
import v2.BitmapTextRenderer

abstract class WidgetUpdater : ThemeAware {
    companion object {
        /**
         * A Handler on the main looper, so anything posted through it runs on the UI thread
         * whichever thread posts it.
         */
        @JvmField
        val handler = Handler(Looper.getMainLooper())

        /**
         * Rebuilds the combine layout for one widget id. Every call creates a new RemoteViews and
         * new bitmaps, and the result replaces what the launcher shows for that id, so nothing
         * from an earlier update carries over. The clock and date text come from the moment of
         * this call and stay fixed until the next update.
         */
        @JvmStatic
        fun updateCombineWidget(context: Context, widgetId: Int) {
            val views = RemoteViews(context.packageName, R.layout.widget_combine)
            // The card background here and the tile background chosen next both follow the same
            // nightMode flag, so the widget is drawn wholly in day or wholly in night style.
            if (ThemeColors.nightMode) views.setInt(
                R.id.widget_background,
                "setBackgroundResource",
                R.drawable.bg_card_night
            )
            else views.setInt(R.id.widget_background, "setBackgroundResource", R.drawable.bg_card)
            val bgResId =
                if (ThemeColors.nightMode) R.drawable.bg_shape_rect_night_widget else R.drawable.bg_shape_rect_widget
            // setInt records a setBackgroundResource call that the launcher runs on each tile's
            // view when it applies the RemoteViews; all eleven tiles share the one drawable.
            views.setInt(R.id.wifi, "setBackgroundResource", bgResId)
            views.setInt(R.id.network, "setBackgroundResource", bgResId)
            views.setInt(R.id.bluetooth, "setBackgroundResource", bgResId)
            views.setInt(R.id.gps, "setBackgroundResource", bgResId)
            views.setInt(R.id.battery, "setBackgroundResource", bgResId)
            views.setInt(R.id.setting, "setBackgroundResource", bgResId)
            views.setInt(R.id.time, "setBackgroundResource", bgResId)
            views.setInt(R.id.apps, "setBackgroundResource", bgResId)
            views.setInt(R.id.storage, "setBackgroundResource", bgResId)
            views.setInt(R.id.floating, "setBackgroundResource", bgResId)
            views.setInt(R.id.sensors, "setBackgroundResource", bgResId)
            // This single theme color feeds both the icon tint and every text image in this
            // method, so icons and labels on this widget match.
            val themeColor = ThemeColors.getThemeColor(5, 0)
            // Destination rectangle for every icon: each decoded drawable is scaled into it
            // whatever its own pixel size, so icons of different resolutions come out at the same
            // size.
            val rect = Rect(
                0,
                0,
                AdHelper.dipToPx(TypedValue.COMPLEX_UNIT_DIP, 24f),
                AdHelper.dipToPx(TypedValue.COMPLEX_UNIT_DIP, 24f)
            )
            val paint = Paint().apply {
                isAntiAlias = true
                isFilterBitmap = true
                isDither = true
                // LightingColorFilter(mul, 0) multiplies each RGB channel by the theme color's
                // channel over 255 and leaves alpha alone. For example, with theme color
                // (0,150,136), a white (255,255,255) pixel becomes (0,150,136), while a grey 128
                // pixel becomes about (0,75,68).
                colorFilter = LightingColorFilter(themeColor, 0)
            }
            // The icon canvas is 24 dp. applyDimension gives 24 × display density in pixels, e.g.
            // 72.0 at density 3.0, before CollectionUtils.roundPx. The metrics come from
            // Resources.getSystem() rather than from the context.
            val tempBitmap24 = Bitmap.createBitmap(
                CollectionUtils.roundPx(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    24f,
                    Resources.getSystem().displayMetrics
                )), AdHelper.dipToPx(TypedValue.COMPLEX_UNIT_DIP, 24f), Bitmap.Config.ARGB_8888
            )
            // A null source rectangle draws the whole decoded image, scaled into rect through the
            // tinting paint.
            Canvas(tempBitmap24).drawBitmap(
                BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.tic_wifi_white
                ), null, rect, paint
            )
            // setImageViewBitmap puts the bitmap into the RemoteViews itself, so each of these
            // bitmaps travels in the update sent to the launcher.
            views.setImageViewBitmap(R.id.wifi_icon, tempBitmap24)
            // In the broadcast case each tile's PendingIntent is told apart by its action and
            // class. For example, "click_wifi" on WidgetCombine and "click_wifi" on WidgetEntry
            // give two different intents.
            views.setOnClickPendingIntent(R.id.wifi, createClickIntent(context, "click_wifi", WidgetCombine::class.java))
            // The same steps repeat for each tile below: a new 24 dp bitmap, the tinted drawable
            // drawn into it, the image set on the tile's icon id, and a click intent with the
            // tile's own action.
            val tempBitmap242 = Bitmap.createBitmap(
                CollectionUtils.roundPx(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    24f,
                    Resources.getSystem().displayMetrics
                )), CollectionUtils.roundPx(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        24f,
                        Resources.getSystem().displayMetrics
                    )
                ), Bitmap.Config.ARGB_8888
            )
            Canvas(tempBitmap242).drawBitmap(BitmapFactory.decodeResource(
                context.resources,
                R.drawable.tic_network
            ), null, rect, paint
            )
            views.setImageViewBitmap(R.id.network_icon, tempBitmap242)
            views.setOnClickPendingIntent(R.id.network, createClickIntent(context, "click_net", WidgetCombine::class.java))
            val tempBitmap243 = Bitmap.createBitmap(
                CollectionUtils.roundPx(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    24f,
                    Resources.getSystem().displayMetrics
                )), CollectionUtils.roundPx(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        24f,
                        Resources.getSystem().displayMetrics
                    )
                ), Bitmap.Config.ARGB_8888
            )
            Canvas(tempBitmap243).drawBitmap(BitmapFactory.decodeResource(
                context.resources,
                R.drawable.developer_board_24px
            ), null, rect, paint
            )
            views.setImageViewBitmap(R.id.bluetooth_icon, tempBitmap243)
            views.setOnClickPendingIntent(R.id.bluetooth, createClickIntent(context, "click_bluetooth", WidgetCombine::class.java))
            val tempBitmap244 = Bitmap.createBitmap(
                CollectionUtils.roundPx(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    24f,
                    Resources.getSystem().displayMetrics
                )), CollectionUtils.roundPx(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        24f,
                        Resources.getSystem().displayMetrics
                    )
                ), Bitmap.Config.ARGB_8888
            )
            Canvas(tempBitmap244).drawBitmap(BitmapFactory.decodeResource(
                context.resources,
                R.drawable.ic_location
            ), null, rect, paint
            )
            views.setImageViewBitmap(R.id.gps_icon, tempBitmap244)
            views.setOnClickPendingIntent(R.id.gps, createClickIntent(context, "click_gps", WidgetCombine::class.java))
            val tempBitmap245 = Bitmap.createBitmap(
                CollectionUtils.roundPx(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    24f,
                    Resources.getSystem().displayMetrics
                )), CollectionUtils.roundPx(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        24f,
                        Resources.getSystem().displayMetrics
                    )
                ), Bitmap.Config.ARGB_8888
            )
            Canvas(tempBitmap245).drawBitmap(BitmapFactory.decodeResource(
                context.resources,
                R.drawable.ic_battery
            ), null, rect, paint
            )
            views.setImageViewBitmap(R.id.battery_icon, tempBitmap245)
            views.setOnClickPendingIntent(R.id.battery, createClickIntent(context, "click_battery", WidgetCombine::class.java))
            val tempBitmap246 = Bitmap.createBitmap(
                CollectionUtils.roundPx(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    24f,
                    Resources.getSystem().displayMetrics
                )), CollectionUtils.roundPx(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        24f,
                        Resources.getSystem().displayMetrics
                    )
                ), Bitmap.Config.ARGB_8888
            )
            Canvas(tempBitmap246).drawBitmap(BitmapFactory.decodeResource(
                context.resources,
                R.drawable.tic_setting
            ), null, rect, paint
            )
            views.setImageViewBitmap(R.id.setting_icon, tempBitmap246)
            views.setOnClickPendingIntent(R.id.setting, createClickIntent(context, "click_setting", WidgetCombine::class.java))
            // The clock tile shows two text images, both at 14 dp: the date from the R.string.date
            // pattern here and the weekday from the EEEE pattern below.
            views.setImageViewBitmap(
                R.id.clock,
                BitmapTextRenderer.renderText(
                    context,
                    DateFormatter.formatRes(Date(), R.string.date),
                    CollectionUtils.roundPx(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        14f,
                        Resources.getSystem().displayMetrics
                    )),
                    themeColor
                )
            )
            views.setImageViewBitmap(
                R.id.date, BitmapTextRenderer.renderText(
                    context,
                    DateFormatter.formatPattern(Date(), "EEEE"),
                    CollectionUtils.roundPx(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        14f,
                        Resources.getSystem().displayMetrics
                    )),
                    themeColor
                )
            )
            // The time tile gets a tap action but no icon bitmap.
            views.setOnClickPendingIntent(R.id.time, createClickIntent(context, "click_time", WidgetCombine::class.java))
            val tempBitmap247 = Bitmap.createBitmap(
                CollectionUtils.roundPx(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    24f,
                    Resources.getSystem().displayMetrics
                )), CollectionUtils.roundPx(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        24f,
                        Resources.getSystem().displayMetrics
                    )
                ), Bitmap.Config.ARGB_8888
            )
            Canvas(tempBitmap247).drawBitmap(BitmapFactory.decodeResource(
                context.resources,
                R.drawable.ic_storage
            ), null, rect, paint
            )
            views.setImageViewBitmap(R.id.storage_icon, tempBitmap247)
            views.setOnClickPendingIntent(R.id.storage, createClickIntent(context, "click_storage", WidgetCombine::class.java))
            // Titles are text images drawn in the theme color rather than layout strings, so their
            // wording ("Used", "Total", "Apps" and the rest) is fixed in this code.
            views.setImageViewBitmap(
                R.id.used_title,
                BitmapTextRenderer.renderText(context, "Used", CollectionUtils.roundPx(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    14f,
                    Resources.getSystem().displayMetrics
                )), themeColor)
            )
            // Used space is total minus free, read through two separate calls. For example, a
            // total of 128 and free space of 40 in the same unit give 88, which
            // ValueFormatter.formatSize then formats.
            views.setImageViewBitmap(
                R.id.used_value,
                BitmapTextRenderer.renderText(
                    context,
                    ValueFormatter.formatSize(AppManager.getTotalStorage() - AppManager.getFreeStorage()),
                    CollectionUtils.roundPx(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            14f,
                            Resources.getSystem().displayMetrics
                        )
                    ),
                    themeColor
                )
            )
            views.setImageViewBitmap(
                R.id.total_title,
                BitmapTextRenderer.renderText(context, "Total", CollectionUtils.roundPx(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    14f,
                    Resources.getSystem().displayMetrics
                )), themeColor)
            )
            // Total shows the getTotalStorage figure on its own, the same figure the used value is
            // derived from.
            views.setImageViewBitmap(
                R.id.total_value,
                BitmapTextRenderer.renderText(
                    context,
                    ValueFormatter.formatSize(AppManager.getTotalStorage()),
                    CollectionUtils.roundPx(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            14f,
                            Resources.getSystem().displayMetrics
                        )
                    ),
                    themeColor
                )
            )
            val tempBitmap248 = Bitmap.createBitmap(
                CollectionUtils.roundPx(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    24f,
                    Resources.getSystem().displayMetrics
                )), CollectionUtils.roundPx(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        24f,
                        Resources.getSystem().displayMetrics
                    )
                ), Bitmap.Config.ARGB_8888
            )
            Canvas(tempBitmap248).drawBitmap(BitmapFactory.decodeResource(
                context.resources,
                R.drawable.ic_android
            ), null, rect, paint
            )
            views.setImageViewBitmap(R.id.apps_icon, tempBitmap248)
            // The apps, floating and sensors tiles pair an icon with a rendered title, while the
            // first six tiles show only an icon.
            views.setImageViewBitmap(
                R.id.apps_title,
                BitmapTextRenderer.renderText(context, "Apps", CollectionUtils.roundPx(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    14f,
                    Resources.getSystem().displayMetrics
                )), themeColor)
            )
            views.setOnClickPendingIntent(R.id.apps, createClickIntent(context, "click_apps", WidgetCombine::class.java))
            val tempBitmap249 = Bitmap.createBitmap(
                CollectionUtils.roundPx(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    24f,
                    Resources.getSystem().displayMetrics
                )), CollectionUtils.roundPx(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        24f,
                        Resources.getSystem().displayMetrics
                    )
                ), Bitmap.Config.ARGB_8888
            )
            Canvas(tempBitmap249).drawBitmap(BitmapFactory.decodeResource(
                context.resources,
                R.drawable.tic_float
            ), null, rect, paint
            )
            views.setImageViewBitmap(R.id.floating_icon, tempBitmap249)
            views.setImageViewBitmap(
                R.id.floating_title,
                BitmapTextRenderer.renderText(context, "Floating", CollectionUtils.roundPx(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        14f,
                        Resources.getSystem().displayMetrics
                    )
                ), themeColor)
            )
            views.setOnClickPendingIntent(R.id.floating, createClickIntent(context, "click_floating", WidgetCombine::class.java))
            val tempBitmap250 = Bitmap.createBitmap(
                CollectionUtils.roundPx(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    24f,
                    Resources.getSystem().displayMetrics
                )), CollectionUtils.roundPx(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        24f,
                        Resources.getSystem().displayMetrics
                    )
                ), Bitmap.Config.ARGB_8888
            )
            Canvas(tempBitmap250).drawBitmap(BitmapFactory.decodeResource(
                context.resources,
                R.drawable.ic_sensors
            ), null, rect, paint
            )
            views.setImageViewBitmap(R.id.sensors_icon, tempBitmap250)
            views.setImageViewBitmap(
                R.id.sensors_title,
                BitmapTextRenderer.renderText(context, "Sensors", CollectionUtils.roundPx(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        14f,
                        Resources.getSystem().displayMetrics
                    )
                ), themeColor)
            )
            views.setOnClickPendingIntent(R.id.sensors, createClickIntent(context, "click_sensor", WidgetCombine::class.java))
            // Any exception thrown while pushing the views is caught and dropped, so the widget
            // keeps its previous look and the caller is not told.
            try {
                AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views)
            } catch (e: Exception) {
            }
        }

        /**
         * Returns the tap action for one tile. On API 29 and up it first runs the provider's
         * onReceive with this action against a wrapper context. If that starts an activity, the
         * intent becomes an activity PendingIntent. Otherwise, and on older versions, it returns a
         * broadcast PendingIntent to cls with the action.
         */
        @JvmStatic
        fun createClickIntent(context: Context, action: String, cls: Class<*>): PendingIntent {
            // From API 29 a broadcast receiver may not start activities, so the tile opens its
            // screen directly: the provider's own onReceive names the screen for the action.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Holds whatever intent onReceive passes to startActivity: the last one wins if it
                // is called more than once, and it stays null if never.
                var target: Intent? = null
                // The wrapper forwards every other Context call to the real context, so anything
                // else onReceive does with it takes effect now, during the widget update, not at
                // tap time.
                val capture = object : ContextWrapper(context) {
                    override fun startActivity(intent: Intent) { target = intent }
                }
                (cls.getDeclaredConstructor().newInstance() as BroadcastReceiver)
                    .onReceive(capture, Intent(context, cls).setAction(action))
                // The receiver is built by reflection, so cls needs an accessible no-argument
                // constructor and must extend BroadcastReceiver; otherwise the reflective or cast
                // exception leaves this method. A captured intent returns from the whole function
                // through the inline let.
                target?.let {
                    // FLAG_UPDATE_CURRENT keeps one PendingIntent per matching intent and replaces
                    // its extras on each update. FLAG_IMMUTABLE stops a fill-in intent given to
                    // send() from changing it.
                    return PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                }
            }
            // Fallback for API below 29, or when onReceive started no activity for this action:
            // the tap becomes a broadcast to cls carrying the action, handled by its onReceive at
            // tap time.
            val intent = Intent(context, cls)
            intent.setAction(action)
            // All tiles share request code 0, but broadcast PendingIntents stay apart because
            // Intent.filterEquals compares the action. For example, "click_wifi" and "click_net"
            // on the same class give two entries.
            return PendingIntent.getBroadcast(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )!!
        }

        /**
         * Does the same steps as updateCombineWidget for the entry layout, with only the six icon
         * tiles, no text images, and taps routed to WidgetEntry.
         */
        @JvmStatic
        fun updateEntryWidget(context: Context, widgetId: Int) {
            val views = RemoteViews(context.packageName, R.layout.widget_entry)
            if (ThemeColors.nightMode) views.setInt(
                R.id.widget_background,
                "setBackgroundResource",
                R.drawable.bg_card_night
            )
            else views.setInt(R.id.widget_background, "setBackgroundResource", R.drawable.bg_card)
            // Only these six tile ids take the night or day tile background in this layout.
            val bgResId =
                if (ThemeColors.nightMode) R.drawable.bg_shape_rect_night_widget else R.drawable.bg_shape_rect_widget
            views.setInt(R.id.wifi, "setBackgroundResource", bgResId)
            views.setInt(R.id.network, "setBackgroundResource", bgResId)
            views.setInt(R.id.bluetooth, "setBackgroundResource", bgResId)
            views.setInt(R.id.gps, "setBackgroundResource", bgResId)
            views.setInt(R.id.battery, "setBackgroundResource", bgResId)
            views.setInt(R.id.setting, "setBackgroundResource", bgResId)
            val rect = Rect(
                0,
                0,
                AdHelper.dipToPx(TypedValue.COMPLEX_UNIT_DIP, 24f),
                AdHelper.dipToPx(TypedValue.COMPLEX_UNIT_DIP, 24f)
            )
            val paint = Paint().apply {
                isAntiAlias = true
                isFilterBitmap = true
                isDither = true
                // The theme color goes straight into the filter because in this layout only the
                // icons are tinted; no text is rendered here.
                colorFilter = LightingColorFilter(ThemeColors.getThemeColor(5, 0), 0)
            }
            // Each tile gets its own bitmap and none is reused across tiles, so an image already
            // handed to setImageViewBitmap is never drawn over by a later icon.
            val tempBitmap = Bitmap.createBitmap(
                CollectionUtils.roundPx(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    24f,
                    Resources.getSystem().displayMetrics
                )), AdHelper.dipToPx(TypedValue.COMPLEX_UNIT_DIP, 24f), Bitmap.Config.ARGB_8888
            )
            Canvas(tempBitmap).drawBitmap(BitmapFactory.decodeResource(
                context.resources,
                R.drawable.tic_wifi_white
            ), null, rect, paint
            )
            views.setImageViewBitmap(R.id.wifi_icon, tempBitmap)
            // The actions match those of the combine widget but target WidgetEntry, so
            // WidgetEntry's onReceive decides what each tap does.
            views.setOnClickPendingIntent(R.id.wifi, createClickIntent(context, "click_wifi", WidgetEntry::class.java))
            val tempBitmap2 = Bitmap.createBitmap(
                CollectionUtils.roundPx(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    24f,
                    Resources.getSystem().displayMetrics
                )), CollectionUtils.roundPx(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        24f,
                        Resources.getSystem().displayMetrics
                    )
                ), Bitmap.Config.ARGB_8888
            )
            Canvas(tempBitmap2).drawBitmap(BitmapFactory.decodeResource(
                context.resources,
                R.drawable.tic_network
            ), null, rect, paint
            )
            views.setImageViewBitmap(R.id.network_icon, tempBitmap2)
            views.setOnClickPendingIntent(R.id.network, createClickIntent(context, "click_net", WidgetEntry::class.java))
            val tempBitmap3 = Bitmap.createBitmap(
                CollectionUtils.roundPx(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    24f,
                    Resources.getSystem().displayMetrics
                )), CollectionUtils.roundPx(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        24f,
                        Resources.getSystem().displayMetrics
                    )
                ), Bitmap.Config.ARGB_8888
            )
            Canvas(tempBitmap3).drawBitmap(BitmapFactory.decodeResource(
                context.resources,
                R.drawable.developer_board_24px
            ), null, rect, paint
            )
            views.setImageViewBitmap(R.id.bluetooth_icon, tempBitmap3)
            views.setOnClickPendingIntent(R.id.bluetooth, createClickIntent(context, "click_bluetooth", WidgetEntry::class.java))
            val tempBitmap4 = Bitmap.createBitmap(
                CollectionUtils.roundPx(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    24f,
                    Resources.getSystem().displayMetrics
                )), CollectionUtils.roundPx(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        24f,
                        Resources.getSystem().displayMetrics
                    )
                ), Bitmap.Config.ARGB_8888
            )
            Canvas(tempBitmap4).drawBitmap(BitmapFactory.decodeResource(
                context.resources,
                R.drawable.ic_location
            ), null, rect, paint
            )
            views.setImageViewBitmap(R.id.gps_icon, tempBitmap4)
            views.setOnClickPendingIntent(R.id.gps, createClickIntent(context, "click_gps", WidgetEntry::class.java))
            val tempBitmap5 = Bitmap.createBitmap(
                CollectionUtils.roundPx(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    24f,
                    Resources.getSystem().displayMetrics
                )), CollectionUtils.roundPx(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        24f,
                        Resources.getSystem().displayMetrics
                    )
                ), Bitmap.Config.ARGB_8888
            )
            Canvas(tempBitmap5).drawBitmap(BitmapFactory.decodeResource(
                context.resources,
                R.drawable.ic_battery
            ), null, rect, paint
            )
            views.setImageViewBitmap(R.id.battery_icon, tempBitmap5)
            views.setOnClickPendingIntent(R.id.battery, createClickIntent(context, "click_battery", WidgetEntry::class.java))
            val tempBitmap6 = Bitmap.createBitmap(
                CollectionUtils.roundPx(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    24f,
                    Resources.getSystem().displayMetrics
                )), CollectionUtils.roundPx(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        24f,
                        Resources.getSystem().displayMetrics
                    )
                ), Bitmap.Config.ARGB_8888
            )
            Canvas(tempBitmap6).drawBitmap(BitmapFactory.decodeResource(
                context.resources,
                R.drawable.tic_setting
            ), null, rect, paint
            )
            views.setImageViewBitmap(R.id.setting_icon, tempBitmap6)
            views.setOnClickPendingIntent(R.id.setting, createClickIntent(context, "click_setting", WidgetEntry::class.java))
            // As in the combine update, a failure here is swallowed and the previous widget look
            // stays on screen.
            try {
                AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views)
            } catch (e: Exception) {
            }
        }

        /**
         * Looks up the placed widget ids for one provider in this app's package. providerName must
         * be the provider's full class name, e.g. WidgetCombine::class.java.name, since
         * ComponentName pairs the package with a class name.
         */
        @JvmStatic
        fun getWidgetIds(
            app: MarvelApp,
            providerName: String
        ): IntArray {
            val name = ComponentName(app.packageName, providerName)
            return AppWidgetManager.getInstance(app).getAppWidgetIds(name)
        }
    }
}
