/*
 * Listener notified through onUpdate, with no arguments.
 */
package com.caldazo.avengers.manager;

public interface UpdateListener {
    void onUpdate();
}
