/*
 * Builds the RemoteViews for home-screen widgets that show battery level, CPU temperature and RAM
 * usage, either one reading per widget in mini or small form or all three in one combined widget.
 * Every visible piece is painted onto a Bitmap with a Canvas and handed to an ImageView in the
 * layout: rounded backgrounds, text in the theme color and font, and tinted glyphs. Each public
 * builder moves its work onto Dispatchers.Default, then either calls drawMiniView or drawSmallView
 * or builds the combined layout inline. Click targets get PendingIntents from
 * createActivityPendingIntent, which advances the shared requestCode counter on every call.
 */
package com.caldazo.avengers.helper

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LightingColorFilter
import android.graphics.Paint
import android.graphics.RectF
import android.widget.RemoteViews
import com.caldazo.avengers.activity.BatSaveActivity
import com.caldazo.avengers.activity.CpuCoolActivity
import com.caldazo.boat.activity.RamBoostActivity
import com.caldazo.boat.manager.BatInfoManager
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.util.AppLauncher
import com.caldazo.walkr.util.DensityUtil
import com.caldazo.walkr.util.ThemeUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import s1.R

object RemoteViewHelper {

    // incremented so every pending intent gets its own request code
    private var requestCode = 0

    /**
     * The battery level is treated as a fraction and scaled to a whole percent by truncation, so a
     * level of 0.876 becomes 87.6, then 87, then "87". The level is read inside withContext, so it
     * is sampled on the background dispatcher.
     */
    @JvmStatic
    suspend fun buildRemoteBatMini(context: Context): RemoteViews {
        return withContext(Dispatchers.Default) {
            drawMiniView(context, (BatInfoManager.instance.batteryInfo.level * 100).toInt().toString(),
                R.drawable.bat_icon, createActivityPendingIntent(context, BatSaveActivity::class.java))
        }
    }

    /**
     * ram_small_icon is the glyph drawn after the digits, and isShortBg is false, so it sits 19dp
     * down; bat_icon goes into the separate icon tile.
     */
    @JvmStatic
    suspend fun buildRemoteBatSmall(context: Context): RemoteViews {
        return withContext(Dispatchers.Default) {
            drawSmallView(context, (BatInfoManager.instance.batteryInfo.level * 100).toInt().toString(),
                R.drawable.ram_small_icon, false, R.drawable.bat_icon, createActivityPendingIntent(context, BatSaveActivity::class.java))
        }
    }

    /**
     * The label comes from FormatHelper.convert2TempNum, and tapping the widget opens
     * CpuCoolActivity.
     */
    suspend fun buildRemoteCpuMini(context: Context, cpuTemp: Int): RemoteViews {
        return withContext(Dispatchers.Default) {
            drawMiniView(context, FormatHelper.convert2TempNum(cpuTemp), R.drawable.cpu_icon,
                createActivityPendingIntent(context, CpuCoolActivity::class.java))
        }
    }

    /**
     * Passes isShortBg = true, so the cpu_small_icon glyph is drawn 13dp down instead of the 19dp
     * used by the battery and RAM variants.
     */
    suspend fun buildRemoteCpuSmall(context: Context, cpuTemp: Int): RemoteViews {
        return withContext(Dispatchers.Default) {
            drawSmallView(context, FormatHelper.convert2TempNum(cpuTemp), R.drawable.cpu_small_icon, true, R.drawable.cpu_icon, createActivityPendingIntent(context, CpuCoolActivity::class.java))
        }
    }

    /**
     * usedRamRate is shown exactly as given, so 63 becomes "63"; no range is enforced here.
     */
    suspend fun buildRemoteRamMini(context: Context, usedRamRate: Int): RemoteViews {
        return withContext(Dispatchers.Default) {
            drawMiniView(context, usedRamRate.toString(), R.drawable.ram_icon,
                createActivityPendingIntent(context, RamBoostActivity::class.java))
        }
    }

    suspend fun buildRemoteRamSmall(context: Context, usedRamRate: Int): RemoteViews {
        return withContext(Dispatchers.Default) {
            drawSmallView(context, usedRamRate.toString(), R.drawable.ram_small_icon, false, R.drawable.ram_icon, createActivityPendingIntent(context, RamBoostActivity::class.java))
        }
    }

