package kotlin.reflect

/** The app's preferences holder under the name its callers import. */
typealias v_2 = app.prefs.PrefsHolder
