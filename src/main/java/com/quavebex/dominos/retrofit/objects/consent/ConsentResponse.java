/*
 * Gson response for a consent screen: a title plus a list of Consent options, on top of the fields
 * of BaseResponse. Both getters return the parsed values as they are, and either may be null.
 */
package com.quavebex.dominos.retrofit.objects.consent;

import com.google.gson.annotations.SerializedName;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;

import java.util.List;

public class ConsentResponse extends BaseResponse {
    @SerializedName("title")
    private String title;

    @SerializedName("options")
    private List<Consent> options;

    public String getTitle() {
        return title;
    }

    public List<Consent> getOptions() {
        return options;
    }
}
