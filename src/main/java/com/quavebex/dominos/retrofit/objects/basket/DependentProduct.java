package com.quavebex.dominos.retrofit.objects.basket;

import com.google.gson.annotations.SerializedName;

/**
 * An item the server adds to the basket because of other items. It comes back in every price
 * calculation and is sent again with the basket, with the quantity the user chose.
 */
public class DependentProduct {

    @SerializedName("id")
    private String id;

    @SerializedName("product_name")
    private String productName;

    @SerializedName("offer_description")
    private String offerDescription;

    @SerializedName("text_color")
    private String textColor;

    @SerializedName("old_price")
    private Double oldPrice;

    @SerializedName("price")
    private Double price;

    @SerializedName("quantity")
    private int quantity;

    /**
     * True when the quantity may not be changed.
     */
    @SerializedName("rem_quantity_func")
    private boolean remQuantityFunc;

    /**
     * True when the item may not be removed.
     */
    @SerializedName("rem_remove_func")
    private boolean remRemoveFunc;

    public String getProductName() {
        return productName;
    }

    public String getOfferDescription() {
        return offerDescription;
    }

    public String getTextColor() {
        return textColor;
    }

    public Double getOldPrice() {
        return oldPrice;
    }

    public Double getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean getRemQuantityFunc() {
        return remQuantityFunc;
    }

    public boolean getRemRemoveFunc() {
        return remRemoveFunc;
    }
}
