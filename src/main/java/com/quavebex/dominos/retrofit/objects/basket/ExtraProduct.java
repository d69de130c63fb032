/*
 * Gson data holder for one extra product in a basket price result: its offer lines, old and
 * current price, names and a linked coupon code. The only logic is getOfferDescription, which
 * flattens the offer lines into one display string.
 */
package com.quavebex.dominos.retrofit.objects.basket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quavebex.dominos.utilities.Utilities;

import java.util.List;

public class ExtraProduct {

    @SerializedName("offer")
    @Expose
    private List<String> offer;
    /**
     * The prices are boxed Doubles, so they stay null when the key is absent rather than becoming
     * 0.
     */
    @SerializedName("old_price")
    @Expose
    private Double oldPrice;
    @SerializedName("price")
    @Expose
    private Double price;
    @SerializedName("product_name")
    @Expose
    private String productName;
    @SerializedName("pansize_name")
    @Expose
    private String pansizeName;
    @SerializedName("linked_coupon_code")
    @Expose
    private String linkedCouponCode;

    /**
     * No args constructor for use in serialization
     *
     */
    public ExtraProduct() {
    }

    /**
     * The list is stored by reference, not copied.
     */
    public ExtraProduct(List<String> offer, Double oldPrice, Double price, String productName, String pansizeName, String linkedCouponCode) {
        this.offer = offer;
        this.oldPrice = oldPrice;
        this.price = price;
        this.productName = productName;
        this.pansizeName = pansizeName;
        this.linkedCouponCode = linkedCouponCode;
    }

    public List<String> getOffer() {
        return offer;
    }

    public void setOffer(List<String> offer) {
        this.offer = offer;
    }

    public Double getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(Double oldPrice) {
        this.oldPrice = oldPrice;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPansizeName() {
        return pansizeName;
    }

    public void setPansizeName(String pansizeName) {
        this.pansizeName = pansizeName;
    }

    public String getLinkedCouponCode() {
        return linkedCouponCode;
    }

    public void setLinkedCouponCode(String linkedCouponCode) {
        this.linkedCouponCode = linkedCouponCode;
    }

    /**
     * Each offer line goes through convertHtmlTags and then removeHtmlTags. Every result is
     * followed by ", ", so the last one also ends with it: offers ["A", "B"] give "A, B, ". A null
     * list gives "".
     */
    public String getOfferDescription() {
        String offers = "";
        if (offer != null) {
            for (String s : offer) {
                offers += Utilities.removeHtmlTags(Utilities.convertHtmlTags(s)) + ", ";
            }
        }
        return offers;
    }
}
