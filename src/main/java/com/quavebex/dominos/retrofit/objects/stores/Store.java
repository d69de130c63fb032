package com.quavebex.dominos.retrofit.objects.stores;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A store, with its place on the map and its opening hours.
 */
public class Store {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String storeName;

    @SerializedName("full_address")
    private String fullAddress;

    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    /**
     * One line of opening hours per entry.
     */
    @SerializedName("schedule")
    private List<String> schedule;

    /**
     * Kilometres from the device, set on the device; null until known.
     */
    private transient Float distance;

    public int getId() {
        return id;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public Float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    public double getLatitudeValue() {
        return latitude;
    }

    public double getLongitudeValue() {
        return longitude;
    }

    public List<String> getSchedule() {
        return schedule;
    }
}
