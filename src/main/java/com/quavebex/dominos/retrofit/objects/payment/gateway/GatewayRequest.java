package com.quavebex.dominos.retrofit.objects.payment.gateway;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

/**
 * The query parameters the payment gateway returned with. The map is kept as given, not copied.
 */
public class GatewayRequest implements Serializable {

    @SerializedName("values")
    private Map<String, String> values;

    public GatewayRequest(Map<String, String> values) {
        this.values = values;
    }

    public Map<String, String> getValues() {
        return values;
    }
}
