/*
 * A response listing store times, each pairing a time with a store id. getStoreTimesMap turns the
 * list into a lookup from time to store id.
 */
package com.quavebex.dominos.retrofit.objects.stores;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreTimesResponse extends BaseResponse {

    @SerializedName("times")
    private List<StoreTime> storeTimes;


    public List<StoreTime> getStoreTimes() {
        return storeTimes;
    }

    public void setStoreTimes(List<StoreTime> storeTimes) {
        this.storeTimes = storeTimes;
    }

    @NonNull
    public Map<String, String> getStoreTimesMap(){
        // Never returns null: a missing list gives an empty map. If two entries share a time, the
        // later store id overwrites the earlier one.
        final Map<String, String> res = new HashMap<>(storeTimes != null ? storeTimes.size() : 0);
        if(storeTimes != null){
            for(StoreTime storeTime : storeTimes){
                res.put(storeTime.getTime(), storeTime.getStoreId());
            }

        }
        return res;
    }

    public String getEstimatedCarryOutTime() {
        return null;
    }

    public String getEstimatedDeliveryTime() {
        return null;
    }


}
