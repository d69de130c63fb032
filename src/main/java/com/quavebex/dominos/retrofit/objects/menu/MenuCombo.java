package com.quavebex.dominos.retrofit.objects.menu;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The deals section of the menu.
 */
public class MenuCombo {

    @SerializedName("title")
    private String title;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("data")
    private List<Combo> data;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<Combo> getData() {
        return data;
    }

    /**
     * Links every deal step to the products of the menu. A deal may come without steps.
     */
    public void initialize(Menu menu) {
        for (Combo combo : data) {
            if (combo.getSteps() != null) {
                for (Step step : combo.getSteps()) {
                    step.initialize(menu);
                }
            }
        }
    }
}
