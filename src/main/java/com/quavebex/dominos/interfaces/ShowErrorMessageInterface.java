package com.quavebex.dominos.interfaces;

/**
 * Error dialogs: the generic one, a given text, or an error code.
 */
public interface ShowErrorMessageInterface {

    void showErrorMessage();

    void showErrorMessage(String message);

    void showErrorMessage(int code);
}
