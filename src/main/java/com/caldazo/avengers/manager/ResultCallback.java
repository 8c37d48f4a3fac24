/*
 * Callback that receives a Battery through onResult.
 */
package com.caldazo.avengers.manager;

public interface ResultCallback {
    void onResult(Battery battery);
}
