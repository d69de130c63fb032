package com.quavebex.dominos.retrofit.objects.login;

import com.google.gson.annotations.SerializedName;

/**
 * Forgotten password body: the e-mail to send the new password to.
 */
public class CustomerForgot {

    @SerializedName("email")
    private String email;

    public CustomerForgot(String email) {
        this.email = email;
    }
}
