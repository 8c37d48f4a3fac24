/*
 * Callback that receives one int value through onValue.
 */
package com.caldazo.avengers.manager;

public interface IntCallback {
    void onValue(int i);
}
