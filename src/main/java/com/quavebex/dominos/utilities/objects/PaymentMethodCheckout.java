package com.quavebex.dominos.utilities.objects;

/**
 * Used to display payment method on checkout screen
 */
public class PaymentMethodCheckout {
    public String key;           //Payment method key
    public int resId;            //Title string resource id
    public int resIdCaps;        //Alternate title string resource id
    public boolean onlinePayment;//Is payment made online?

    /**
     * Takes two string resource ids for the same title and its alternate form; onlinePayment flags
     * methods paid online.
     */
    public PaymentMethodCheckout(String key, int resId, int resIdCaps, boolean onlinePayment) {
        this.key = key;
        this.resId = resId;
        this.resIdCaps = resIdCaps;
        this.onlinePayment = onlinePayment;
    }
}
