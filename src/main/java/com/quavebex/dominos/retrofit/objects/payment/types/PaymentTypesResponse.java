/*
 * A response carrying a Types object under its data key, next to the fields inherited from
 * BaseResponse. getData returns null when the key was absent.
 */
package com.quavebex.dominos.retrofit.objects.payment.types;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;

public class PaymentTypesResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    private Types data;

    public Types getData() {
        return data;
    }

    public void setData(Types data) {
        this.data = data;
    }

}