    /**
     * Draws three readings into fixed slots of widget_marvel. A single rounded tile bitmap is
     * shared by all three icon backgrounds, and each reading gets its own click PendingIntent.
     */
    suspend fun buildRemoteMarvel(context: Context, cpuTemp: Int, ramUsage: Int, energy: Float): RemoteViews {
        return withContext(Dispatchers.Default) {
            val marvelRemoteView = RemoteViews(context.packageName, R.layout.widget_marvel)
            // setInt calls setBackgroundResource on the root view by name, so only the background
            // resource changes with the theme.
            if (ThemeManager.instance.isDark) {
                marvelRemoteView.setInt(R.id.root, "setBackgroundResource", R.drawable.bg_dark)
            } else {
                marvelRemoteView.setInt(R.id.root, "setBackgroundResource", R.drawable.bg_light)
            }
        
            // Each CPU and RAM reading is drawn into a 40x24dp bitmap. fontSizeCN serves only as
            // the text baseline y (18dp), not as a text size, and the glyph's x is text length
            // times spaceWidth.
            val height = DensityUtil.dp2px(24f, context)
            val width = DensityUtil.dp2px(40f, context)
            val fontSizeCN = DensityUtil.dp2px(18f, context).toFloat()
            val fontSize = DensityUtil.dp2px(20f, context)
            val spaceWidth = DensityUtil.dp2px(11f, context)
            val textPainter = Paint(Paint.ANTI_ALIAS_FLAG)
            textPainter.color = ThemeUtil.getColor(5)
            textPainter.textSize = fontSize.toFloat()
            textPainter.typeface = ThemeUtil.getTypeface(context, "fonts/marvel.ttf")
            val bitmapPainter = Paint()
            bitmapPainter.isAntiAlias = true
            bitmapPainter.isFilterBitmap = true
            bitmapPainter.isDither = true
            // A LightingColorFilter with multiply set to the theme color and add set to 0
            // multiplies each pixel channel, so the glyphs take on the same tint as the text.
            bitmapPainter.colorFilter = LightingColorFilter(ThemeUtil.getColor(5), 0)

            // This 40dp square with 12dp corners is drawn once and reused as the background for
            // the CPU, RAM and energy icons.
            val circleSize = DensityUtil.dp2px(40f, context)
            val circleRadius = DensityUtil.dp2px(12f, context)
            val circleBitmap = Bitmap.createBitmap(circleSize, circleSize, Bitmap.Config.ARGB_8888)
            val circleCanvas = Canvas(circleBitmap)
            val bgPainter = Paint(Paint.ANTI_ALIAS_FLAG)
            bgPainter.color = ThemeUtil.getColor(2)
            circleCanvas.drawRoundRect(RectF(0f, 0f, circleSize.toFloat(), circleSize.toFloat()),
                circleRadius.toFloat(), circleRadius.toFloat(), bgPainter)

            var cpuBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            var cpuCanvas = Canvas(cpuBitmap)
            val cpuText = FormatHelper.convert2TempNum(cpuTemp)
            cpuCanvas.drawText(cpuText, 0f, fontSizeCN, textPainter)
            // The glyph x grows with character count: a three-character label puts it at 33dp
            // inside the fixed 40dp bitmap.
            cpuCanvas.drawBitmap(BitmapFactory.decodeResource(context.resources, R.drawable.cpu_small_icon),
                cpuText.length * spaceWidth.toFloat(), DensityUtil.dp2px(3f, context).toFloat(), bitmapPainter)
            marvelRemoteView.setImageViewBitmap(R.id.cpu_text, cpuBitmap)
            marvelRemoteView.setImageViewBitmap(R.id.cpu_icon_bg, circleBitmap)
        
            // The cpuBitmap and cpuCanvas variables are reused for the RAM reading. The glyph is
            // lowered to 10dp instead of the 3dp used for CPU.
            cpuBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            cpuCanvas = Canvas(cpuBitmap)
            val ramText = ramUsage.toString()
            cpuCanvas.drawText(ramText, 0f, fontSizeCN, textPainter)
            cpuCanvas.drawBitmap(BitmapFactory.decodeResource(context.resources, R.drawable.ram_small_icon),
                ramText.length * spaceWidth.toFloat(), DensityUtil.dp2px(10f, context).toFloat(), bitmapPainter)
            marvelRemoteView.setImageViewBitmap(R.id.ram_text, cpuBitmap)
            marvelRemoteView.setImageViewBitmap(R.id.ram_icon_bg, circleBitmap)
        
            // energy is scaled by 100 and truncated, so 0.5 becomes "50". Unlike the other two
            // readings, the bitmap width follows the text: two characters give 22 + 12 = 34dp.
            val bText = (energy * 100).toInt().toString()
            cpuBitmap = Bitmap.createBitmap(bText.length * spaceWidth + DensityUtil.dp2px(12f, context), height, Bitmap.Config.ARGB_8888)
            cpuCanvas = Canvas(cpuBitmap)
            cpuCanvas.drawText(bText, 0f, fontSizeCN, textPainter)
            cpuCanvas.drawBitmap(BitmapFactory.decodeResource(context.resources, R.drawable.ram_small_icon),
                spaceWidth * bText.length.toFloat(), DensityUtil.dp2px(10f, context).toFloat(), bitmapPainter)
            marvelRemoteView.setImageViewBitmap(R.id.energy_text, cpuBitmap)
            marvelRemoteView.setImageViewBitmap(R.id.energy_icon_bg, circleBitmap)
        
            // Each call to createActivityPendingIntent advances requestCode, so the three click
            // targets get three distinct request codes.
            marvelRemoteView.setOnClickPendingIntent(R.id.cpu_click, createActivityPendingIntent(
                context, CpuCoolActivity::class.java))
            marvelRemoteView.setOnClickPendingIntent(R.id.ram_click, createActivityPendingIntent(
                context, RamBoostActivity::class.java))
            marvelRemoteView.setOnClickPendingIntent(R.id.bat_click, createActivityPendingIntent(
                context, BatSaveActivity::class.java))

            marvelRemoteView
        }
    }

