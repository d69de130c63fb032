package com.quavebex.dominos.interfaces.creditcard;

/**
 * A card stored on the server.
 */
public interface DominosCreditCard {

    String getCreditCardToken();

    String getType();

    String getCreditCardLastDigits();
}
