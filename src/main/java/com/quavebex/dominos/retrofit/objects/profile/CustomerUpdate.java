/*
 * Carries the profile-update body that Gson turns into JSON. All seven values, the consents
 * included, are set once through the constructor. Only the name and phone have getters, so the
 * password fields leave the object only through serialization.
 */
package com.quavebex.dominos.retrofit.objects.profile;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Profile update body. The password fields may be empty when the password is not changed.
 */
public class CustomerUpdate {

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("contact_phone")
    private String contactPhone;

    @SerializedName("current_password")
    private String currentPassword;

    @SerializedName("new_password")
    private String newPassword;

    @SerializedName("repeat_password")
    private String repeatPassword;

    /**
     * Maps each consent key to whether the customer gave it, and is sent as a JSON object under
     * "gdpr".
     */
    @SerializedName("gdpr")
    private Map<String, Boolean> gdpr;

    /**
     * Keeps the references as given, without copying the consent map. Changes made to the map
     * afterwards show up in the sent body.
     */
    public CustomerUpdate(String firstName, String lastName, String contactPhone, String currentPassword,
                          String newPassword, String repeatPassword, Map<String, Boolean> gdpr) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.contactPhone = contactPhone;
        this.currentPassword = currentPassword;
        this.newPassword = newPassword;
        this.repeatPassword = repeatPassword;
        this.gdpr = gdpr;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getContactPhone() {
        return contactPhone;
    }
}
