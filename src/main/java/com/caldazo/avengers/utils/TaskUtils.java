package com.caldazo.avengers.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.caldazo.avengers.system.SystemUtils;
import com.caldazo.walkr.util.AppHelper;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * Background work of the one-tap boost (OneBoostActivity).
 */
public final class TaskUtils {

    private TaskUtils() {}

    /** Ends the background processes of the running apps; call it off the main thread. */
    public static void killBackgroundTasks(Context context) {
        try {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> AppHelper.INSTANCE.killBackgroundProcesses(context, continuation));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @SafeVarargs
    public static <P, R> void executeTask(AsyncTask<P, ?, R> task, P... params) {
        SystemUtils.executeTask(task, params);
    }
}
