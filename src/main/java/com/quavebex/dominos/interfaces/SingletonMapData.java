package com.quavebex.dominos.interfaces;

/**
 * In-memory store that hands out a String reference for each object put in it.
 */
public interface SingletonMapData {

    <T> T get(String id) throws ClassCastException;

    <T> T get(String id, boolean remove) throws ClassCastException;

    String put(Object object);

    void delete(String reference);
}
