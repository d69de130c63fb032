package com.quavebex.dominos.retrofit.objects.payment.everypay;

import com.google.gson.annotations.SerializedName;
import com.quavebex.dominos.interfaces.creditcard.DominosCreditCard;

/**
 * Body for removing a saved card, by its token.
 */
public class EveryPayDeleteCreditCard {

    @SerializedName("token")
    private String token;

    public EveryPayDeleteCreditCard(DominosCreditCard creditCard) {
        token = creditCard.getCreditCardToken();
    }
}
