/*
 * Gson fills the store list from the "stores" key. getStores gives null when that key is missing.
 */
package com.quavebex.dominos.retrofit.objects.stores;

import com.google.gson.annotations.SerializedName;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;

import java.util.List;

public class StoresResponse extends BaseResponse {

    @SerializedName("stores")
    private List<Store> stores;

    public List<Store> getStores() {
        return stores;
    }
}
