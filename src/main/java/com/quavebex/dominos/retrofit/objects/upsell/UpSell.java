package com.quavebex.dominos.retrofit.objects.upsell;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An offer made at checkout. It is Serializable so it can travel in a dialog's arguments.
 */
public class UpSell implements Serializable {

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    /**
     * Integer text: the quantity offered, and the step of the quantity picker when every is true.
     */
    @SerializedName("quantity")
    private String quantity;

    @SerializedName("every")
    private boolean every;

    @SerializedName("btn_accept_title")
    private String btnAcceptTitle;

    @SerializedName("btn_decline_title")
    private String btnDeclineTitle;

    @SerializedName("code")
    private String code;

    @SerializedName("products")
    private ArrayList<UpSellProduct> products;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getQuantity() {
        return quantity;
    }

    public boolean isEvery() {
        return every;
    }

    public String getBtnAcceptTitle() {
        return btnAcceptTitle;
    }

    public String getBtnDeclineTitle() {
        return btnDeclineTitle;
    }

    public String getCode() {
        return code;
    }

    public ArrayList<UpSellProduct> getProducts() {
        return products;
    }
}
