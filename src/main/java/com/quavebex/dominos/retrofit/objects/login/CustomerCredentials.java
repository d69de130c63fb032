package com.quavebex.dominos.retrofit.objects.login;

import com.google.gson.annotations.SerializedName;

/**
 * Login body: e-mail and password, or the token of a social sign-in.
 */
public class CustomerCredentials {

    @SerializedName("email")
    private String email;

    @SerializedName("password")
    private String password;

    @SerializedName("token")
    private String token;

    public CustomerCredentials(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public CustomerCredentials(String token) {
        this.token = token;
    }
}
