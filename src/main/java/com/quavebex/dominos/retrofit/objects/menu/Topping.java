package com.quavebex.dominos.retrofit.objects.menu;

import com.google.gson.annotations.SerializedName;
import com.quavebex.dominos.utilities.DominosCodes;

/**
 * A topping a category offers. Its type tells sauces ("1") and cheeses ("2") from other toppings.
 */
public class Topping {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("price")
    private String price;

    @SerializedName("available")
    private boolean available;

    @SerializedName("type")
    private String type;

    /**
     * False for toppings that do not count against the product's maximum number of toppings.
     */
    @SerializedName("count_in_max_toppings")
    private boolean countInMaxToppings;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean countInMaxToppingsLimit() {
        return countInMaxToppings;
    }

    /**
     * A product's topping is this topping when the ids match (CustomizeAdapter relies on it).
     */
    public boolean equals(DominosTopping topping) {
        return id.equals(topping.getId());
    }

    public DominosCodes.ToppingType getEnumType() {
        return DominosCodes.ToppingType.findByValue(type);
    }
}
