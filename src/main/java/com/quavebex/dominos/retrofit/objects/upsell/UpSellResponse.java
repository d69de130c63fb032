/*
 * Gson-mapped response that adds an upsell object and a used counter to the fields inherited from
 * BaseResponse; @SerializedName binds each field to its JSON key.
 */
package com.quavebex.dominos.retrofit.objects.upsell;

import com.google.gson.annotations.SerializedName;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;

public class UpSellResponse extends BaseResponse
{
    @SerializedName("upsell")
    private UpSell upsell;

    /**
     * Boxed Integer, so it stays null when the JSON lacks "used_counter".
     */
    @SerializedName("used_counter")
    private Integer usedCounter;

    public UpSell getUpsell()
    {
        return upsell;
    }

    public void setUpsell(UpSell upsell)
    {
        this.upsell = upsell;
    }

    public Integer getUsedCounter()
    {
        return usedCounter;
    }

    public void setUsedCounter(Integer usedCounter)
    {
        this.usedCounter = usedCounter;
    }
}
