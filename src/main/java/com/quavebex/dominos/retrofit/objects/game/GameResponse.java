/*
 * Response to a game request: the BaseResponse fields plus a data object, read by Gson from the
 * JSON key "data", holding a message and a win flag.
 */
package com.quavebex.dominos.retrofit.objects.game;

import com.google.gson.annotations.SerializedName;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;

public class GameResponse extends BaseResponse {

    @SerializedName("data")
    private DataGame data;

    /**
     * @return The data
     */
    public DataGame getData() {
        return data;
    }

    /**
     * @param data The data
     */
    public void setData(DataGame data) {
        this.data = data;
    }
}
