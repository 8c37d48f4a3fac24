package com.caldazo.avengers.app.presenter

import com.caldazo.walkr.presenter.Presenter
import app.model.Model

class InstallerItemPresenter : Presenter() {

    /**
     * Throws unless model is non-null and its arg1 is an InstallerModel.
     */
    override fun bind(model: Model?) {
        model?.arg1 as InstallerModel
    }
}
