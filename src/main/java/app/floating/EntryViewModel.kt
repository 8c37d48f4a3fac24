/*
 * Keeps a title and an icon value as LiveData for each of eight slots, numbered 1 to 4 and 6 to 9,
 * with no slot 5. The init block fills all sixteen values from Prefs when the model is built.
 * After that, saveEntry and saveApp each write one slot's value through AdHelper into
 * PrefsHolder.sp and then set the matching LiveData. Observers therefore see only changes made
 * through these two methods.
 */
package app.floating

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.adapter.AdHelper
import app.adapter.Prefs
import app.prefs.PrefsHolder

class EntryViewModel : ViewModel() {
    /**
     * Titles per slot. The digit in each name is the slot number, not a list position, which is
     * why 5 is absent.
     */
    val entryTitle1 = MutableLiveData<String>()
    val entryTitle2 = MutableLiveData<String>()
    val entryTitle3 = MutableLiveData<String>()
    val entryTitle4 = MutableLiveData<String>()
    val entryTitle6 = MutableLiveData<String>()
    val entryTitle7 = MutableLiveData<String>()
    val entryTitle8 = MutableLiveData<String>()
    val entryTitle9 = MutableLiveData<String>()

    /**
     * Icon values hold whatever string saveApp stored, a package name, not an image.
     */
    val entryIcon1 = MutableLiveData<String>()
    val entryIcon2 = MutableLiveData<String>()
    val entryIcon3 = MutableLiveData<String>()
    val entryIcon4 = MutableLiveData<String>()
    val entryIcon6 = MutableLiveData<String>()
    val entryIcon7 = MutableLiveData<String>()
    val entryIcon8 = MutableLiveData<String>()
    val entryIcon9 = MutableLiveData<String>()

    /**
     * Read once per ViewModel instance, so a stored value that other code changes later is not
     * picked up here.
     */
    init {
        entryTitle1.value = Prefs.getEntryName(1)
        entryTitle2.value = Prefs.getEntryName(2)
        entryTitle3.value = Prefs.getEntryName(3)
        entryTitle4.value = Prefs.getEntryName(4)
        entryTitle6.value = Prefs.getEntryName(6)
        entryTitle7.value = Prefs.getEntryName(7)
        entryTitle8.value = Prefs.getEntryName(8)
        entryTitle9.value = Prefs.getEntryName(9)

        entryIcon1.value = Prefs.getAppName(1)
        entryIcon2.value = Prefs.getAppName(2)
        entryIcon3.value = Prefs.getAppName(3)
        entryIcon4.value = Prefs.getAppName(4)
        entryIcon6.value = Prefs.getAppName(6)
        entryIcon7.value = Prefs.getAppName(7)
        entryIcon8.value = Prefs.getAppName(8)
        entryIcon9.value = Prefs.getAppName(9)
    }

    /**
     * Stores name under "key_entry_<index>" and then sets the matching title; for example, index 6
     * writes "key_entry_6" and entryTitle6.
     */
    fun saveEntry(
        index: Int,
        name: String,
    ) {
        // Index 5 and any index outside 1 to 9 match no branch, so nothing is stored and no
        // LiveData changes.
        when (index) {
            1 -> {
                AdHelper.putString(PrefsHolder.sp, "key_entry_1", name)
                // Assigning value directly requires the main thread under LiveData's rules, so
                // callers must not invoke this from a background thread.
                entryTitle1.value = name
            }
            2 -> {
                AdHelper.putString(PrefsHolder.sp, "key_entry_2", name)
                entryTitle2.value = name
            }
            3 -> {
                AdHelper.putString(PrefsHolder.sp, "key_entry_3", name)
                entryTitle3.value = name
            }
            4 -> {
                AdHelper.putString(PrefsHolder.sp, "key_entry_4", name)
                entryTitle4.value = name
            }
            6 -> {
                AdHelper.putString(PrefsHolder.sp, "key_entry_6", name)
                entryTitle6.value = name
            }
            7 -> {
                AdHelper.putString(PrefsHolder.sp, "key_entry_7", name)
                entryTitle7.value = name
            }
            8 -> {
                AdHelper.putString(PrefsHolder.sp, "key_entry_8", name)
                entryTitle8.value = name
            }
            9 -> {
                AdHelper.putString(PrefsHolder.sp, "key_entry_9", name)
                entryTitle9.value = name
            }
        }
    }

    /**
     * Saves the app of home-app slot index under "key_app_<index>", then updates the matching
     * icon. Index 5 or any unlisted index does nothing.
     */
    fun saveApp(index: Int, packageName: String) {
        val icon = when (index) {
            1 -> entryIcon1
            2 -> entryIcon2
            3 -> entryIcon3
            4 -> entryIcon4
            6 -> entryIcon6
            7 -> entryIcon7
            8 -> entryIcon8
            9 -> entryIcon9
            else -> return
        }
        AdHelper.putStringPref(PrefsHolder.sp, "key_app_$index", packageName)
        // Like saveEntry, this assigns value directly, so it must run on the main thread.
        icon.value = packageName
    }
}
