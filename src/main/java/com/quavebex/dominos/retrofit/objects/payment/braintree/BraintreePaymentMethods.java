/*
 * A response listing the user's saved Braintree payment methods, split into credit cards and
 * PayPal accounts. Gson reads both lists from their snake_case keys.
 */
package com.quavebex.dominos.retrofit.objects.payment.braintree;

import com.google.gson.annotations.SerializedName;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class BraintreePaymentMethods extends BaseResponse {

    @SerializedName("credit_card_payment_methods")
    private List<BraintreeCreditCard> creditCardPaymentMethods;

    @SerializedName("paypal_payment_methods")
    private List<PayPalAccount> payPalPaymentMethods;


    /**
     * Returns a new empty list when the key was absent, so callers can iterate without a null
     * check. Adding to that empty list does not change this response.
     */
    public List<PayPalAccount> getPayPalPaymentMethods() {
        return payPalPaymentMethods != null? payPalPaymentMethods : new ArrayList<PayPalAccount>();
    }

    public void setPayPalPaymentMethods(List<PayPalAccount> payPalPaymentMethods) {
        this.payPalPaymentMethods = payPalPaymentMethods;
    }

    public List<BraintreeCreditCard> getCreditCardPaymentMethods() {
        return creditCardPaymentMethods != null? creditCardPaymentMethods : new ArrayList<BraintreeCreditCard>();
    }

    public void setCreditCardPaymentMethods(List<BraintreeCreditCard> creditCardPaymentMethods) {
        this.creditCardPaymentMethods = creditCardPaymentMethods;
    }

}
