/*
 * Reacts to system broadcasts: a Wi-Fi or Bluetooth state change refreshes the shared radio state,
 * and a finished boot starts MarvelService only when the stored boot-start setting is on.
 */
package com.caldazo.avengers.service;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.caldazo.avengers.b.SettingsStore;
import com.caldazo.avengers.manager.RadioStateManager;

public class MarvelReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both radio broadcasts lead to the same refresh, and which radio changed is not passed
        // on.
        if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)
                || intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            RadioStateManager.getInstance().refreshState();
        } else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            // The setting is read when the boot broadcast arrives, so a change applies from the
            // next boot.
            if (SettingsStore.getInstance().isBootStartEnabled()) {
                // 开机启动自启服务
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From Android O on, background service starts are restricted, so the service
                    // is started in the foreground and must call startForeground soon after.
                    context.startForegroundService(new Intent(context, MarvelService.class));
                } else {
                    context.startService(new Intent(context, MarvelService.class));
                }
            }
        }
    }

}
