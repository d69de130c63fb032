/*
 * Holds the label, card type and drawable id for one payment choice. It is built from a bare name
 * and icon, a PayPal account or a stored credit card. Whichever account is set supplies the token
 * from getPaymentToken, with PayPal checked first. Equality and hashing use the type and name,
 * plus whichever account the object holds.
 */
package com.quavebex.dominos.utilities.objects;

import android.support.annotation.DrawableRes;

import com.quavebex.dominos.R;
import com.quavebex.dominos.custom.CountryCreditCardProvider;
import com.quavebex.dominos.custom.CountrySettings;
import com.quavebex.dominos.interfaces.creditcard.DominosCreditCard;
import com.quavebex.dominos.retrofit.objects.payment.braintree.PayPalAccount;
import com.quavebex.dominos.utilities.DominosCodes;
import com.quavebex.dominos.utilities.Utilities;

/**
 * Used to display selected{@link #creditCard}/{@link #paypalAccount} label and icon on main page payment
 */

@SuppressWarnings("EqualsAndHashcode")
public class PaymentMethod {
    public String name;                             //Payment method name
    public DominosCodes.CardTypes type;             //Type
    public int icon;                                //Icon id

    public DominosCreditCard creditCard;            //Selected credit card
    public PayPalAccount paypalAccount;             //Selected paypal account

    /**
     * Plain label entry with no account attached, so getPaymentToken returns an empty string for
     * it.
     */
    public PaymentMethod(String name, @DrawableRes int icon) {
        this.name = name;
        this.icon = icon;

        this.type = null;
    }

    /**
     * The account email becomes the label, and the type stays null as it does for the name-only
     * entry.
     */
    public PaymentMethod(PayPalAccount account) {
        this.name = account.getEmail();
        this.icon = R.drawable.icon_paypal;

        this.type = null;

        this.paypalAccount = account;
    }

    /**
     * The label comes from the card's last digits; the icon is 0, meaning no drawable, when the
     * country settings do not accept the detected type.
     */
    public PaymentMethod(DominosCreditCard card) {
        this.name = Utilities.getCreditCardDigits(card.getCreditCardLastDigits());
        this.type = CountryCreditCardProvider.getCardType(card.getType());
        this.icon = CountrySettings.isAcceptedCardType(type) ? CountrySettings.getResourceId(type) : 0;

        this.creditCard = card;
    }

    /**
     * Return valid payment token
     *
     * @return PayPal account token, credit card token or an empty string
     */
    public String getPaymentToken() {
        // PayPal is checked first, so if both accounts were set the PayPal token would be
        // returned.
        if (this.paypalAccount != null) {
            return paypalAccount.getToken();
        } else if (this.creditCard != null) {
            return creditCard.getCreditCardToken();
        } else {
            return "";
        }
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || (obj != null && obj instanceof PaymentMethod && equals((PaymentMethod) obj));
    }

    /**
     * Type and name must match, and an account is compared only when this object holds one, so a
     * name-only entry compares on type and name alone.
     */
    private boolean equals(PaymentMethod pm) {
        boolean paypalCheck = paypalAccount != null;
        boolean creditCardCheck = creditCard != null;
        boolean isEqual = (this.type == pm.type) && (this.name.equals(pm.name));

        if (paypalCheck) {
            isEqual = isEqual && (this.paypalAccount.equals(pm.paypalAccount));
        }

        if (creditCardCheck) {
            isEqual = isEqual && (this.creditCard.equals(pm.creditCard));
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        int hash = 1;

        // A null type or name contributes 0 here, which covers the name-only and PayPal entries
        // whose type is null.
        hash = (21 * hash) + (type == null ? 0 : type.hashCode());
        hash = (7 * hash) + (name == null ? 0 : name.hashCode());

        boolean paypalCheck = paypalAccount != null;
        boolean creditCardCheck = creditCard != null;

        if (paypalCheck) {
            hash =  (7 * hash) + paypalAccount.hashCode();
        }

        if (creditCardCheck) {
            hash = (7 * hash) + creditCard.hashCode();
        }

        return hash;
    }
}
