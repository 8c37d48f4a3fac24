package app.format

/** Switch of the in-app review prompt (task DispatchRunnable kind 3): on in this build. */
object DateFormatter {
    @JvmField
    var reviewEnabled = true
}
