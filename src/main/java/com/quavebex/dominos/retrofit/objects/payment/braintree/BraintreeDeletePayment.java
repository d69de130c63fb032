package com.quavebex.dominos.retrofit.objects.payment.braintree;

import com.google.gson.annotations.SerializedName;

/**
 * Body for removing a saved Braintree payment method, by its token.
 */
public class BraintreeDeletePayment {

    @SerializedName("token")
    private String token;

    public BraintreeDeletePayment(String token) {
        this.token = token;
    }
}
