package com.caldazo.avengers.floating.window;

import android.view.Choreographer;

public final class FrameTicker implements Choreographer.FrameCallback {
    public final FloatingPfs host;

    public FrameTicker(FloatingPfs floatingPfs) {
        this.host = floatingPfs;
    }

    @Override // android.view.Choreographer.FrameCallback
    public final void doFrame(long j) {
        // Count the frame and keep listening for the next one.
        host.frameCount++;
        // This repeats until removed from host.choreographer, so stopping it needs
        // removeFrameCallback with this same instance.
        host.choreographer.postFrameCallback(this);
    }
}
