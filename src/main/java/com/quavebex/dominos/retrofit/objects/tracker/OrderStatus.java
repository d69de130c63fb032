/*
 * Maps tracker status codes to order stages; findByStatus turns a code string into its constant.
 */
package com.quavebex.dominos.retrofit.objects.tracker;

import android.support.annotation.Nullable;

public enum OrderStatus
{
    NONE(""),
    ORDER_STARTED("S"),
    ORDER_PREPARATION("P"),
    ORDER_IN_THE_OVEN("O"),
    ORDER_IN_QUALITY_CONTROL("Q"),
    ORDER_READY_FOR_PICK_UP("R"),
    ORDER_DELIVERY("D"),
    ORDER_FINALIZED("F"),
    NOORDER("NOORDER");

    private String status;

    OrderStatus(final String status)
    {
        this.status = status;
    }


    public String status()
    {
        return status;
    }

    /**
     * Linear, case-sensitive match on the code. "O" gives ORDER_IN_THE_OVEN, while null or an
     * unmatched code such as "X" gives NONE.
     */
    public static OrderStatus findByStatus(@Nullable String status)
    {
        if (status == null)
        {
            return NONE;
        }
        for (OrderStatus item : OrderStatus.values())
        {
            if (item.status().equals(status))
            {
                return item;
            }
        }
        return NONE;
    }
}
