package com.caldazo.avengers.floating

import android.accessibilityservice.AccessibilityService
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.accessibility.AccessibilityEvent

/**
 * Runs the assistant window's screen actions (back, home, recents, power menu, lock, screenshot)
 * as global actions. While the user has not enabled the service, an action opens the system's
 * accessibility settings instead.
 */
class FloatingAccessibilityService : AccessibilityService() {
    override fun onServiceConnected() {
        super.onServiceConnected()
        instance = this
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
    }

    override fun onInterrupt() {
    }

    override fun onDestroy() {
        if (instance === this) instance = null
        super.onDestroy()
    }

    companion object {
        var instance: FloatingAccessibilityService? = null

        fun perform(context: Context, action: Int): Boolean {
            val service = instance
            if (service != null) return service.performGlobalAction(action)
            runCatching {
                context.startActivity(
                    Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                )
            }
            return false
        }
    }
}
