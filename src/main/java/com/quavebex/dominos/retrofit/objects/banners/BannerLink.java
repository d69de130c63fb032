/*
 * Turns the action URI of a banner into a navigation target. The URI path picks the action, the
 * deliv_type query value picks a delivery method, and the first query key that matches an ItemType
 * gives the item type and its id. generate is the only way to build an instance, and a null URI
 * yields an empty link that isSet reports as false. Failures while splitting the query are logged
 * and treated as an empty query, so the action can still come from the path.
 */
package com.quavebex.dominos.retrofit.objects.banners;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.utilities.DominosCodes;
import com.quavebex.dominos.utilities.Utilities;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BannerLink {

    private static final String TAG = "BannerLink";

    private ActionType actionType;

    private DominosCodes.DeliveryMethod deliveryType;

    private ItemType itemType;

    private String itemId;

    private BannerLink(){

    }

    /**
     * Fields are filled only when present in the URI; any field left unset stays null.
     */
    public static BannerLink generate(Banner banner){

        BannerLink bannerLink = new BannerLink();

        URI uri = banner.getActionURI();

        if (uri == null)
            return bannerLink;

        Map<String, List<String>> queryMap;

        // An encoding or null-pointer exception from splitting the query is logged and replaced by
        // an empty map, so the steps below still run.
        try {

            queryMap = Utilities.splitQuery(uri);

        } catch (UnsupportedEncodingException | NullPointerException e) {

            Log.from(TAG).error(e);

            queryMap = new LinkedHashMap<>();

        }

        // The whole path is compared exactly: "/menu" gives SHOW_IN_MENU, but "/menu/" or "/Menu"
        // gives NONE.
        bannerLink.setActionType(ActionType.findByType(uri.getPath()));

        // Debug logging of the URI parts and of the parsed query as JSON.
        Log.from(TAG).info(uri.getAuthority());

        Log.from(TAG).info(uri.getPath());

        Log.from(TAG).info(uri.getScheme());

        Log.from(TAG).info(new Gson().toJson(queryMap));

        // Only the first value counts: DELIV gives DELIVERY, CO gives CARRY_OUT, and anything else
        // gives NONE. Without the key, deliveryType stays null, which the getter reports as NONE.
        if (queryMap.containsKey("deliv_type")){

            switch (queryMap.get("deliv_type").get(0)){
                case "DELIV":
                    bannerLink.setDeliveryType(DominosCodes.DeliveryMethod.DELIVERY);
                    break;

                case "CO":
                    bannerLink.setDeliveryType(DominosCodes.DeliveryMethod.CARRY_OUT);
                    break;

                default:
                    bannerLink.setDeliveryType(DominosCodes.DeliveryMethod.NONE);
                    break;

            }

        }

        // Keys are tried in enum order and the first match wins, so a map holding both product_id
        // ["5"] and cat_id ["3"] gives CATEGORY with id "3".
        for (ItemType it : ItemType.values()){
            if (queryMap.containsKey(it.type())){
                bannerLink.setItemType(it);

                bannerLink.setItemId(queryMap.get(it.type()).get(0));

                break;
            }
        }

        return bannerLink;
    }

    /**
     * With a non-null URI, actionType is always set (NONE at least), so this is false only for a
     * link built from a null URI.
     */
    public boolean isSet(){
        return actionType != null || deliveryType != null || itemType != null || itemId != null;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public void setActionType(ActionType actionType) {
        this.actionType = actionType;
    }

    /**
     * Never returns null, even when no delivery type was parsed.
     */
    public DominosCodes.DeliveryMethod getDeliveryType() {
        return deliveryType == null ? DominosCodes.DeliveryMethod.NONE : deliveryType;
    }

    public void setDeliveryType(DominosCodes.DeliveryMethod deliveryType) {
        this.deliveryType = deliveryType;
    }

    public ItemType getItemType() {
        return itemType;
    }

    public void setItemType(ItemType itemType) {
        this.itemType = itemType;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public enum ActionType{

        ADD_TO_BASKET("/basket"),
        SHOW_IN_MENU("/menu"),
        NONE("");

        private String type;

        ActionType(String type){
            this.type = type;
        }

        public String type(){
            return this.type;
        }

        /**
         * Matches each constant's path exactly, case included; null or no match gives NONE.
         */
        public static ActionType findByType(@Nullable String type){

            if (type == null)
                return NONE;

            for (ActionType typ : ActionType.values()){
                if (typ.type().equals(type)){
                    return typ;
                }
            }

            return NONE;
        }

    }

    public enum ItemType{

        CATEGORY("cat_id"),
        PRODUCT("product_id"),
        COMBO("combo_id"),
        NONE("");

        private String type;

        ItemType(String type){
            this.type = type;
        }

        public String type(){
            return this.type;
        }

        /**
         * Matches a query parameter name exactly against each constant's key; null or no match
         * gives NONE.
         */
        public static ItemType findByType(@Nullable String type){

            if (type == null)
                return NONE;

            for (ItemType typ : ItemType.values()){
                if (typ.type().equals(type)){
                    return typ;
                }
            }

            return NONE;
        }
    }

}
