/*
 * Immutable pair of an int index and an object; the constructor takes the value first and the
 * index second.
 */
package com.caldazo.avengers.floating.window;

public final class IndexedHolder {
    public final int index;
    public final Object value;

    public IndexedHolder(Object value, int i) {
        this.index = i;
        this.value = value;
    }
}
