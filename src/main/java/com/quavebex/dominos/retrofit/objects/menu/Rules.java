/*
 * Holds menu-wide pricing rules read from JSON. Fields are boxed so missing keys stay null, and
 * the boolean getters turn null into false. Product.toppingsToCalculatePrice reads allowChange to
 * decide whether a removed default topping can be swapped for a free extra.
 */
package com.quavebex.dominos.retrofit.objects.menu;

import com.google.gson.annotations.SerializedName;

public class Rules {

    @SerializedName("half_more_expensive")
    private Boolean halfMoreExpensive;

    @SerializedName("allow_change")
    private Boolean allowChange;

    @SerializedName("my_pizza")
    private Integer myPizza;

    @SerializedName("calculations_price_hidden")
    private Boolean calculationsPriceHidden;

    public boolean getAllowChange(){
        return allowChange != null && allowChange;
    }

    public boolean getHalfMoreExpensive(){
        return halfMoreExpensive != null && halfMoreExpensive;
    }

    public boolean getCalculationsPriceHidden(){
        return calculationsPriceHidden != null && calculationsPriceHidden;
    }

    /**
     * Unlike the other getters, this one passes null through when the key is missing.
     */
    public Integer getMyPizza(){
        return myPizza;
    }
}
