package com.quavebex.dominos.retrofit.objects.menu;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The charity block of the menu. The chosen option's id goes into the basket as "donate".
 */
public class Donation {

    @SerializedName("image")
    private String image;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("options")
    public List<Option> options;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public static class Option {

        @SerializedName("id")
        public String id;

        @SerializedName("value")
        public String value;
    }
}
