package com.caldazo.avengers.manager

import android.content.Context

// Runs the two startup steps of the device manager one after the other.
suspend fun startDeviceManager(context: Context) {
    DeviceManager.l0(context)
    // Runs only after l0 returns; H itself takes no context.
    DeviceManager.H()
}
