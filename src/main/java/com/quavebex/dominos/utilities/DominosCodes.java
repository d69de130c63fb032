/*
 * Holds app-wide constants: enums for address fields, card types, profile actions, delivery
 * methods and topping types, a lint-checked set of navigation ids, and two string constants.
 * DeliveryMethod and ToppingType carry wire strings and map them back to constants with
 * findByValue.
 */
package com.quavebex.dominos.utilities;

import android.support.annotation.IntDef;

import com.quavebex.dominos.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DominosCodes
{
    //region Types
    public enum AddressFields
    {
        FRIENDLY_NAME,
        STREET,
        NUMBER,
        FLOOR,
        CITY,
        STATE,
        POSTAL_CODE,
        PHONE,
        BLOCK,
        APARTMENT,
        DOOR_BELL,
        ENTRANCE,
        ORDER_COMMENTS,
        TAX_ID,
        COMPANY_NAME,
        TAX_OFFICE,
        COMPANY_ACTIVITY
    }

    public enum CardTypes
    {
        VISA,
        MASTERCARD,
        AMERICAN_EXPRESS,
        DINERS_CLUB,
        DISCOVER,
        JCB,
        UNIONPAY,
        MAESTRO,
        UNDEFINED
    }

    public enum ProfileAction
    {
        ADD_ADDRESS,
        EDIT_ADDRESS
    }

    public enum DeliveryMethod
    {
        NONE(""),
        DELIVERY("delivery"),
        CARRY_OUT("carryout");

        private String value;

        DeliveryMethod(String value)
        {
            this.value = value;
        }

        /**
         * Case-sensitive linear match. "carryout" gives CARRY_OUT, while "Carryout", an unknown
         * string or null gives NONE.
         */
        public static DeliveryMethod findByValue(String value)
        {
            if (value == null)
            {
                return NONE;
            }
            for (DeliveryMethod method : DeliveryMethod.values())
            {
                if (method.value().equals(value))
                {
                    return method;
                }
            }
            return NONE;
        }

        public String value()
        {
            return value;
        }
    }

    public enum ToppingType
    {
        SAUCE("1"),
        CHEESE("2"),
        NONE("");

        private String value;

        ToppingType(String value)
        {
            this.value = value;
        }

        /**
         * Same matching as DeliveryMethod. "1" gives SAUCE and "2" gives CHEESE, while null or any
         * other string gives NONE.
         */
        public static ToppingType findByValue(String value)
        {
            if (value == null)
            {
                return NONE;
            }
            for (ToppingType type : ToppingType.values())
            {
                if (type.value().equals(value))
                {
                    return type;
                }
            }
            return NONE;
        }

        public String value()
        {
            return value;
        }
    }

    @IntDef({NONE, BASKET, TRACKER, ORDER, GAME, PROFILE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Navigation
    {
    }

    /**
     * Integer.MIN_VALUE marks no navigation item. Generated resource ids are positive, so it
     * cannot collide with the other five.
     */
    public static final int NONE = Integer.MIN_VALUE;
    /**
     * The other five values are the layout ids of the navigation items themselves.
     */
    public static final int BASKET = R.id.relativeLayoutNavBasket;
    public static final int TRACKER = R.id.relativeLayoutNavTracker;
    public static final int ORDER = R.id.relativeLayoutNavOrder;
    public static final int GAME = R.id.relativeLayoutNavGame;
    public static final int PROFILE = R.id.relativeLayoutNavProfile;

    public static final String ENG_LANGUAGE = "en";
    public static final String CASH = "cash";
    //endregion
}
