/*
 * The request body naming an order to cancel, sent as order_id. @Expose keeps the field in Gson
 * setups that serialize only exposed fields.
 */
package com.quavebex.dominos.retrofit.objects.payment.gateway;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CancelOrderRequest implements Serializable {

    @Expose
    @SerializedName("order_id")
    private String orderId;

    public CancelOrderRequest(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

}
