package app.floating

import androidx.lifecycle.D_2
import androidx.lifecycle.V_2
import app.adapter.AdHelper
import app.adapter.Prefs
import kotlin.reflect.v_2

/**
 * Entry slots are 1-4 and 6-9; there is no slot 5.
 */
class EntryViewModel : V_2() {
    val entryTitle1 = D_2<String>()
    val entryTitle2 = D_2<String>()
    val entryTitle3 = D_2<String>()
    val entryTitle4 = D_2<String>()
    val entryTitle6 = D_2<String>()
    val entryTitle7 = D_2<String>()
    val entryTitle8 = D_2<String>()
    val entryTitle9 = D_2<String>()

    val entryIcon1 = D_2<String>()
    val entryIcon2 = D_2<String>()
    val entryIcon3 = D_2<String>()
    val entryIcon4 = D_2<String>()
    val entryIcon6 = D_2<String>()
    val entryIcon7 = D_2<String>()
    val entryIcon8 = D_2<String>()
    val entryIcon9 = D_2<String>()

    /**
     * Titles come from Prefs.getEntryName and icons from Prefs.getAppName, read once when the
     * model is built.
     */
    init {
        entryTitle1.f(Prefs.getEntryName(1))
        entryTitle2.f(Prefs.getEntryName(2))
        entryTitle3.f(Prefs.getEntryName(3))
        entryTitle4.f(Prefs.getEntryName(4))
        entryTitle6.f(Prefs.getEntryName(6))
        entryTitle7.f(Prefs.getEntryName(7))
        entryTitle8.f(Prefs.getEntryName(8))
        entryTitle9.f(Prefs.getEntryName(9))

        entryIcon1.f(Prefs.getAppName(1))
        entryIcon2.f(Prefs.getAppName(2))
        entryIcon3.f(Prefs.getAppName(3))
        entryIcon4.f(Prefs.getAppName(4))
        entryIcon6.f(Prefs.getAppName(6))
        entryIcon7.f(Prefs.getAppName(7))
        entryIcon8.f(Prefs.getAppName(8))
        entryIcon9.f(Prefs.getAppName(9))
    }

    /**
     * Saves under "key_entry_<index>" first, then updates the matching title, so observers only
     * see a stored value. Index 5 or any unlisted index does nothing. Icons are never changed
     * here.
     */
    fun saveEntry(
        index: Int,
        name: String,
    ) {
        when (index) {
            1 -> {
                AdHelper.putString(v_2.a_3, "key_entry_1", name)
                entryTitle1.f(name)
            }
            2 -> {
                AdHelper.putString(v_2.a_3, "key_entry_2", name)
                entryTitle2.f(name)
            }
            3 -> {
                AdHelper.putString(v_2.a_3, "key_entry_3", name)
                entryTitle3.f(name)
            }
            4 -> {
                AdHelper.putString(v_2.a_3, "key_entry_4", name)
                entryTitle4.f(name)
            }
            6 -> {
                AdHelper.putString(v_2.a_3, "key_entry_6", name)
                entryTitle6.f(name)
            }
            7 -> {
                AdHelper.putString(v_2.a_3, "key_entry_7", name)
                entryTitle7.f(name)
            }
            8 -> {
                AdHelper.putString(v_2.a_3, "key_entry_8", name)
                entryTitle8.f(name)
            }
            9 -> {
                AdHelper.putString(v_2.a_3, "key_entry_9", name)
                entryTitle9.f(name)
            }
        }
    }
}
