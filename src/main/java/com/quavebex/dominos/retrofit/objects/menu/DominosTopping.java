/*
 * Holds a topping id and its quantity as text, with equality and hashing over both fields, so two
 * instances with the same id and quantity count as one in sets and maps; the copy constructor
 * duplicates both fields.
 */
package com.quavebex.dominos.retrofit.objects.menu;

public class DominosTopping {
    private String id;

    private String quantity;

    public DominosTopping(String id, Integer quantity) {
        this.id = id;
        // The Integer is stored as its decimal text, e.g. 2 becomes "2"; a null quantity fails
        // here with a NullPointerException.
        this.quantity = quantity.toString();
    }

    public DominosTopping(DominosTopping topping) {
        this.id = topping.id;
        this.quantity = topping.quantity;
    }

    @Override
    public int hashCode(){
        // Mixes both fields with multiplier 19 over seed 11, counting null as 0, so it agrees with
        // the fields equals compares.
        int hashno = 11;
        hashno = 19 * hashno + (id == null ? 0 : id.hashCode());
        hashno = 19 * hashno + (quantity == null ? 0 : quantity.hashCode());

        return hashno;
    }

    public boolean equals(DominosTopping topping){
        return id.equals(topping.getId()) && quantity.equals(topping.getQuantity());
    }

    @Override
    public boolean equals(Object obj){

        if(obj == null)
            return false;
        if(this == obj)
            return true;
        if(!(obj instanceof DominosTopping))
            return false;

        DominosTopping instance = (DominosTopping)obj;
        return this.equals(instance);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
