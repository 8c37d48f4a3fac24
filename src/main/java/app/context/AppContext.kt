package app.context

import com.caldazo.avengers.MarvelApp

/** Another name for the running application, MarvelApp. */
object AppContext {
    @JvmStatic
    fun getApp(): MarvelApp = MarvelApp.instance()
}
