/*
 * Holds one Gson-deserialized menu category: its id, name, image, products and the toppings
 * offered with them. It provides linear lookups of products and toppings by id, collects upsell
 * products for basket suggestions, and initialize() points every product back to this category.
 * Equality and hashing use only the id.
 */
package com.quavebex.dominos.retrofit.objects.menu;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MenuCategory {
    private String id;

    private String name;

    private List<Product> products;

    @SerializedName("image_url")
    private String imageUrl;

    private List<Topping> toppings;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public List<Topping> getToppings() {
        return toppings;
    }

    public void setToppings(List<Topping> toppings) {
        this.toppings = toppings;
    }

    @Override
    public String toString() {
        // ComboCategory gives an empty name here.
        return this.name;
    }

    @Nullable
    public Product getProductById(String productId) {

        for (Product product : products) {

            if(product.getId().equals(productId))
                return product;
        }

        return null;
    }

    @NonNull
    public List<Topping> getToppingsByIds(List<String> toppingIds) {

        // Results follow this category's topping order, not the order of toppingIds; ids with no
        // matching topping are ignored.
        List<Topping> toppings = new ArrayList<>();
        for (Topping topping : this.toppings) {

            if(toppingIds.contains(topping.getId()))
                toppings.add(topping);
        }

        return toppings;
    }

    @NonNull
    public List<Topping> getToppings(List<DominosTopping> dominosToppings) {

        // Walks the requested toppings in order and adds each topping whose id matches, so
        // repeated ids yield repeated entries; quantities are not carried over.
        List<Topping> toppings = new ArrayList<>();
        for (DominosTopping dominosTopping : dominosToppings)
            for (Topping topping : this.toppings) {
                if (dominosTopping.getId().equals(topping.getId()))
                    toppings.add(topping);
            }
        return toppings;
    }

    public void initialize(){

        // Sets each product's back-reference; products must be set before this runs.
        for (Product product : products) {
            product.setParentCategory(this);
        }
    }

    public List<Product> getUpsellProducts(){
        List<Product> upsellProducts = new ArrayList<>();
        for(Product product : products){
            // A product counts as an upsell when its upsell value is non-zero and it is not
            // exhausted, e.g. upsell 1 while exhausted is skipped.
            if(product.getUpsell() != 0 && !product.isExhausted())
                upsellProducts.add(product);
        }

        return upsellProducts;
    }

    public boolean equals(MenuCategory category){
        // Only ids are compared, so categories with the same id but different products are equal.
        return this.id.equals(category.id);
    }

    @Override
    public boolean equals(Object obj){

        if(obj == null)
            return false;
        if(this == obj)
            return true;
        if(!(obj instanceof MenuCategory))
            return false;

        MenuCategory menuCategory = (MenuCategory)obj;
        return this.equals(menuCategory);
    }

    @Override
    public int hashCode(){
        int hashno = 11;

        // Hashes only the id, matching equals.
        hashno = 19 * hashno + (id == null ? 0 : id.hashCode());

        return hashno;
    }
}
