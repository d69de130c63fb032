/*
 * Holds card details to add through Braintree. The copy constructor takes any
 * DominosSendCreditCard and rewrites its expiration from a two-digit year to a four-digit year.
 * getCardBuilder then hands the stored fields to a Braintree CardBuilder. Gson sends card_number
 * and holder_name under their renamed keys. The setters store values unchanged, so getCardBuilder
 * uses whatever expiration was set last.
 */
package com.quavebex.dominos.retrofit.objects.payment.braintree;

import com.braintreepayments.api.models.CardBuilder;
import com.google.gson.annotations.SerializedName;
import com.quavebex.dominos.interfaces.creditcard.DominosSendCreditCard;

public class BraintreeAddCreditCard implements DominosSendCreditCard {

    @SerializedName("card_number")
    private String cardNumber;
    private String cvv;
    @SerializedName("holder_name")
    private String holderName;
    private String expiration;

    public BraintreeAddCreditCard(DominosSendCreditCard creditCard) {
        this.cardNumber = creditCard.getCreditCardNumber();
        this.cvv = creditCard.getCVV();
        this.holderName = creditCard.getHolderName();

        /// In the API the expiration date should be in {@code MM/yyyy} format
        final String[] split = creditCard.getExpirationDate().split("/");
        // The part after the slash gets "20" in front, so a two-digit year becomes four digits. A
        // date with no slash throws ArrayIndexOutOfBoundsException on split[1], and a null date
        // throws NullPointerException on split.
        this.expiration = split[0] + "/20" + split[1];
    }

    public BraintreeAddCreditCard(){}

    /**
     * Builds a new CardBuilder from the stored fields on each call. Expiration is passed as
     * stored, so a value from the no-arg constructor or from setExpirationDate is not reformatted.
     */
    public CardBuilder getCardBuilder(){
        return new CardBuilder()
                .cardNumber(cardNumber)
                .cardholderName(holderName)
                .cvv(cvv)
                .expirationDate(expiration);
    }

    @Override
    public String getHolderName(){
        return holderName;
    }

    @Override
    public void setHolderName(String holderName){
    	this.holderName = holderName;
    }

    @Override
    public String getCreditCardNumber(){
    	return cardNumber;
    }

    @Override
    public void setCreditCardNumber(String creditCardNumber){
    	this.cardNumber = creditCardNumber;
    }

    @Override
    public String getCVV(){
    	return cvv;
    }

    @Override
    public void setCVV(String cvv){
    	this.cvv = cvv;
    }

    @Override
    public String getExpirationDate(){
    	return expiration;
    }

    @Override
    public void setExpirationDate(String expirationDate){
        this.expiration = expirationDate;
    }


}
