/*
 * Wraps the tracker reply. Callers must check getOrder for null before reading any status or store
 * data.
 */
package com.quavebex.dominos.retrofit.objects.tracker;

import com.google.gson.annotations.SerializedName;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;

public class OrderStatusResponse extends BaseResponse {

    /**
     * Null when the customer has no order.
     */
    @SerializedName("order")
    private Order order;

    public Order getOrder() {
        return order;
    }
}
