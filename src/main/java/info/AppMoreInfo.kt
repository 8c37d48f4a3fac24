package info

import android.graphics.drawable.Drawable

/** An app of the mid memory page (MemFragment): AppManager's app with the memory its processes hold. */
class AppMoreInfo {
    var name: String? = null
    var label: String? = null
    var icon: Drawable? = null
    var packageName: String = ""
    var memory: Long = 0L
}
