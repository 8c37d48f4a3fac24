package app

import com.caldazo.avengers.MarvelApp

/** Another name for the running application, MarvelApp. */
object AppContext {
    @JvmStatic
    fun getInstance(): MarvelApp = MarvelApp.instance()
}
