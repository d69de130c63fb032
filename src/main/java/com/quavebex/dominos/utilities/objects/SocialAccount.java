package com.quavebex.dominos.utilities.objects;

import android.view.View;

/**
 * Used to display a social account entry
 */
public class SocialAccount {
    public int resId;               //Resource id
    public View.OnClickListener action; //On Click Listener

    /**
     * resId labels the entry and action runs when it is clicked.
     */
    public SocialAccount(int resId, View.OnClickListener action) {
        this.resId = resId;
        this.action = action;
    }
}
