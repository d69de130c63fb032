package com.quavebex.dominos.retrofit.objects.menu;

import com.google.gson.annotations.SerializedName;

/**
 * A size of the menu; "size" is the key that Pansize refers to.
 */
public class Size {

    @SerializedName("size")
    private String size;

    @SerializedName("size_name")
    private String sizeName;

    @SerializedName("image_url")
    private String imageUrl;

    public String getSize() {
        return size;
    }

    public String getSizeName() {
        return sizeName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
