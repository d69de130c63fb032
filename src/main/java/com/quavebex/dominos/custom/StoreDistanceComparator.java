/*
 * Sorts stores by ascending distance, so the nearest comes first. Ties are detected with equals on
 * the boxed distance values.
 */
package com.quavebex.dominos.custom;

import com.quavebex.dominos.retrofit.objects.stores.Store;

import java.util.Comparator;

public class StoreDistanceComparator implements Comparator<Store> {

    @Override
    public int compare(Store lhs, Store rhs) {
        if (lhs.getDistance() > rhs.getDistance())
            return 1;
        else if (lhs.getDistance().equals(rhs.getDistance()))
            return 0;
        else return -1;
    }
}
