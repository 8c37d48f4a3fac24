package com.caldazo.walkr.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

/**
 * Opens the system screen named by the "permission_name" extra (a Settings action such as
 * ACTION_MANAGE_WRITE_SETTINGS) for this app, then closes. Started from floating windows, which
 * have no activity of their own.
 */
class PermissionActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val action = intent.getStringExtra("permission_name")
        if (action != null) {
            runCatching { startActivity(Intent(action, Uri.parse("package:$packageName"))) }
        }
        finish()
    }
}
