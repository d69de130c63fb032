/*
 * Wraps the address list from the server. Gson fills customerAddresses from the "addresses" key
 * and leaves it null when that key is absent.
 */
package com.quavebex.dominos.retrofit.objects.address;

import com.google.gson.annotations.SerializedName;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;

import java.util.List;

public class CustomerAddressesResponse extends BaseResponse {

    @SerializedName("addresses")
    private List<CustomerAddress> customerAddresses;

    public List<CustomerAddress> getCustomerAddresses() {
        return customerAddresses;
    }
}
