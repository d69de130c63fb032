/*
 * A saved EveryPay card as the server returns it, holding last digits, token and type filled by
 * Gson. last_digits has no SerializedName, so its field name is its JSON key.
 */
package com.quavebex.dominos.retrofit.objects.payment.everypay;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quavebex.dominos.interfaces.creditcard.DominosCreditCard;

public class EveryPayCard implements DominosCreditCard {

    private String last_digits;
    private String token;
    private String type;

    @Override
    public String getCreditCardToken(){
    	return token;
    }
    
    @Override
    public String getType(){
    	return type;
    }

    @Override
    public String getCreditCardLastDigits() {
        return last_digits;
    }

    /**
     * Equal only to another EveryPayCard whose type, token and last digits all match.
     * TextUtils.equals treats two nulls as equal.
     */
    @Override
    public boolean equals(Object o) {
        return this == o || (o != null && o instanceof EveryPayCard && this.equals((EveryPayCard) o));
    }


    private boolean equals(EveryPayCard other) {
        return TextUtils.equals(type, other.type) && TextUtils.equals(token, other.token)
            && TextUtils.equals(last_digits, other.last_digits);
    }

    @Override
    public int hashCode() {
        // Starts at 21, adds the type hash, then multiplies by 7 before adding each later field.
        // Fields that equals treats as equal give the same hash.
        int hash = 21;

        hash = hash + (type == null? 0 : type.hashCode());
        hash = 7 * hash + (token == null? 0 : token.hashCode());
        hash = 7 * hash + (last_digits == null? 0 : last_digits.hashCode());

        return hash;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