    /**
     * Builds four layers: a card-sized rounded background in color 0 with a 16dp radius, a text
     * bitmap, a 40dp icon tile in color 2, and the untinted icon. The whole root is the click
     * target.
     */
    private fun drawMiniView(context: Context, text: String, icon: Int, pendingIntent: PendingIntent): RemoteViews {
        val remoteViews = RemoteViews(context.packageName, R.layout.widget_mini)
        val miniWidth = context.resources.getDimensionPixelOffset(R.dimen.mini_width)
        val miniHeight = context.resources.getDimensionPixelOffset(R.dimen.mini_height)
        val radius = DensityUtil.dp2px(16f, context)
        var cpuBitmap = Bitmap.createBitmap(miniWidth, miniHeight, Bitmap.Config.ARGB_8888)
        var cpuPainter = Paint(Paint.ANTI_ALIAS_FLAG)
        cpuPainter.color = ThemeUtil.getColor(0)
        var cpuCanvas = Canvas(cpuBitmap)
        cpuCanvas.drawRoundRect(RectF(0f, 0f, miniWidth.toFloat(), miniHeight.toFloat()), radius.toFloat(), radius.toFloat(), cpuPainter)
        remoteViews.setImageViewBitmap(R.id.background, cpuBitmap)
        val spaceWidth = DensityUtil.dp2px(12f, context)
        val fontHeight = DensityUtil.dp2px(40f, context)
        // The text bitmap is 12dp wide per character and 40dp tall, with the baseline at 28dp, so
        // "87" gives a 24dp-wide bitmap. Empty text would make the width 0, and
        // Bitmap.createBitmap throws IllegalArgumentException for a zero width.
        cpuBitmap = Bitmap.createBitmap(spaceWidth * text.length, fontHeight, Bitmap.Config.ARGB_8888)
        val txtPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        txtPaint.color = ThemeUtil.getColor(5)
        txtPaint.textSize = DensityUtil.dp2px(20f, context).toFloat()
        txtPaint.typeface = ThemeUtil.getTypeface(context, "fonts/marvel.ttf")
        cpuCanvas = Canvas(cpuBitmap)
        cpuCanvas.drawText(text, 0f, DensityUtil.dp2px(28f, context).toFloat(), txtPaint)
        remoteViews.setImageViewBitmap(R.id.text, cpuBitmap)
        val cpuSize = DensityUtil.dp2px(40f, context)
        val cpuRadius = DensityUtil.dp2px(12f, context)
        cpuBitmap = Bitmap.createBitmap(cpuSize, cpuSize, Bitmap.Config.ARGB_8888)
        cpuCanvas = Canvas(cpuBitmap)
        cpuPainter = Paint(Paint.ANTI_ALIAS_FLAG)
        cpuPainter.color = ThemeUtil.getColor(2)
        cpuCanvas.drawRoundRect(RectF(0f, 0f, cpuSize.toFloat(), cpuSize.toFloat()), cpuRadius.toFloat(), cpuRadius.toFloat(), cpuPainter)
        remoteViews.setImageViewBitmap(R.id.icon_background, cpuBitmap)
        // Unlike the glyph in drawSmallView, this icon is decoded and set as-is, with no color
        // filter.
        remoteViews.setImageViewBitmap(R.id.icon, BitmapFactory.decodeResource(context.resources, icon))
        remoteViews.setOnClickPendingIntent(R.id.root, pendingIntent)
        return remoteViews
    }

