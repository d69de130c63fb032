package com.quavebex.dominos.retrofit.objects.address;

import com.google.gson.annotations.SerializedName;
import com.quavebex.dominos.utilities.objects.PartialAddress;

/**
 * Asks the server which store serves the coordinates of an address.
 */
public class StoreCoordinatesRequest {

    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    public StoreCoordinatesRequest(PartialAddress address) {
        latitude = address.getLatitude();
        longitude = address.getLongitude();
    }
}
