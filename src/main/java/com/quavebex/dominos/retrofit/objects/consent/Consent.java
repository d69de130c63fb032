/*
 * Gson model of one consent option from the server: a checkbox key, whether it is required,
 * whether it is ticked, and the texts for description, error, depend and confirmation. It holds no
 * logic. The setters let callers change the ticked state and texts after parsing.
 */
package com.quavebex.dominos.retrofit.objects.consent;

import com.google.gson.annotations.SerializedName;

public class Consent {
    @SerializedName("checkbox")
    private String checkbox;
    /**
     * Primitive booleans, so required and ticked are false when the server omits them.
     */
    @SerializedName("required")
    private boolean required;

    @SerializedName("ticked")
    private boolean ticked;

    @SerializedName("description")
    private String description;

    @SerializedName("error")
    private String error;

    @SerializedName("depend")
    private String depend;

    @SerializedName("confirmation")
    private String confirmation;

    public String getCheckbox() {
        return checkbox;
    }

    public void setCheckbox(String checkbox) {
        this.checkbox = checkbox;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isTicked() {
        return ticked;
    }

    /**
     * The tick state can be changed after parsing, so this object can also carry the user's
     * current choice.
     */
    public void setTicked(boolean ticked) {
        this.ticked = ticked;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getDepend() {
        return depend;
    }

    public void setDepend(String depend) {
        this.depend = depend;
    }

    public String getConfirmation() {
        return confirmation;
    }

    public void setConfirmation(String confirmation) {
        this.confirmation = confirmation;
    }
}
