/*
 * A customer address is handled in three ways: Gson maps it to and from the server JSON through
 * the SerializedName keys, the copy constructor duplicates it field by field, and writeToParcel
 * with the Parcel constructor flatten and rebuild it for intents. generateDeleteAddress narrows it
 * to a body that holds only the id, and servedByStore reads the storeId the server assigns. Every
 * field is a String or a double, so a copy or a parcel round trip shares no mutable state with its
 * source. A new field has to be added to the copy constructor, writeToParcel and the Parcel
 * constructor, at the same position in the last two.
 */
package com.quavebex.dominos.retrofit.objects.address;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A saved delivery address of the customer. It is Parcelable so it can travel as an intent extra.
 */
public class CustomerAddress implements Parcelable {

    /**
     * Each SerializedName sets the JSON key, so renaming the Java field leaves the wire format
     * unchanged, while changing a key stops the server's value from being read.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("store_id")
    private String storeId;
    @SerializedName("store_name")
    private String storeName;
    @SerializedName("friendly_name")
    private String friendlyName;
    @SerializedName("street")
    private String street;
    @SerializedName("number")
    private String number;
    /**
     * The coordinates are primitive doubles, so when the JSON has no coordinates they stay 0.0
     * rather than null, and 0.0 is what goes back out when the address is serialized.
     */
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("floor")
    private String floor;
    @SerializedName("state")
    private String state;
    @SerializedName("city")
    private String city;
    @SerializedName("postal_code")
    private String postalCode;
    @SerializedName("phone")
    private String phone;
    @SerializedName("door_bell")
    private String doorBell;
    @SerializedName("block")
    private String block;
    @SerializedName("apartment")
    private String apartment;
    @SerializedName("entrance")
    private String entrance;
    @SerializedName("delivery_comments")
    private String deliveryComments;
    @SerializedName("tax_id")
    private String taxId;
    @SerializedName("company_name")
    private String companyName;
    @SerializedName("tax_department")
    private String taxDepartment;
    @SerializedName("company_activity")
    private String companyActivity;

    /**
     * Gson and generateDeleteAddress build instances through this constructor, which leaves the
     * strings null and the coordinates 0.0.
     */
    public CustomerAddress() {
    }

    /**
     * Copies every field, including storeId and the tax fields. Setters called on the copy leave
     * the source unchanged, because strings are immutable and doubles are primitives.
     */
    public CustomerAddress(CustomerAddress address) {
        id = address.id;
        storeId = address.storeId;
        storeName = address.storeName;
        friendlyName = address.friendlyName;
        street = address.street;
        number = address.number;
        latitude = address.latitude;
        longitude = address.longitude;
        floor = address.floor;
        state = address.state;
        city = address.city;
        postalCode = address.postalCode;
        phone = address.phone;
        doorBell = address.doorBell;
        block = address.block;
        apartment = address.apartment;
        entrance = address.entrance;
        deliveryComments = address.deliveryComments;
        taxId = address.taxId;
        companyName = address.companyName;
        taxDepartment = address.taxDepartment;
        companyActivity = address.companyActivity;
    }

    /**
     * The body of a delete request: only the id of this address.
     */
    public CustomerAddress generateDeleteAddress() {
        // Every other string stays null, and Gson's default settings leave null fields out of the
        // JSON. Latitude and longitude are primitives, so they are still sent as 0.0.
        CustomerAddress address = new CustomerAddress();
        address.id = id;
        return address;
    }

    /**
     * An address is served when the server has assigned a store to it.
     */
    public boolean servedByStore() {
        // Null and empty both count as not served: a storeId of "" gives false and "7" gives true.
        return storeId != null && !storeId.isEmpty();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        // Setting this to null or "" makes servedByStore return false.
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getFriendlyNameNullSafe() {
        // Returns "" in place of null, so callers can show or compare the name without checking
        // for null first.
        return friendlyName == null ? "" : friendlyName;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneNullSafe() {
        // Applies the same null-to-empty rule as getFriendlyNameNullSafe, here to the phone.
        return phone == null ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDoorBell() {
        return doorBell;
    }

    public void setDoorBell(String doorBell) {
        this.doorBell = doorBell;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getApartment() {
        return apartment;
    }

    public void setApartment(String apartment) {
        this.apartment = apartment;
    }

    public String getEntrance() {
        return entrance;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public String getDeliveryComments() {
        return deliveryComments;
    }

    public void setDeliveryComments(String deliveryComments) {
        this.deliveryComments = deliveryComments;
    }

    public String getTaxId() {
        return taxId;
    }

    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getTaxDepartment() {
        return taxDepartment;
    }

    public void setTaxDepartment(String taxDepartment) {
        this.taxDepartment = taxDepartment;
    }

    public String getCompanyActivity() {
        return companyActivity;
    }

    public void setCompanyActivity(String companyActivity) {
        this.companyActivity = companyActivity;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in CustomerAddress(Parcel).
        dest.writeString(id);
        // Strings and doubles sit at fixed positions. writeString accepts null, so fields that
        // were never set come back as null.
        dest.writeString(storeId);
        dest.writeString(storeName);
        dest.writeString(friendlyName);
        dest.writeString(street);
        dest.writeString(number);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(floor);
        dest.writeString(state);
        dest.writeString(city);
        dest.writeString(postalCode);
        dest.writeString(phone);
        dest.writeString(doorBell);
        dest.writeString(block);
        dest.writeString(apartment);
        dest.writeString(entrance);
        dest.writeString(deliveryComments);
        dest.writeString(taxId);
        dest.writeString(companyName);
        dest.writeString(taxDepartment);
        dest.writeString(companyActivity);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. Reading latitude one
     * step early, for example, would misread it and every field after it.
     */
    protected CustomerAddress(Parcel in) {
        id = in.readString();
        storeId = in.readString();
        storeName = in.readString();
        friendlyName = in.readString();
        street = in.readString();
        number = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        floor = in.readString();
        state = in.readString();
        city = in.readString();
        postalCode = in.readString();
        phone = in.readString();
        doorBell = in.readString();
        block = in.readString();
        apartment = in.readString();
        entrance = in.readString();
        deliveryComments = in.readString();
        taxId = in.readString();
        companyName = in.readString();
        taxDepartment = in.readString();
        companyActivity = in.readString();
    }

    /**
     * Android finds this public static CREATOR field by name when it rebuilds an address from a
     * parcel, for example in getParcelableExtra.
     */
    public static final Creator<CustomerAddress> CREATOR = new Creator<CustomerAddress>() {
        @Override
        public CustomerAddress createFromParcel(Parcel source) {
            return new CustomerAddress(source);
        }

        @Override
        public CustomerAddress[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, which Parcel needs for
            // typed arrays.
            return new CustomerAddress[size];
        }
    };
}
