/*
 * Home-screen widget provider for the combined widget. Its views are drawn by
 * WidgetUpdater.updateCombineWidget, both on update and when the widget's options change. Taps
 * arrive as broadcasts with custom "click_*" actions, and onReceive turns each one into an
 * activity launch. Some actions open system settings pages and three open this app's sensor, apps
 * and floating screens.
 */
package com.caldazo.avengers.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import com.caldazo.avengers.app.AppActivity
import com.caldazo.avengers.floating.FloatingActivity
import com.caldazo.avengers.sensor.SensorActivity
import app.widget.WidgetUpdater

class WidgetCombine : AppWidgetProvider() {

    override fun onEnabled(context: Context) {}
    override fun onDisabled(context: Context) {}

    /**
     * super.onReceive runs first so that standard widget broadcasts still reach onUpdate and
     * onAppWidgetOptionsChanged. The action is then matched against the click actions, with the
     * literal on the left so a null action matches nothing. Any unknown action is ignored. Each
     * intent sets FLAG_ACTIVITY_NEW_TASK, which a receiver context needs to start an activity, and
     * FLAG_ACTIVITY_CLEAR_TASK to clear the target's task first. Note that "click_net" opens the
     * data roaming page.
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        when {
            "click_wifi" == intent.action ->
                context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK })
            "click_net" == intent.action ->
                context.startActivity(Intent(Settings.ACTION_DATA_ROAMING_SETTINGS).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK })
            "click_bluetooth" == intent.action ->
                context.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK })
            "click_gps" == intent.action ->
                context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK })
            "click_battery" == intent.action ->
                context.startActivity(Intent(Intent.ACTION_POWER_USAGE_SUMMARY).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK })
            "click_setting" == intent.action ->
                context.startActivity(Intent(Settings.ACTION_SETTINGS).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK })
            "click_time" == intent.action ->
                context.startActivity(Intent(Settings.ACTION_DATE_SETTINGS).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK })
            "click_storage" == intent.action ->
                context.startActivity(Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK })
            "click_sensor" == intent.action ->
                context.startActivity(Intent(context, SensorActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK })
            "click_apps" == intent.action ->
                context.startActivity(Intent(context, AppActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK })
            "click_floating" == intent.action ->
                context.startActivity(Intent(context, FloatingActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK })
        }
    }

    /**
     * Each widget id is redrawn on its own, so three placed widgets cause three updater calls; an
     * empty array does nothing.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            WidgetUpdater.updateCombineWidget(context, appWidgetId)
        }
    }

    /**
     * A resize or other options change triggers the same redraw as an update, and newOptions is
     * not passed on.
     */
    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        WidgetUpdater.updateCombineWidget(context, appWidgetId)
    }

}
