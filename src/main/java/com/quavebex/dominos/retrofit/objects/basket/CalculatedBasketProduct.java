package com.quavebex.dominos.retrofit.objects.basket;

import com.google.gson.annotations.SerializedName;

/**
 * A priced product line: besides the current price, the price before any offer and the offer text.
 */
public class CalculatedBasketProduct extends BaseCalculatedBasketProduct {

    @SerializedName("old_price")
    private String oldPrice;

    @SerializedName("offer_description")
    private String offerDescription;

    public String getOldPrice() {
        return oldPrice;
    }

    public String getOfferDescription() {
        return offerDescription;
    }
}
