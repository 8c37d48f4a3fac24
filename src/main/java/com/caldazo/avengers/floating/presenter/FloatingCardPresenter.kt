package com.caldazo.avengers.floating.presenter

import android.content.Intent
import android.view.View
import com.caldazo.walkr.presenter.PresenterContext
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.model.Model
import com.caldazo.walkr.presenter.Presenter

/**
 * Base of the floating list cards (clock, timer, assistant and home-app rows): keeps the bound
 * model's payload and gives the cards their root view, presenter context, typed LiveData
 * observers and the intent of the page a card opens.
 */
abstract class FloatingCardPresenter(val tag: Int) : Presenter() {
    var model: Any? = null

    fun getRootView(): View = view

    @JvmName("floatingContext")
    fun getPContext(): PresenterContext = pContext

    @JvmName("observeTypedLiveData")
    fun <T> observeLiveData(liveData: LiveData<T>, action: Observer<T>) {
        liveData.observe(pContext.lifecycleOwner(), action)
    }

    override fun bind(model: Model?) {
        this.model = model?.arg1
    }

    abstract fun createIntent(): Intent?
}
