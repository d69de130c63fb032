/*
 * Card details to add through EveryPay, copied field by field from another DominosSendCreditCard.
 * Unlike the Braintree variant, the expiration is copied as given with no reformatting. Gson sends
 * card_number and holder_name under their renamed keys.
 */
package com.quavebex.dominos.retrofit.objects.payment.everypay;

import com.google.gson.annotations.SerializedName;
import com.quavebex.dominos.interfaces.creditcard.DominosSendCreditCard;

public class EveryPayAddCreditCard implements DominosSendCreditCard {
    private String expiration;
    @SerializedName("card_number")
    private String cardNumber;
    private String cvv;
    @SerializedName("holder_name")
    private String holderName;

    public EveryPayAddCreditCard(DominosSendCreditCard creditCard) {
        this.cardNumber = creditCard.getCreditCardNumber();
        this.expiration = creditCard.getExpirationDate();
        this.cvv = creditCard.getCVV();
        this.holderName = creditCard.getHolderName();
    }

    /**
     * getExpirationDate returns "/" rather than null until setExpirationDate replaces it. The
     * other three fields stay null until set.
     */
    public EveryPayAddCreditCard(){
        this.expiration = "/";
    }

    @Override
    public String getCreditCardNumber() {
        return cardNumber;
    }

    @Override
    public void setCreditCardNumber(String creditCardNumber) {
        this.cardNumber = creditCardNumber;
    }

    @Override
    public String getCVV() {
        return cvv;
    }

    @Override
    public void setCVV(String cvv) {
        this.cvv = cvv;
    }

    @Override
    public String getExpirationDate() {
        return expiration;
    }

    @Override
    public void setExpirationDate(String expirationDate) {
        this.expiration = expirationDate;
    }

    @Override
    public String getHolderName(){
        return holderName;
    }

    @Override
    public void setHolderName(String holderName){
        this.holderName = holderName;
    }

}
