/*
 * Request body holding a map of option keys to boolean choices, sent under the JSON key "gdpr".
 */
package com.quavebex.dominos.retrofit.objects.consent;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class ConsentRequest {

    @SerializedName("gdpr")
    private Map<String, Boolean> gdpr;

    public ConsentRequest(Map<String, Boolean> gdprOption) {
        gdpr = gdprOption;
    }
}
