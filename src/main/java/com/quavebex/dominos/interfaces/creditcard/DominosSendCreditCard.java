package com.quavebex.dominos.interfaces.creditcard;

/**
 * The card data sent when a card is added.
 */
public interface DominosSendCreditCard {

    String getCreditCardNumber();

    void setCreditCardNumber(String creditCardNumber);

    String getCVV();

    void setCVV(String cvv);

    String getExpirationDate();

    void setExpirationDate(String expirationDate);

    String getHolderName();

    void setHolderName(String holderName);
}
