/*
 * A saved Braintree card as the server returns it. Gson fills number, token and type, since there
 * are no setters. Equality and hashing compare all three fields null-safely, and toString prints
 * the object as JSON.
 */
package com.quavebex.dominos.retrofit.objects.payment.braintree;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quavebex.dominos.interfaces.creditcard.DominosCreditCard;

public class BraintreeCreditCard implements DominosCreditCard {

    private String number;
    private String token;
    private String type;

    @Override
    public String getCreditCardToken() {
        return token;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getCreditCardLastDigits() {
        // Returns the last four characters. number must be non-null and at least four characters
        // long, or substring throws.
        return number.substring(number.length() - 4);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o != null && o instanceof BraintreeCreditCard && this.equals((BraintreeCreditCard) o));
    }

    private boolean equals(BraintreeCreditCard other) {
        return TextUtils.equals(type, other.type) && TextUtils.equals(token, other.token)
            && TextUtils.equals(number, other.number);
    }

    @Override
    public int hashCode() {
        int hash = 21;

        hash = hash + (type == null? 0 : type.hashCode());
        hash = 7 * hash + (token == null? 0 : token.hashCode());
        // With all three fields null the hash is 21 * 7 * 7 = 1029.
        hash = 7 * hash + (number == null? 0 : number.hashCode());

        return hash;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
