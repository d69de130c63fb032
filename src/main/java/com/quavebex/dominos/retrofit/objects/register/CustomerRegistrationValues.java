/*
 * Builds the registration body in one of two shapes. One constructor fills the account fields and
 * the other only the token. The fields a constructor skips stay null, and Gson by default leaves
 * null fields out of the JSON.
 */
package com.quavebex.dominos.retrofit.objects.register;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Registration body: the account details, or the token of a social sign-in, with the consents.
 */
public class CustomerRegistrationValues {

    @SerializedName("email")
    private String email;

    @SerializedName("password")
    private String password;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("repeat_password")
    private String repeatPassword;

    @SerializedName("token")
    private String token;

    @SerializedName("gdpr")
    private Map<String, Boolean> gdpr;

    /**
     * Fills the e-mail and password shape and leaves token null.
     */
    public CustomerRegistrationValues(String email, String password, String firstName, String lastName,
                                      String repeatPassword, Map<String, Boolean> gdpr) {
        this.email = email;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
        this.repeatPassword = repeatPassword;
        this.gdpr = gdpr;
    }

    /**
     * Fills the token shape. Email, password, names and repeatPassword stay null and are left out
     * of the body.
     */
    public CustomerRegistrationValues(String token, Map<String, Boolean> gdpr) {
        this.token = token;
        this.gdpr = gdpr;
    }
}
