/*
 * Runnable that collapses a HomeAppWindow by calling setExpanded(false) when run. Both switch
 * branches make that same call, so kind does not change the outcome.
 */
package com.caldazo.avengers.floating.window;

public final class DelayedHideTask implements Runnable {
    public final HomeAppWindow owner;
    public final int kind;

    public DelayedHideTask(HomeAppWindow homeAppWindow, int i) {
        this.kind = i;
        this.owner = homeAppWindow;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                owner.setExpanded(false);
                break;
            default:
                owner.setExpanded(false);
                break;
        }
    }
}
