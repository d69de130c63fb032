package com.quavebex.dominos.retrofit.objects.payment.types;

import com.google.gson.annotations.SerializedName;

/**
 * The payment types a store accepts for an order.
 */
public class Types {

    @SerializedName("cash")
    private boolean cash;

    public boolean getCash() {
        return cash;
    }
}
