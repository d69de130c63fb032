/*
 * The message and dialog operations a screen offers; each text comes either as a string resource
 * id or as a plain string, and the overloads pair up that way.
 */
package com.quavebex.dominos.interfaces;

import android.content.DialogInterface;

/**
 * Progress dialog, toasts and message dialogs.
 */
public interface ShowMessageInterface {

    void showProgressDialog();

    void dismissProgressDialog();

    void showToastMessage(int messageId);

    void showToastMessage(String message);

    void showMessageDialog(int messageId);

    void showMessageDialog(String message);

    /**
     * Adds a listener for the positive button.
     */
    void showMessageDialog(int messageId, DialogInterface.OnClickListener positiveClick);

    void showMessageDialog(String message, DialogInterface.OnClickListener positiveClick);

    /**
     * Two-button form: button labels are resource ids, with one click listener per button.
     */
    void showMessageDialog(int messageId, int positiveButtonId, DialogInterface.OnClickListener positiveClick,
                           int negativeButtonId, DialogInterface.OnClickListener negativeClick);

    void showMessageDialog(String message, int positiveButtonId, DialogInterface.OnClickListener positiveClick,
                           int negativeButtonId, DialogInterface.OnClickListener negativeClick);
}
