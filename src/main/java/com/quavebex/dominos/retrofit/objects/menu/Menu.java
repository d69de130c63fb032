/*
 * Represents a parsed menu response: product categories, combos (deals), pan and size definitions,
 * rules, donation and half-and-half settings. After deserialization initialize() must run to link
 * products to their categories, pansizes to their pan and size objects and combos to this menu,
 * and to build the transient PanSizeDough. checkForHalfAndHalf() can then insert a half-and-half
 * product at the front of category "1". Lookups scan categories and combos linearly by id, and
 * getProducts turns combo product references into copies limited to the combo's spec ids.
 */
package com.quavebex.dominos.retrofit.objects.menu;

import android.support.annotation.Nullable;

import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;
import com.quavebex.dominos.retrofit.objects.dough.PanSizeDough;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Menu extends BaseResponse {

    private List<MenuCategory> categories;

    private MenuCombo combos;

    private Rules rules;

    private MenuPansize pansizes;

    private Donation donation;

    private Half half;

    /**
     * Transient, so Gson neither reads nor writes it; initialize() rebuilds it from pansizes.
     */
    private transient PanSizeDough panSizeDough;

    public PanSizeDough getPanSizeDough() {
        return panSizeDough;
    }

    public void setPanSizeDough(PanSizeDough panSizeDough) {
        this.panSizeDough = panSizeDough;
    }

    public Donation getDonation() {
        return donation;
    }

    public void setDonation(Donation donation) {
        this.donation = donation;
    }

    public MenuPansize getPansizes() {
        return pansizes;
    }

    public void setPansizes(MenuPansize pansizes) {
        this.pansizes = pansizes;
    }

    public List<MenuCategory> getCategories() {
        return categories;
    }

    public void setCategories(List<MenuCategory> categories) {
        this.categories = categories;
    }

    /**
     * Deal title and image come from the combos block, so these require combos to be set.
     */
    public String getDealsName() {
        return combos.getTitle();
    }

    public String getDealsImageUrl() {
        return combos.getImageUrl();
    }

    public MenuCombo getCombos() {
        return combos;
    }

    public void setCombos(MenuCombo combos) {
        this.combos = combos;
    }

    public Rules getRules() {
        return rules;
    }

    public void setRules(Rules rules) {
        this.rules = rules;
    }

    @Nullable
    public MenuCategory getCategoryById(String categoryId) {

        // Real categories are searched first, so a deserialized category with id "0" is returned
        // ahead of the synthetic deals category.
        for(MenuCategory category : this.categories) {
            if(category.getId().equals(categoryId))
                return category;
        }

        // Deals have no category of their own: id "0" yields a new ComboCategory on each call, but
        // only when at least one combo exists.
        if(containsCombos() && categoryId.equals("0")){

            return new ComboCategory();
        }

        return null;
    }

    @Nullable
    public MenuCategory getCategoryByProductId(String productId) {

        for(MenuCategory category : this.categories) {
            if(category.getProductById(productId) != null)
                return category;
        }

        return null;
    }

    @Nullable
    public Combo getComboById(String comboId) {

        // Returns the first combo whose id matches, in data order; this needs combos to be set.
        for(Combo combo : this.combos.getData()) {
            if(combo.getId().equals(comboId))
                return combo;
        }

        return null;
    }

    public void initialize(){

        // Each section is initialized only when present; combos receive this menu so they can
        // resolve their products through it.
        if(categories != null) {
            for (MenuCategory category : categories) {
                category.initialize();
            }
        }

        if(pansizes != null) {
            pansizes.initialize();
        }

        if(combos != null) {
            combos.initialize(this);
        }

        // Built even when pansizes is null, so PanSizeDough gets whatever was deserialized.
        this.panSizeDough = new PanSizeDough(this.pansizes);
    }

    public List<Product> getBasketSuggestions(){

        // The HashSet drops a product listed as an upsell in several categories, using Product's
        // equals and hashCode; the order of the returned list is not defined.
        Set<Product> uniqueSuggestions = new HashSet<>();
        for(MenuCategory category: categories){
            uniqueSuggestions.addAll(category.getUpsellProducts());
        }

        return new ArrayList<>(uniqueSuggestions);
    }

    public boolean containsCombos(){
        return combos!= null && combos.getData().size() > 0;
    }

    public List<Product> getProducts(List<ComboProduct> comboProducts){

        List<Product> products = new ArrayList<>();
        for (ComboProduct comboProduct : comboProducts) {
            // getProductById searches every category, so a combo may reference products from any
            // of them.
            Product prod = this.getProductById(comboProduct.getId());

            if(prod != null) {

                // A combo entry is kept only when the copy is non-null, keeps at least one spec
                // and is not exhausted; ids with no menu product are skipped.
                Product copy = prod.copyWithSpecsIds(comboProduct.getSpecIds());
                if(copy != null && copy.getSpecs().size() > 0 && !copy.isExhausted()) {
                    copy.setLargeImageUrl(prod.getLargeImageUrl());
                    products.add(copy);
                }

            }
        }

        return products;
    }

    public Product getProductById(String productId) {
        for (MenuCategory category: categories) {
            List<Product> products = category.getProducts();

            for (Product product: products) {
                if (product.getId().equals(productId))
                    return product;
            }
        }

        return null;
    }

    public void checkForHalfAndHalf() {

        // Nothing happens without categories or without a half block that lists at least one
        // product.
        if (categories == null || !containsHalf()) {
            return;
        }

        for (MenuCategory category : categories) {

            // Only category "1" gets the half-and-half product, and the outer loop stops once it
            // is handled.
            if (!category.getId().equals("1")) {
                continue;
            }

            Product halfProduct = new Product();
            // Fixed name and description text fill in when the half block leaves them null.
            halfProduct.setId("0"); // placeholder product representing the half and half option
            halfProduct.setName(half.getTitle() != null ? half.getTitle() : "Half-Half");
            halfProduct.setDescription(half.getDescription() != null ? half.getDescription() : "NEW! Combine 2 pizzas in one base!");
            halfProduct.setImageUrl(half.getImageUrl());
            halfProduct.setLargeImageUrl(half.getImageUrl());

            List<Spec> halfSpecs = new ArrayList<>();
            Set<String> pansizesInPizza = new HashSet<>();

            // Specs are taken from the listed products in half's order, keeping the first spec per
            // pansize id; e.g. product A with sizes S and M, then B with M and L, gives A-S, A-M,
            // B-L. Ids absent from the category add nothing.
            for (String productId : half.getProducts()) {
                for(Product product: category.getProducts()) {
                    if(product.getId().equals(productId)) {

                        for(Spec spec: product.getSpecs()) {
                            if(pansizesInPizza.add(spec.getPansizeId())) {
                                halfSpecs.add(spec);
                            }
                        }
                        break;
                    }
                }
            }

            halfProduct.setSpecs(halfSpecs);

            // Index 0 puts it first; this changes the category's own product list in place.
            category.getProducts().add(0, halfProduct);

            break;
        }
    }

    public boolean containsHalf() {
        return half != null && half.getProducts() != null && half.getProducts().size() > 0;
    }

    public Half getHalf() {
        return half;
    }
}
