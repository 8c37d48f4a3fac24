package app

import android.content.Context
import com.caldazo.avengers.MarvelApp

/** Another name for the running application, MarvelApp. */
object AppContext {
    @JvmStatic
    fun getInstance(): MarvelApp = MarvelApp.instance()

    @JvmStatic
    fun getContext(): Context = MarvelApp.context()
}
