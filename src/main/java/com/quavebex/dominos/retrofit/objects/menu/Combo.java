/*
 * Gson fills a deal from the menu JSON: its id, title, description, image URL and ordered steps.
 * getSteps returns the stored list, which is null when the JSON has no "steps" key, and
 * MenuCombo.initialize checks for that case.
 */
package com.quavebex.dominos.retrofit.objects.menu;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A deal of the menu: a number of steps, each offering a choice of products.
 */
public class Combo {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("steps")
    private List<Step> steps;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<Step> getSteps() {
        return steps;
    }
}
