/*
 * Runnable that acts on a FloatingAssistantWindow when run. Kind 0 dismisses the window, and every
 * other kind collapses it through setExpanded(false).
 */
package com.caldazo.avengers.floating.window;

public final class DelayedActionTask implements Runnable {
    public final FloatingAssistantWindow owner;
    public final int kind;

    public DelayedActionTask(FloatingAssistantWindow floatingAssistantWindow, int i) {
        this.kind = i;
        this.owner = floatingAssistantWindow;
    }

    /**
     * Kinds 1 to 5 and the default branch all make the same call, so any kind other than 0,
     * including negative values, only collapses the window.
     */
    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                owner.dismiss();
                break;
            case 1:
                owner.setExpanded(false);
                break;
            case 2:
                owner.setExpanded(false);
                break;
            case 3:
                owner.setExpanded(false);
                break;
            case 4:
                owner.setExpanded(false);
                break;
            case 5:
                owner.setExpanded(false);
                break;
            default:
                owner.setExpanded(false);
                break;
        }
    }
}
