package com.quavebex.dominos.retrofit.objects.payment.types;

import com.quavebex.dominos.utilities.DominosData;
import com.quavebex.dominos.utilities.objects.OrderInfo;

/**
 * The store, delivery method and time of the current order, for the payment types lookup.
 */
public class PaymentTypesRequest {

    private String storeId;

    private String deliveryMethod;

    private String time;

    public PaymentTypesRequest() {
        OrderInfo info = DominosData.getInstance().getOrderInfo();
        storeId = info.store_id;
        deliveryMethod = info.deliveryType.value();
        time = info.time;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getDeliveryMethod() {
        return deliveryMethod;
    }

    public String getTime() {
        return time;
    }
}
