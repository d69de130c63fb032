package com.quavebex.dominos.interfaces.creditcard;

import com.quavebex.dominos.retrofit.objects.actions.ActionCode;

/**
 * Adds, deletes and lists the customer's stored cards.
 */
public interface DominosCreditCardProvider {

    void addCreditCard(DominosSendCreditCard creditCard);

    void deleteCreditCard(DominosCreditCard creditCard);

    void getCreditCards();

    void handleActionCode(ActionCode actionCode);
}
