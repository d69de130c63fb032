/*
 * Holds the coupon list that Gson reads from the "coupons" key. The getter returns that list, or
 * null when the key is absent.
 */
package com.quavebex.dominos.retrofit.objects.coupons;

import com.google.gson.annotations.SerializedName;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;

import java.util.List;

public class CouponsResponse extends BaseResponse {

    @SerializedName("coupons")
    private List<Coupon> coupons;

    public List<Coupon> getCoupons() {
        return coupons;
    }
}
