/*
 * Refreshes one slot's toggle icon on a FloatingWidgetPresenter each time callback a fires, and
 * ignores its argument. The kind given at construction fixes the slot number and the two integer
 * constants passed to updateToggleIcon.
 */
package com.caldazo.avengers.floating.presenter;

import androidx.lifecycle.E_2;

public final class StatusObserver implements E_2 {

    public final int kind;

    public final FloatingWidgetPresenter presenter;

    public StatusObserver(FloatingWidgetPresenter floatingWidgetPresenter, int i) {
        this.kind = i;
        this.presenter = floatingWidgetPresenter;
    }

    /**
     * The slot mapping matches ResourceObserver: kinds 0 to 3 give slots 1 to 4, kinds 4 to 6 give
     * slots 6 to 8, and any other kind gives slot 9. The two constants are the first and third of
     * the three that ResourceObserver passes for the same kind.
     */
    @Override // androidx.lifecycle.E_2
    public final void a(Object obj) {
        switch (this.kind) {
            case 0:
                this.presenter.updateToggleIcon(1, 2131231075, 2131231074);
                break;
            case 1:
                this.presenter.updateToggleIcon(2, 2131231079, 2131231078);
                break;
            case 2:
                this.presenter.updateToggleIcon(3, 2131231083, 2131231082);
                break;
            case 3:
                this.presenter.updateToggleIcon(4, 2131231087, 2131231086);
                break;
            case 4:
                this.presenter.updateToggleIcon(6, 2131231091, 2131231090);
                break;
            case 5:
                this.presenter.updateToggleIcon(7, 2131231095, 2131231094);
                break;
            case 6:
                this.presenter.updateToggleIcon(8, 2131231099, 2131231098);
                break;
            default:
                this.presenter.updateToggleIcon(9, 2131231103, 2131231102);
                break;
        }
    }
}
