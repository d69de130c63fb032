package com.quavebex.dominos.interfaces.braintree;

import com.braintreepayments.api.BraintreeFragment;
import com.quavebex.dominos.custom.PayPalServiceProvider;

/**
 * A screen that owns the Braintree fragment and the PayPal provider.
 */
public interface BraintreeDominosActivity {

    BraintreeFragment getBraintreeFragment();

    PayPalServiceProvider getPayPalServiceProvider();

    void initializeBraintreeFragment(String clientToken);
}
