/*
 * Refreshes one app slot's icon on a FloatingHomeAppPresenter whenever callback a fires, and
 * ignores the callback's argument. The kind given at construction fixes the slot for the
 * instance's whole life. On each call it reads that slot's app name from Prefs and passes it to
 * updateIcon with three integer constants that belong to that slot.
 */
package com.caldazo.avengers.floating.presenter;

import androidx.lifecycle.E_2;

import app.adapter.Prefs;

public final class ResourceObserver implements E_2 {
    public final int kind;
    public final FloatingHomeAppPresenter presenter;

    public ResourceObserver(FloatingHomeAppPresenter floatingHomeAppPresenter, int i) {
        this.kind = i;
        this.presenter = floatingHomeAppPresenter;
    }

    /**
     * Kinds 0 to 3 map to slots 1 to 4 and kinds 4 to 6 map to slots 6 to 8, so slot 5 is never
     * read. Any other kind, including negatives and values above 6, falls through to slot 9. For
     * example, kind 4 reads Prefs.getAppName(6).
     */
    @Override // androidx.lifecycle.E_2
    public final void a(Object obj) {
        // Each kind refreshes the icon of one app slot.
        switch (kind) {
            case 0:
                String appName = Prefs.getAppName(1);
                presenter.updateIcon(appName, 2131231075, 2131231073, 2131231074);
                break;
            case 1:
                String appName2 = Prefs.getAppName(2);
                presenter.updateIcon(appName2, 2131231079, 2131231077, 2131231078);
                break;
            case 2:
                String appName3 = Prefs.getAppName(3);
                presenter.updateIcon(appName3, 2131231083, 2131231081, 2131231082);
                break;
            case 3:
                String appName4 = Prefs.getAppName(4);
                presenter.updateIcon(appName4, 2131231087, 2131231085, 2131231086);
                break;
            case 4:
                String appName5 = Prefs.getAppName(6);
                presenter.updateIcon(appName5, 2131231091, 2131231089, 2131231090);
                break;
            case 5:
                String appName6 = Prefs.getAppName(7);
                presenter.updateIcon(appName6, 2131231095, 2131231093, 2131231094);
                break;
            case 6:
                String appName7 = Prefs.getAppName(8);
                presenter.updateIcon(appName7, 2131231099, 2131231097, 2131231098);
                break;
            default:
                String appName8 = Prefs.getAppName(9);
                presenter.updateIcon(appName8, 2131231103, 2131231101, 2131231102);
                break;
        }
    }
}
