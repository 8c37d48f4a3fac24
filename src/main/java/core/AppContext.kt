package core

import android.content.Context
import com.caldazo.avengers.MarvelApp

/** Another name for the running application, MarvelApp, and its launch gate. */
object AppContext {
    @JvmStatic
    fun getInstance(): AppContext = this

    /** The user the rewarded ads are for: the app's launch gate (MarvelApp.interceptor), none in this build. */
    fun getUser(): Any? = MarvelApp.instance().interceptor()

    @JvmStatic
    fun get(): Context = MarvelApp.context()
}
