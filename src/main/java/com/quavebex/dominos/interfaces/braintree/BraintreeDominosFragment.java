package com.quavebex.dominos.interfaces.braintree;

/**
 * Redraws its payment list once the PayPal accounts have changed.
 */
public interface BraintreeDominosFragment {

    void refreshAdapter();
}