    /**
     * Like drawMiniView, but bg is a glyph drawn right after the text and tinted with color 5, and
     * isShortBg picks its vertical offset. Width, height and radius come from the small_*
     * dimensions.
     */
    private fun drawSmallView(context: Context, text: String, bg: Int, isShortBg: Boolean, icon: Int, pendingIntent: PendingIntent): RemoteViews {
        val remoteViews = RemoteViews(context.packageName, R.layout.widget_small)
        val width = context.resources.getDimensionPixelOffset(R.dimen.small_width)
        val height = context.resources.getDimensionPixelOffset(R.dimen.small_height)
        val radius = DensityUtil.dp2px(16f, context)
        var cpuBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        var cpuPainter = Paint(Paint.ANTI_ALIAS_FLAG)
        cpuPainter.color = ThemeUtil.getColor(0)
        var cpuCanvas = Canvas(cpuBitmap)
        cpuCanvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius.toFloat(), radius.toFloat(), cpuPainter)
        remoteViews.setImageViewBitmap(R.id.background, cpuBitmap)
        val spaceWidth = DensityUtil.dp2px(11f, context)
        val fontHeight = DensityUtil.dp2px(40f, context)
        // The width is 11dp per character plus 8dp, so "87" gives 22 + 8 = 30dp, and the glyph
        // then starts at 22dp, directly after the text.
        cpuBitmap = Bitmap.createBitmap(text.length * spaceWidth + DensityUtil.dp2px(8f, context), fontHeight, Bitmap.Config.ARGB_8888)
        val txtPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        txtPaint.color = ThemeUtil.getColor(5)
        txtPaint.textSize = DensityUtil.dp2px(20f, context).toFloat()
        txtPaint.typeface = ThemeUtil.getTypeface(context, "fonts/marvel.ttf")
        cpuCanvas = Canvas(cpuBitmap)
        cpuCanvas.drawText(text, 0f, DensityUtil.dp2px(27f, context).toFloat(), txtPaint)
        val bitmapPainter = Paint()
        bitmapPainter.isAntiAlias = true
        bitmapPainter.isFilterBitmap = true
        bitmapPainter.isDither = true
        bitmapPainter.colorFilter = LightingColorFilter(ThemeUtil.getColor(5), 0)
        // The tint comes from the bitmapPainter filter set just above. Without it the glyph keeps
        // the drawable's own colors and will not match the text.
        cpuCanvas.drawBitmap(BitmapFactory.decodeResource(context.resources, bg),
            spaceWidth * text.length.toFloat(), DensityUtil.dp2px(if (isShortBg) 13f else 19f, context).toFloat(), bitmapPainter)
        remoteViews.setImageViewBitmap(R.id.text, cpuBitmap)
        
        val iconSize = DensityUtil.dp2px(40f, context)
        val iconRadius = DensityUtil.dp2px(12f, context)
        cpuBitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888)
        cpuCanvas = Canvas(cpuBitmap)
        cpuPainter = Paint(Paint.ANTI_ALIAS_FLAG)
        cpuPainter.color = ThemeUtil.getColor(2)
        cpuCanvas.drawRoundRect(RectF(0f, 0f, iconSize.toFloat(), iconSize.toFloat()), iconRadius.toFloat(), iconRadius.toFloat(), cpuPainter)
        remoteViews.setImageViewBitmap(R.id.icon_background, cpuBitmap)
        remoteViews.setImageViewBitmap(R.id.icon, BitmapFactory.decodeResource(context.resources, icon))
        remoteViews.setOnClickPendingIntent(R.id.root, pendingIntent)
        return remoteViews
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a non-activity context
     * such as a widget click. CLEAR_TASK makes the started activity replace whatever task it would
     * join. The post-increment passes the current value, then advances the counter, and request
     * codes are part of how Android tells PendingIntents apart.
     */
    private fun createActivityPendingIntent(context: Context, clazz: Class<*>): PendingIntent {
        val intent = Intent(context, clazz)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        return AppLauncher.getActivityPendingIntent(context, intent, requestCode++)
    }

}
