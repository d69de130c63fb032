/*
 * Maps the action string in a server response to a constant. findByAction returns the first
 * constant whose string is exactly equal to the input, case included.
 */
package com.quavebex.dominos.retrofit.objects.actions;

import android.support.annotation.Nullable;

public enum ResponseAction {

    /**
     * The constant name differs from the server string it matches here.
     */
    ADD_ADDRESS("ON_DELIVERY_ADD_ADDRESS"),
    AUTO_LOGIN("AUTO_LOGIN"),
    LOGIN("LOGIN"),
    IS_NOT_VERIFIED("IS_NOT_VERIFIED"),
    NEW_VERSION("NEW_VERSION"),
    NONE("");

    private String action;

    ResponseAction(String action){
        this.action = action;
    }

    public String action(){
        return this.action;
    }

    /**
     * Null, empty and unknown strings all yield NONE, so callers never receive null.
     */
    public static ResponseAction findByAction(@Nullable String action){

        if (action == null)
            return NONE;

        for (ResponseAction responseAction : values()){
            if (responseAction.action().equals(action)){
                return responseAction;
            }
        }

        return NONE;
    }
}
