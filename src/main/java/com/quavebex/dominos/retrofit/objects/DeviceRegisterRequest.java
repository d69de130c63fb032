/*
 * Request body for registering a device: Gson serializes the device model and manufacturer, the OS
 * release and SDK level, a fixed app version and the udid from the caller.
 */
package com.quavebex.dominos.retrofit.objects;

import android.os.Build;

import com.google.gson.annotations.SerializedName;

public class DeviceRegisterRequest {

    public DeviceRegisterRequest(String udid){
        this.udid = udid;
    }

    private String model = "Android " + Build.MODEL + " - " + Build.MANUFACTURER;

    /**
     * Release string followed by the SDK level in parentheses, for example "9 (28)".
     */
    private String os = Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")";

    @SerializedName("app_version")
    private String appVersion = "4.3.0";

    private String udid;

}
