/*
 * Gives each resource CleanActivity uses its own name, grouped by resource type. Each value is
 * read from the app's R class when its holder object is first used.
 */
package res

import com.caldazo.avengers.R

/** Resource holders of CleanActivity: its names for the app's R values. */
object Ids {
    val recyclerView = R.id.recycler_view
    val romSize = R.id.rom_size
    val romSizeUnit = R.id.rom_size_unit
    val buttonClean = R.id.button_clean
    val cleanRotate = R.id.clean_rotate
    val cleanIcon = R.id.clean_icon
    val cleanIconContainer = R.id.clean_icon_container
}

object Layouts {
    val activityClean = R.layout.activity_clean
}

object Strings {
    val cleanDone = R.string.clean_done
    val cleanNothing = R.string.clean_nothing
}

object Drawables {
    val icCleanDone = R.drawable.ic_clean_done
}
