/*
 * Contract for a named object that builds a View from a Context and can be released.
 */
package com.caldazo.avengers.floating.window;

import android.content.Context;
import android.view.View;

public interface FloatingView2 {
    View createView(Context context);

    String getName();

    void release();
}
