/*
 * Gson fills the store id from the "id" key, and the id stays null when the response has no such
 * key.
 */
package com.quavebex.dominos.retrofit.objects.address;

import com.google.gson.annotations.SerializedName;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;

/**
 * The store that serves the requested coordinates.
 */
public class StoreCoordinatesResponse extends BaseResponse {

    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }
}
