package com.quavebex.dominos.retrofit.objects.payment.braintree;

import com.google.gson.annotations.SerializedName;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;

/**
 * The client token that starts the Braintree SDK.
 */
public class BraintreeTokenResponse extends BaseResponse {

    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
