package com.caldazo.avengers.manager

import android.content.Context

// Runs the two startup steps of the device manager one after the other.
suspend fun startDeviceManager(context: Context) {
    AppManager.l0(context)
    // Runs only after l0 returns; H itself takes no context.
    AppManager.H()
}
