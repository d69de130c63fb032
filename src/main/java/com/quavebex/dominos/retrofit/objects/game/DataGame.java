package com.quavebex.dominos.retrofit.objects.game;

import com.google.gson.annotations.SerializedName;

/**
 * Game result: a message and whether the player won.
 */
public class DataGame {

    @SerializedName("message")
    private String message;
    @SerializedName("win")
    private Boolean win;

    /**
     * @return The message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message The message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return The win
     */
    public boolean isWin() {
        // Unboxing throws NullPointerException when the response had no win field.
        return win;
    }

    /**
     * @param win The win
     */
    public void setWin(boolean win) {
        this.win = win;
    }
}
