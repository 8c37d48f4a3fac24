/*
 * Routes a click on a HomeAppWindow to one fixed action chosen by kind: selecting a slot through
 * setMode, collapsing the window, or expanding it.
 */
package com.caldazo.avengers.floating.window;

import android.view.View;

public final class ClickHandler implements View.OnClickListener {
    public final HomeAppWindow owner;
    public final int kind;

    public ClickHandler(HomeAppWindow appWindow, int i) {
        this.kind = i;
        this.owner = appWindow;
    }

    /**
     * Kind 1 collapses the window, so the slot kinds skip it: kind 0 selects slot 1, and kinds 2
     * to 8 select slots 2, 3, 4, 6, 7, 8 and 9. Any kind outside 0 to 8, such as 9 or -1, expands
     * the window.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                owner.setMode(1);
                break;
            case 1:
                owner.setExpanded(false);
                break;
            case 2:
                owner.setMode(2);
                break;
            case 3:
                owner.setMode(3);
                break;
            case 4:
                owner.setMode(4);
                break;
            case 5:
                owner.setMode(6);
                break;
            case 6:
                owner.setMode(7);
                break;
            case 7:
                owner.setMode(8);
                break;
            case 8:
                owner.setMode(9);
                break;
            default:
                owner.setExpanded(true);
                break;
        }
    }
}
