package app.core

import android.content.Context
import com.caldazo.avengers.MarvelApp

/** Another name for the running application, MarvelApp. */
object AppContext {
    @JvmStatic
    fun get(): Context = MarvelApp.context()
}
