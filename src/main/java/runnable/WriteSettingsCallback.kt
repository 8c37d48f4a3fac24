package runnable

/** The write-settings permission dialog's buttons (kind 11): the floating pages' callback does that job. */
typealias WriteSettingsCallback = callback.MessageCallback
