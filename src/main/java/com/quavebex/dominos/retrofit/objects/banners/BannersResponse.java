/*
 * Holds the banner list that Gson reads from the "banners" key. The getter returns that list, or
 * null when the key is absent.
 */
package com.quavebex.dominos.retrofit.objects.banners;

import com.google.gson.annotations.SerializedName;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;

import java.util.List;

public class BannersResponse extends BaseResponse {

    @SerializedName("banners")
    private List<Banner> banners;

    public List<Banner> getBanners() {
        return banners;
    }
}
