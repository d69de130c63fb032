package com.quavebex.dominos.retrofit.objects.menu;

import com.google.gson.annotations.SerializedName;

/**
 * A dough (pan) of the menu; "pan" is the key that Pansize refers to.
 */
public class Pan {

    @SerializedName("pan")
    private String pan;

    @SerializedName("pan_name")
    private String panName;

    @SerializedName("pan_description")
    private String panDescription;

    @SerializedName("image_url")
    private String imageUrl;

    public String getPan() {
        return pan;
    }

    public String getPanName() {
        return panName;
    }

    public String getPanDescription() {
        return panDescription;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
