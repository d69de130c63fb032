/*
 * Maps the status string in a response to a constant. findByStatus returns the first constant
 * whose string is exactly equal to the input, case included.
 */
package com.quavebex.dominos.retrofit.objects.actions;

import android.support.annotation.Nullable;

/**
 * Watch out that this has nothing to do with order status
 */
public enum StatusAction {
    SUCCESSFUL("SUCCESS"),
    NO_SESSION("NO_SESSION"),
    /**
     * The server string for this constant has no underscore.
     */
    NO_ORDER("NOORDER"),
    UNVERIFIED("UNVERIFIED"),
    NONE("");

    private String status;

    StatusAction(String status){
        this.status = status;
    }

    public String status(){
        return this.status;
    }

    /**
     * Null, empty and unmatched statuses all yield NONE, so callers never receive null.
     */
    public static StatusAction findByStatus(@Nullable String status){

        if (status == null)
            return NONE;

        for (StatusAction statusAction : values()){
            if (statusAction.status().equals(status)){
                return statusAction;
            }
        }

        return NONE;
    }

}
