/*
 * Gson model of a pages response: a list of titled content pages, plus links to allergen and GDPR
 * information, each with a title and a link, on top of the inherited BaseResponse fields.
 */
package com.quavebex.dominos.retrofit.objects;

import com.google.gson.annotations.SerializedName;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;

import java.util.List;

public class PagesResponse extends BaseResponse{

    /**
     * Null when the JSON has no pages key; the getter returns the parsed list as it is.
     */
    private List<Page> pages;

    private Links links;

    public List<Page> getPages() {
        return pages;
    }

    public Links getLinks() {
        return links;
    }

    public class Page{
        private String title;
        private String content;

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }
    }

    public class Links{

        /**
         * The JSON keys are capitalised, so the names are given explicitly; without them these
         * fields would stay null.
         */
        @SerializedName("Allergens")
        private Allergens allergens;

        @SerializedName("Gdpr")
        private Gdpr gdpr;

        public Allergens getAllergens() {
            return allergens;
        }

        public Gdpr getGdpr() {
            return gdpr;
        }
    }

    public class Allergens{

        private String title;
        private String link;

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }
    }

    public class Gdpr{

        private String title;
        private String link;

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }
    }

}
