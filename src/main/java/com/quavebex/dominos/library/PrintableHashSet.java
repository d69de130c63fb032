/*
 * Prints a HashSet as braces around its elements in iteration order, each padded by spaces, e.g. {
 * a  b }.
 */
package com.quavebex.dominos.library;

import java.util.HashSet;

public class PrintableHashSet<E> extends HashSet<E> {
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("{");

        for (Object o : this) {
            sb.append(" ").append(o.toString()).append(" ");
        }

        sb.append("}");

        return sb.toString();
    }
}
