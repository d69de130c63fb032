/*
 * Gson fills a saved PayPal account's e-mail and token from the keys of the same names, and either
 * one stays null when its key is missing.
 */
package com.quavebex.dominos.retrofit.objects.payment.braintree;

import com.google.gson.annotations.SerializedName;

/**
 * A saved PayPal account.
 */
public class PayPalAccount {

    @SerializedName("email")
    private String email;

    @SerializedName("token")
    private String token;

    public String getEmail() {
        return email;
    }

    public String getToken() {
        return token;
    }
}
