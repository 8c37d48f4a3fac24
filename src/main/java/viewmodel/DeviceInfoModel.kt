package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.adapter.Prefs

/**
 * The app manager's view model, one per activity. sortState holds the sort key (key_sort_by);
 * every change of it makes the app lists (observers of liveData) rebuild, and the list headers
 * (observers of loadAverage) show the new order.
 */
class DeviceInfoModel : ViewModel() {

    val sortState = SortState(Prefs.getSortBy())

    val liveData: LiveData<String> get() = sortState

    val loadAverage: LiveData<String> get() = sortState

    class SortState(value: String) : MutableLiveData<String>(value) {
        /** Sets the value on the main thread; a key equal to the current one changes nothing. */
        fun updateValue(key: String) {
            if (key != value) value = key
        }
    }
}
