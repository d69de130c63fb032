package com.quavebex.dominos.retrofit.objects.payment.braintree;

import com.braintreepayments.api.models.PaymentMethodNonce;
import com.google.gson.annotations.SerializedName;

/**
 * Body for saving a Braintree payment method: the nonce Braintree gave for it.
 */
public class BraintreeAddPayment {

    @SerializedName("payment_method_nonce")
    private String paymentMethodNonce;

    public BraintreeAddPayment(PaymentMethodNonce nonce) {
        paymentMethodNonce = nonce.getNonce();
    }
}
