/*
 * Deferred action that starts a stored Intent from the context of a BaseSettingItem when it is
 * invoked.
 */
package com.caldazo.avengers.floating.presenter;

import kotlin.jvm.functions.Function0;

import app.setting.BaseSettingItem;

import android.content.Intent;

import kotlin.Unit;

public final class StartActivityAction implements Function0<Object> {
    public final BaseSettingItem target;
    public final Intent intent;

    public StartActivityAction(BaseSettingItem baseSettingItem, Intent intent) {
        this.target = baseSettingItem;
        this.intent = intent;
    }

    /**
     * The context is looked up at invoke time, not at construction, and Unit.INSTANCE fills the
     * Function0<Object> return value.
     */
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        target.getPContext().context().startActivity(intent);
        return Unit.INSTANCE;
    }
}
