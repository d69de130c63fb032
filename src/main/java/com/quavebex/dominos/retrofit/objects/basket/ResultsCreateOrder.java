/*
 * Gson maps a checkout response onto these fields: the order id, the store name, the tax and total
 * as text, the purchased lines for analytics, and an optional gateway form. The getters return the
 * stored values as they are, without parsing them.
 */
package com.quavebex.dominos.retrofit.objects.basket;

import com.google.gson.annotations.SerializedName;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;

import java.util.List;

/**
 * Server result of a checkout. A non-null form means the order is paid on the gateway page.
 */
public class ResultsCreateOrder extends BaseResponse {

    @SerializedName("order_id")
    private String orderId;

    @SerializedName("store_name")
    private String storeName;

    @SerializedName("tax")
    private String tax;

    @SerializedName("total")
    private String total;

    /**
     * The getter returns this list object itself, so a change a caller makes to it is seen by
     * every later reader.
     */
    @SerializedName("analytics_items")
    private List<AnalyticsItem> analyticsItems;

    @SerializedName("form")
    private String form;

    public String getOrderId() {
        return orderId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getTax() {
        return tax;
    }

    public String getTotal() {
        return total;
    }

    public List<AnalyticsItem> getAnalyticsItems() {
        return analyticsItems;
    }

    public String getForm() {
        return form;
    }
}
