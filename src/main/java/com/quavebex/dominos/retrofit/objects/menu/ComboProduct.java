package com.quavebex.dominos.retrofit.objects.menu;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A product offered in a deal step, limited to the listed specs.
 */
public class ComboProduct {

    @SerializedName("id")
    private String id;

    @SerializedName("spec_ids")
    private List<String> specIds;

    public String getId() {
        return id;
    }

    public List<String> getSpecIds() {
        return specIds;
    }
}
