/*
 * Stands in as the deals category with id "0", which Menu.getCategoryById builds when combos
 * exist.
 */
package com.quavebex.dominos.retrofit.objects.menu;

import java.util.ArrayList;

public class ComboCategory extends MenuCategory {

    public ComboCategory() {

        setId("0");
        setName("");
        setProducts(new ArrayList<Product>());
        setToppings(new ArrayList<Topping>());
        setImageUrl("");
    }
}
