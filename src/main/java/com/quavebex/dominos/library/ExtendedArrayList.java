package com.quavebex.dominos.library;

import java.util.ArrayList;

/**
 * ArrayList that can tell whether any slot still holds null.
 */
public class ExtendedArrayList<E> extends ArrayList<E> {

    public ExtendedArrayList(int initialCapacity) {
        super(initialCapacity);
    }

    public boolean containsNull() {
        return contains(null);
    }
}
