/*
 * Adapts DeviceManager$scanGarbage$2.compare to BinaryFunction by casting both arguments to
 * Garbage. Arguments of any other type throw ClassCastException.
 */
package com.caldazo.avengers.manager;

import function.BinaryFunction;

public final class GarbageComparator implements BinaryFunction {
    @Override // function.BinaryFunction
    public final Object invoke(Object g1, Object g2) {
        return DeviceManager$scanGarbage$2.compare((Garbage) g1, (Garbage) g2);
    }
}
