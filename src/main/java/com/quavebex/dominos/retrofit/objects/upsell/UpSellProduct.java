/*
 * Models an offered product as name, image reference and spec id. It is Serializable because
 * UpSell holds a list of these and must serialize along with them.
 */
package com.quavebex.dominos.retrofit.objects.upsell;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A product offered by an {@link UpSell}.
 */
public class UpSellProduct implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("img")
    private String img;

    @SerializedName("spec_id")
    private String specId;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getSpecId() {
        return specId;
    }
}
