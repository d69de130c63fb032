/*
 * One step of a combo, loaded with references to combo products. initialize(menu) must run before
 * getProducts or getCategoryTitle, because it resolves those references into Product objects
 * through the menu and until then products is null. The title joins the products' distinct parent
 * categories with "/".
 */
package com.quavebex.dominos.retrofit.objects.menu;

import com.google.gson.annotations.SerializedName;
import com.quavebex.dominos.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Step {
    @SerializedName("products")
    private List<ComboProduct> comboProducts;
    /**
     * Not serialised; filled only by initialize.
     */
    private transient List<Product> products;

    public List<ComboProduct> getComboProducts() {
        return comboProducts;
    }

    public void setComboProducts(List<ComboProduct> products) {
        this.comboProducts = products;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    /**
     * When comboProducts is null, products is left as it was, which is null for a freshly loaded
     * step.
     */
    public void initialize(Menu menu){
        if (comboProducts != null) {
            products = new ArrayList<>();
            products.addAll(menu.getProducts(comboProducts));
        }
    }

    /**
     * Categories are collected twice, once for the size check and once for the join. Returns ""
     * when there are no products.
     */
    public String getCategoryTitle(Locale lang) {
        if (getCategories().size() > 0) {
            return Utilities.join("/", getCategories(), lang);
        } else {
            return "";
        }
    }

    /**
     * Keeps distinct parent categories by equals, in first-seen order: products in categories A,
     * B, A give [A, B]. A null parent category is kept as an entry too.
     */
    private List<MenuCategory> getCategories() {
        List<MenuCategory> categories = new ArrayList<>();

        for (Product p : products) {
            if (!categories.contains(p.getParentCategory())) {
                categories.add(p.getParentCategory());
            }
        }

        return categories;
    }
}
