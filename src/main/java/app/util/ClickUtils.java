/*
 * Static helpers that queue work on the main thread's looper and attach click listeners to views,
 * each wrapping the caller's callback before handing it to Android.
 */
package app.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.setting.ViewClickListener;
import app.task.DispatchRunnable;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class ClickUtils {
  /**
   * Built at class load, so runOnMainThread can be called from any thread.
   */
  public static final Handler mainHandler = new Handler(Looper.getMainLooper());

  public static final void runOnMainThread(Function0<Unit> action) {
    mainHandler.post(new DispatchRunnable(action, 4));
  }

  public static final void setClickListener(View view, View.OnClickListener listener) {
    view.setOnClickListener(new ViewClickListener(view, 1, listener));
  }
}
