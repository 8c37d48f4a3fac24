package util

import android.content.Context
import com.caldazo.avengers.MarvelApp

/** Another name for the running application, MarvelApp. */
object AppContextHolder {
    @JvmStatic
    fun appContext(): Context = MarvelApp.context()
}
