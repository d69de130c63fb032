/*
 * Holds the customer profile that Gson builds from the server's reply, with each field filled from
 * its snake_case key. The setters let the app change the profile it keeps locally.
 */
package com.quavebex.dominos.retrofit.objects.profile;

import com.google.gson.annotations.SerializedName;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;

/**
 * The customer profile, as the server returns it.
 */
public class Customer extends BaseResponse {

    /**
     * Null when the reply has no first_name key, since Gson leaves absent fields unset. The same
     * holds for the other fields.
     */
    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("contact_phone")
    private String contactPhone;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }
}
