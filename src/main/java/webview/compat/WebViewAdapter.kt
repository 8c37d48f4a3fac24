package webview.compat

/**
 * Marks the list row that hosts the app-open ad presenter (AdManager.openAdPresenter): it keeps the
 * row's presenter so the ad can be placed in it.
 */
class WebViewAdapter(val presenter: Any)
