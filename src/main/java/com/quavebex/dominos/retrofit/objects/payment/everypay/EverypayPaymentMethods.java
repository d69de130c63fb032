/*
 * A response with the user's saved EveryPay cards.
 */
package com.quavebex.dominos.retrofit.objects.payment.everypay;

import com.google.gson.annotations.SerializedName;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;

import java.util.List;

public class EverypayPaymentMethods extends BaseResponse {

    /**
     * Gson accepts either key for the list. Unlike the Braintree response, the getter returns null
     * when neither key is present.
     */
    @SerializedName(value = "everypay_payment_methods", alternate = "epay_payment_methods")
    private List<EveryPayCard> everyPayPaymentMethods;

    public List<EveryPayCard> getEveryPayPaymentMethods() {
        return everyPayPaymentMethods;
    }

    public void setEveryPayPaymentMethods(List<EveryPayCard> everyPayPaymentMethods) {
        this.everyPayPaymentMethods = everyPayPaymentMethods;
    }

}
