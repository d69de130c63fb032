package com.quavebex.dominos.utilities.objects;

import com.quavebex.dominos.retrofit.objects.address.CustomerAddress;
import com.quavebex.dominos.utilities.DominosCodes;

/**
 * Class that represents orders info
 */

@SuppressWarnings("WeakerAccess")
public class OrderInfo {
    public DominosCodes.DeliveryMethod deliveryType;        //Type of delivery
    public String store_id;                                 //Store id
    public String address_id;                               //Address id
    public String contact_phone;                            //Contact phone
    public String time;                                     //Delivery time

    /**
     * Transient, so Gson and Java serialization leave it out, while address_id and the other
     * fields still go out.
     */
    public transient CustomerAddress selectedCustomerAddress;   //Selected address
}
