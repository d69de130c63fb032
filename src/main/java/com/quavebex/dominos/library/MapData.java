package com.quavebex.dominos.library;

import com.google.gson.internal.Primitives;
import com.google.gson.reflect.TypeToken;
import com.quavebex.dominos.interfaces.SingletonMapData;

import java.util.HashMap;

/**
 * <p>
 * Singleton {@link java.util.Map} object which can be used as a {@link java.util.HashMap} with a few additional functionalities.
 * </p>
 */
public class MapData extends HashMap<String, Object> implements SingletonMapData {
    private static MapData mData;
    private static final Object mutex = new Object();

    private MapData() {}

    /**
     * Creates the single instance lazily, under the same mutex that guards the reads and writes
     * below.
     */
    public static SingletonMapData access() {
        synchronized (mutex) {
            return mData == null ? (mData = new MapData()) : mData;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(String id, boolean remove) throws ClassCastException {
        synchronized (mutex) {
            Object container = remove ?
                super.remove(id) :
                super.get(id);

            // Primitives.wrap turns a primitive class into its wrapper, because Class.cast on a
            // primitive class rejects every non-null value. A missing id gives null.
            Class<? super T> type = new TypeToken<T>() {}.getRawType();

            return (T) Primitives.wrap(type).cast(container);
        }
    }

    @Override
    public <T> T get(String id) throws ClassCastException {
        // By default a read removes the entry, so a reference is good for one fetch unless get(id,
        // false) is used.
        return get(id, true);
    }

    /**
     * Starts from the given position and returns it when it is not taken. Otherwise it probes
     * higher values. Keys are the decimal texts of the ids, so the probes look those up.
     */
    private long generateUniqueId(int position) {
        if (!super.containsKey(String.valueOf(position))) return position;
        else {
            long index = position + 1;

            do {
                if (!super.containsKey(String.valueOf(index)))
                    return index;

                index = ++index % Long.MAX_VALUE;
            } while (index != position);

            throw new IndexOutOfBoundsException("No available position");
        }
    }

    private String generateUniqueId(Object key) {
        // The reference is the decimal text of the chosen id. For example, hashCode 42 gives "42"
        // when 42 is not taken. A null key throws here.
        return String.valueOf(generateUniqueId(key.hashCode()));
    }

    /**
     * <p>Adds a given {@link Object} to the current MapData. The object can then be fetched from the instance of this class via the return value from this method.
     * <pre>
     * <code>
     *     // Reference of a SingletonMapData/MapData object.
     *     SingletonMapData mData = MapData.access();
     *
     *     // Assume this is one of the constructor parameters for a certain object.
     *     Object reference = mData.put(new Object());
     *
     *     // Another constructor for the same or different object.
     *     Constructor(Object someObject, String token) {
     *         this.someObject = (Object) mData.get(token, false); // False flag to keep the reference in the MapData object.
     *     }
     * </code>
     * </pre>
     * </p>
     * @param object the object to be added to the {@link MapData} instance.
     * @return A {@link String} representing the reference returned to the caller.
     */
    @Override
    public String put(Object object) {
        synchronized (mutex) {
            // The returned reference is the only handle for a later get or delete.
            String reference = generateUniqueId(object);
            super.put(reference, object);
            return reference;
        }
    }

    @Override
    public void delete(String reference) {
        // Takes the same mutex as put and get so that removals do not interleave with them.
        synchronized (mutex) {
            super.remove(reference);
        }
    }

    @Override
    public void clear() {
        synchronized (mutex) {
            super.clear();
        }
    }
}
