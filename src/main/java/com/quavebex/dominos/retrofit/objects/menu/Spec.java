/*
 * Gson builds a spec from the menu JSON, mapping its id, pan size id, price texts and
 * availability. The default flag stays false until the device sets it. The copy constructor makes
 * a second Spec with the same values, which are all strings or booleans, so the two objects share
 * no mutable state.
 */
package com.quavebex.dominos.retrofit.objects.menu;

import com.google.gson.annotations.SerializedName;

/**
 * One variant of a product (a pan size) with its price. Prices are decimal text.
 */
public class Spec {

    @SerializedName("id")
    private String id;

    @SerializedName("pansize_id")
    private String pansizeId;

    @SerializedName("price")
    private String price;

    @SerializedName("topping_price")
    private String toppingPrice;

    @SerializedName("available")
    private boolean available;

    /**
     * Set on the device from the product's default spec id.
     */
    private transient boolean defaultSpec;

    public Spec() {
    }

    public Spec(Spec spec) {
        id = spec.id;
        pansizeId = spec.pansizeId;
        price = spec.price;
        toppingPrice = spec.toppingPrice;
        available = spec.available;
        // The copy must carry this flag over, because the field is transient and Gson never reads
        // or writes it.
        defaultSpec = spec.defaultSpec;
    }

    public String getId() {
        return id;
    }

    public String getPansizeId() {
        return pansizeId;
    }

    public String getPrice() {
        return price;
    }

    public String getToppingPrice() {
        return toppingPrice;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isDefaultSpec() {
        return defaultSpec;
    }

    public void setDefaultSpec(boolean defaultSpec) {
        this.defaultSpec = defaultSpec;
    }
}
