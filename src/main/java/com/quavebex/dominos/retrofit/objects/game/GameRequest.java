/*
 * Request body carrying a single code, serialized by Gson under the JSON key "code".
 */
package com.quavebex.dominos.retrofit.objects.game;

import com.google.gson.annotations.SerializedName;

public class GameRequest {

    @SerializedName("code")
    private String code;

    public GameRequest(String code) {
        this.code = code;
    }
}
