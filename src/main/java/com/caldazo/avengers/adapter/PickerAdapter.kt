package com.caldazo.avengers.adapter

import app.adapter.PresenterAdapter

/** The picker dialogs' list adapter: PresenterAdapter's picker family (rows 1005, 1006). */
fun PickerAdapter(): PresenterAdapter = PresenterAdapter(2)
