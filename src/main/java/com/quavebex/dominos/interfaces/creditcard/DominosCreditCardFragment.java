package com.quavebex.dominos.interfaces.creditcard;

/**
 * Redraws its card list once the stored cards have changed.
 */
public interface DominosCreditCardFragment {

    void refreshAdapter();
}
