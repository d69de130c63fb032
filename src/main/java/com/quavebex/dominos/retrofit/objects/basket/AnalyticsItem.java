package com.quavebex.dominos.retrofit.objects.basket;

import com.google.gson.annotations.SerializedName;

/**
 * One purchased line of an order, as reported to analytics. Price and quantity are numeric text.
 */
public class AnalyticsItem {

    @SerializedName("sku")
    private String sku;

    @SerializedName("product_name")
    private String productName;

    @SerializedName("category")
    private String category;

    @SerializedName("unit_price")
    private String unitPrice;

    @SerializedName("quantity")
    private String quantity;

    public String getSku() {
        return sku;
    }

    public String getProductName() {
        return productName;
    }

    public String getCategory() {
        return category;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getQuantity() {
        return quantity;
    }
}
