/*
 * Models the tracked order, filled by Gson. Every field is text except the nested store position.
 * The status stays in its raw server form and is turned into an OrderStatus only when read.
 */
package com.quavebex.dominos.retrofit.objects.tracker;

import com.google.gson.annotations.SerializedName;

/**
 * The customer's current order as the tracker shows it.
 */
public class Order {

    /**
     * One of the {@link OrderStatus} codes.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("order_method_title")
    private String orderMethodTitle;

    @SerializedName("address")
    private String address;

    @SerializedName("payment_method")
    private String paymentMethod;

    /**
     * Kept as the server's text, so any arithmetic on the total needs parsing first.
     */
    @SerializedName("total")
    private String total;

    @SerializedName("store_data")
    private StoreData storeData;

    /**
     * Looks the status up again on each call by passing the raw text to OrderStatus.findByStatus.
     * What comes back for an unknown or null code depends on that method.
     */
    public OrderStatus getStatus() {
        return OrderStatus.findByStatus(status);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getOrderMethodTitle() {
        return orderMethodTitle;
    }

    public String getAddress() {
        return address;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getTotal() {
        return total;
    }

    public StoreData getStoreData() {
        return storeData;
    }

    /**
     * Where the store of the order is, as decimal text.
     */
    public static class StoreData {

        /**
         * Kept as strings, so building a map position from it means parsing both values first.
         */
        @SerializedName("lat")
        private String lat;

        @SerializedName("lng")
        private String lng;

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}
