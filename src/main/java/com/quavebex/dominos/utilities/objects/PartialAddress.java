/*
 * Collects the pieces of an address from either an Android geocoder result or a saved
 * CustomerAddress. It also keeps a display name: the geocoder's first line when there is one, and
 * otherwise a name built by Utilities.formatPartialAddress from the pieces already copied. All
 * fields are set only in the constructors, and only getters follow, so the object does not change
 * once built. The Parcel constructor and CREATOR rebuild it from what writeToParcel wrote.
 */
package com.quavebex.dominos.utilities.objects;

import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.quavebex.dominos.retrofit.objects.address.CustomerAddress;
import com.quavebex.dominos.utilities.Utilities;

/**
 * The parts of an address found on the map: street, number, city, postal code and coordinates.
 * It is Parcelable so it can travel as an intent extra.
 */
public class PartialAddress implements Parcelable {

    private String street;
    private String number;
    private String city;
    private String postalCode;
    private double latitude;
    private double longitude;
    private String fullName;

    /**
     * From a geocoder result. The full name is its first address line, when it has one.
     */
    public PartialAddress(Address address) {
        street = address.getThoroughfare();
        number = address.getSubThoroughfare();
        city = address.getLocality();
        postalCode = address.getPostalCode();
        latitude = address.getLatitude();
        longitude = address.getLongitude();
        // getMaxAddressLineIndex is -1 when the result has no address lines; in that case the name
        // is built from the pieces. Because this is passed only after the six fields above are
        // assigned, the formatter sees them filled.
        fullName = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0)
                : Utilities.formatPartialAddress(this);
    }

    /**
     * A saved address always gets its display name from the formatter, built from the copied
     * pieces. This constructor must also assign fullName last, after every piece it formats.
     */
    public PartialAddress(CustomerAddress address) {
        street = address.getStreet();
        number = address.getNumber();
        city = address.getCity();
        postalCode = address.getPostalCode();
        latitude = address.getLatitude();
        longitude = address.getLongitude();
        fullName = Utilities.formatPartialAddress(this);
    }

    public String getStreet() {
        return street;
    }

    public String getNumber() {
        return number;
    }

    public String getCity() {
        return city;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    public String getFullName() {
        return fullName;
    }

    /**
     * Returns 0 because the parcel holds only strings and doubles, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in PartialAddress(Parcel).
        dest.writeString(street);
        dest.writeString(number);
        dest.writeString(city);
        dest.writeString(postalCode);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(fullName);
    }

    /**
     * Reached through CREATOR. It reads the values in the same order writeToParcel wrote them, so
     * adding a field means changing both in step.
     */
    protected PartialAddress(Parcel in) {
        street = in.readString();
        number = in.readString();
        city = in.readString();
        postalCode = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        fullName = in.readString();
    }

    /**
     * Android finds this through the public static field named CREATOR when it unparcels an extra.
     * newArray returns an array whose slots are all null.
     */
    public static final Creator<PartialAddress> CREATOR = new Creator<PartialAddress>() {
        @Override
        public PartialAddress createFromParcel(Parcel source) {
            return new PartialAddress(source);
        }

        @Override
        public PartialAddress[] newArray(int size) {
            return new PartialAddress[size];
        }
    };
}
