package com.quavebex.dominos.interfaces;

import com.quavebex.dominos.retrofit.objects.coupons.Coupon;

/**
 * Told when a coupon has been added to the basket.
 */
public interface CouponAddedInterface {

    void onCouponAdded();

    void onCouponAdded(Coupon coupon);
}
