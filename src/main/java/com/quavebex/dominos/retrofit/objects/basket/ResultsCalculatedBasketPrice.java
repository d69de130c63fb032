/*
 * Gson response for a basket price calculation, carrying priced products, combos, totals, minimum
 * total, valid coupons, extra and dependent products, and a cash-free flag. Totals arrive as
 * strings; getMinimumTotalValue parses the minimum total, and getValidCoupons substitutes an empty
 * list when the server sent none. Every other getter returns the stored field as it is.
 */
package com.quavebex.dominos.retrofit.objects.basket;

import com.google.gson.annotations.SerializedName;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;
import com.quavebex.dominos.retrofit.objects.coupons.Coupon;

import java.util.ArrayList;
import java.util.List;

public class ResultsCalculatedBasketPrice extends BaseResponse {
    @SerializedName("specs")
    private List<CalculatedBasketProduct> calculatedBasketProducts;

    @SerializedName("combo")
    private List<BaseCalculatedBasketProduct> combos;

    @SerializedName("basket_total")
    private String basketTotal;
    @SerializedName("completion_minutes")
    private String completionMinutes;

    @SerializedName("minimum_total")
    private String minimumTotal;

    @SerializedName("valid_coupons")
    private List<Coupon> validCoupons;

    /**
     * Stays null when the key is missing, so callers must check before iterating.
     */
    @SerializedName("extra_products")
    private List<ExtraProduct> extraProducts = null;

    /**
     * Gson builds this class through its no-args constructor, so this list is already empty when
     * the key is absent. An explicit JSON null still replaces it with null.
     */
    @SerializedName("dependent_items")
    private List<DependentProduct> dependentItems = new ArrayList<>();

    /**
     * Read-only here; false when the key is absent.
     */
    @SerializedName("cash_free")
    private boolean cashFree;

    public ResultsCalculatedBasketPrice() {
    }

    public List<BaseCalculatedBasketProduct> getCombos() {
        return combos;
    }

    public void setCombos(List<BaseCalculatedBasketProduct> combos) {
        this.combos = combos;
    }

    public String getBasketTotal() {
        return basketTotal;
    }

    public void setBasketTotal(String basketTotal) {
        this.basketTotal = basketTotal;
    }

    public String getCompletionMinutes() {
        return completionMinutes;
    }

    public void setCompletionMinutes(String completionMinutes) {
        this.completionMinutes = completionMinutes;
    }

    /**
     * @return String representation of the minimum total, may be null.
     */
    public String getMinimumTotal() {
        return minimumTotal;
    }

    public void setMinimumTotal(String minimumTotal) {
        this.minimumTotal = minimumTotal;
    }

    /**
     * @return The minimum total, 0 if not set
     */
    public double getMinimumTotalValue() {
        // A null minimum gives 0. Otherwise the string is parsed: "10.50" gives 10.5, and a
        // non-numeric string throws NumberFormatException.
        return minimumTotal == null ? 0 : Double.valueOf(minimumTotal);
    }

    public List<CalculatedBasketProduct> getCalculatedBasketProducts() {
        return calculatedBasketProducts;
    }

    public void setCalculatedBasketProducts(List<CalculatedBasketProduct> calculatedBasketProducts) {
        this.calculatedBasketProducts = calculatedBasketProducts;
    }

    public List<Coupon> getValidCoupons() {
        // When nothing was received, a new empty list is returned on each call. Items added to
        // that list are not kept in this object.
        return validCoupons == null ? new ArrayList<>() : validCoupons;
    }

    public void setValidCoupons(List<Coupon> validCoupons) {
        this.validCoupons = validCoupons;
    }

    public List<ExtraProduct> getExtraProducts() {
        return extraProducts;
    }

    public void setExtraProducts(List<ExtraProduct> extraProducts) {
        this.extraProducts = extraProducts;
    }

    public List<DependentProduct> getDependentItems() {
        return dependentItems;
    }

    public void setDependentItems(List<DependentProduct> dependentItems) {
        this.dependentItems = dependentItems;
    }

    public boolean isCashFree() {
        return cashFree;
    }
}
