package app.runnable

/** The overlay-permission dialog's buttons (kind 4): the floating pages' callback does that job. */
typealias OverlayPermissionCallback = callback.MessageCallback
