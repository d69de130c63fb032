/*
 * Coupon in the basket whose identity is its code alone: equals and hashCode compare and hash
 * nothing else. It carries a description, an easy-coupon flag and optional error or warning texts.
 * The contains methods test the raw texts, and the getters pass them through
 * Utilities.nonNullValueTrimmed.
 */
package com.quavebex.dominos.retrofit.objects.coupons;

import com.google.gson.annotations.SerializedName;
import com.quavebex.dominos.utilities.Utilities;

/**
 * A coupon that is added to the basket.
 */

public class Coupon {
    //needs to match the return object from the server
    @SerializedName(value = "description", alternate = {"coupon_description", "campaign"})
    private String description;
    /**
     * Must be non-null before equals or hashCode is called, since both dereference it.
     */
    private String code;

    @SerializedName("easy_coupon")
    private boolean easyCoupon;

    private String error;
    private String warning;

    @Override
    public boolean equals(Object obj) {
        // The same reference returns true at once; otherwise only Coupon instances are compared,
        // by code.
        return this == obj || (obj instanceof Coupon && equals((Coupon) obj));
    }

    public boolean equals(Coupon coupon) {
        return code.equals(coupon.code);
    }

    @Override
    public int hashCode() {
        // This depends only on code, as equals does: code "X" gives 19 * 83 + "X".hashCode().
        int result = 19;
        result = 83 * result + code.hashCode();
        return result;
    }


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * True for any non-empty text, including one made only of spaces, because isEmpty does not
     * trim.
     */
    public boolean containsError() {
        return error != null && !error.isEmpty();
    }

    public boolean containsWarning() {
        return warning != null && !warning.isEmpty();
    }

    public boolean containsErrorOrWarning() {
        return containsError() || containsWarning();
    }

    /**
     * The stored value is passed through Utilities.nonNullValueTrimmed rather than returned
     * directly.
     */
    public String getError() {
        return Utilities.nonNullValueTrimmed(error);
    }

    public String getWarning() {
        return Utilities.nonNullValueTrimmed(warning);
    }

    public boolean isEasyCoupon() {
        return easyCoupon;
    }

    public void setEasyCoupon(boolean easyCoupon) {
        this.easyCoupon = easyCoupon;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }
}
