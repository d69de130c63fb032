package com.quavebex.dominos.retrofit.objects.banners;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * One promotional banner. Its action is a URI that {@link BannerLink} reads.
 */
public class Banner {

    @SerializedName("action")
    private String action;

    @SerializedName("image_url")
    private String imageUrl;

    public String getAction() {
        return action;
    }

    /**
     * Null when there is no action or it is not a valid URI.
     */
    @Nullable
    public URI getActionURI() {
        if (action == null) {
            return null;
        }
        try {
            return new URI(action);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    public BannerLink getBannerLink() {
        return BannerLink.generate(this);
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
