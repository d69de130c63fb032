package com.quavebex.dominos.retrofit.objects.stores;

import com.google.gson.annotations.SerializedName;

/**
 * An order time the server offers, with the store that serves it.
 */
public class StoreTime {

    @SerializedName("time")
    private String time;

    @SerializedName("store_id")
    private String storeId;

    public String getTime() {
        return time;
    }

    public String getStoreId() {
        return storeId;
    }
}
