package com.quavebex.dominos.retrofit.objects.menu;

import java.util.List;

/**
 * The half-and-half offer of the menu: the pizzas that may be combined.
 */
public class Half {

    private String title;

    private String description;

    private String image_url;

    private List<String> products;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return image_url;
    }

    public List<String> getProducts() {
        return products;
    }
}
