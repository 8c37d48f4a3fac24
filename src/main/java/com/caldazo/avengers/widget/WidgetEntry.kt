/*
 * Home-screen widget provider for the entry widget. It is built like the combined widget but only
 * handles the six system-settings click actions, and it redraws through
 * WidgetUpdater.updateEntryWidget. Taps reach onReceive as custom broadcasts, while updates and
 * option changes lead to a redraw of the affected widget id.
 */
package com.caldazo.avengers.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import app.widget.WidgetUpdater

class WidgetEntry : AppWidgetProvider() {

    override fun onEnabled(context: Context) {}
    override fun onDisabled(context: Context) {}

    /**
     * The superclass call keeps standard widget broadcasts flowing to onUpdate and
     * onAppWidgetOptionsChanged. Unknown or null actions match no branch and do nothing. Every
     * launch needs FLAG_ACTIVITY_NEW_TASK because the context is a receiver's, and it also clears
     * the target task. "click_net" leads to the data roaming settings page.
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
        }
    }

    /**
     * Redraws every requested widget id one by one; an empty array triggers no work.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            WidgetUpdater.updateEntryWidget(context, appWidgetId)
        }
    }

    /**
     * Option changes redraw the widget with the same updater, without passing newOptions.
     */
    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        WidgetUpdater.updateEntryWidget(context, appWidgetId)
    }

}
