package com.quavebex.dominos.retrofit.objects.basket;

import com.google.gson.annotations.SerializedName;

/**
 * The price the server calculated for one basket line.
 */
public class BaseCalculatedBasketProduct {

    @SerializedName("current_price")
    private String currentPrice;

    public String getCurrentPrice() {
        return currentPrice;
    }
}
