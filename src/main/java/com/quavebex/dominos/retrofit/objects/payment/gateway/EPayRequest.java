/*
 * The request body pairing an order id with a map of query parameters. Gson serializes them under
 * QueryParams and order_id.
 */
package com.quavebex.dominos.retrofit.objects.payment.gateway;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class EPayRequest implements Serializable {

    @Expose
    @SerializedName("QueryParams")
    private Map<String, String> values;

    @Expose
    @SerializedName("order_id")
    private String orderId;

    public EPayRequest(Map<String, String> values, String orderId) {
        // The map is stored as passed, not copied, so later changes by the caller show up in the
        // request.
        this.values = values;
        this.orderId = orderId;
    }

    public Map<String, String> getValues() {
        return values;
    }

    public String getOrderId() {
        return orderId;
    }

}
