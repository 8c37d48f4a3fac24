/*
 * Callable that sets one app's icon on a round image view from a coroutine, at the moment the view
 * asks for it.
 */
package com.caldazo.avengers.popup

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.caldazo.avengers.manager.AppInfo
import com.caldazo.walkr.view.RoundImageView
import kotlinx.coroutines.launch

class AppIconLoader(val popApp: PopApp, val appInfo: AppInfo): (RoundImageView) -> Unit {

    override operator fun invoke(icon: RoundImageView) {
        (popApp.context as LifecycleOwner).lifecycleScope.launch {
            icon.setImageDrawable(appInfo.loadIcon())
        }
    }
}
