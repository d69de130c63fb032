/*
 * Holds invoice details that Gson maps to and from JSON keys, and that Android can pass between
 * components as a Parcelable. A Parcel stores values without field names. writeToParcel and the
 * Parcel constructor must therefore write and read the seven fields in exactly the same order, and
 * CREATOR is the entry point Android calls to rebuild an instance.
 */
package com.quavebex.dominos.retrofit.objects.invoices;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Invoice implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("vat")
    @Expose
    private String vat;
    @SerializedName("company_name")
    @Expose
    private String companyName;
    @SerializedName("tax_dept")
    @Expose
    private String taxDept;
    /**
     * The Java field named profession travels under the JSON key reg_num, so renaming the field
     * leaves the wire format unchanged.
     */
    @SerializedName("reg_num")
    @Expose
    private String profession;
    @SerializedName("company_address")
    @Expose
    private String companyAddress;
    /**
     * Boxed so it stays null when last_used is absent from the JSON.
     */
    @SerializedName("last_used")
    @Expose
    private Boolean lastUsed;

    /**
     * No args constructor for use in serialization
     */
    public Invoice() {
    }

    /**
     * @param id
     * @param vat
     * @param companyName
     * @param taxDept
     * @param profession
     * @param companyAddress
     * @param lastUsed
     */
    public Invoice(String id, String vat, String companyName, String taxDept, String profession,
                   String companyAddress, Boolean lastUsed) {
        // The profession parameter is the value sent and received as reg_num.
        this.id = id;
        this.vat = vat;
        this.companyName = companyName;
        this.taxDept = taxDept;
        this.profession = profession;
        this.companyAddress = companyAddress;
        this.lastUsed = lastUsed;
    }

    /**
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return The vat
     */
    public String getVat() {
        return vat;
    }

    /**
     * @param vat The vat
     */
    public void setVat(String vat) {
        this.vat = vat;
    }

    /**
     * @return The companyName
     */
    public String getCompanyName() {
        return companyName;
    }

    /**
     * @param companyName The company_name
     */
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * @return The taxDept
     */
    public String getTaxDept() {
        return taxDept;
    }

    /**
     * @param taxDept The tax_dept
     */
    public void setTaxDept(String taxDept) {
        this.taxDept = taxDept;
    }

    /**
     * @return The profession
     */
    public String getProfession() {
        return profession;
    }

    /**
     * @param profession The reg_num
     */
    public void setProfession(String profession) {
        this.profession = profession;
    }

    /**
     * @return The companyAddress
     */
    public String getCompanyAddress() {
        return companyAddress;
    }

    /**
     * @param companyAddress The company_address
     */
    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    /**
     * @return The lastUsed
     */
    public Boolean getLastUsed() {
        return lastUsed;
    }

    /**
     * @param lastUsed The last_used
     */
    public void setLastUsed(Boolean lastUsed) {
        this.lastUsed = lastUsed;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order written is id, vat, companyName, taxDept, profession, companyAddress, then
        // lastUsed; the Parcel constructor must mirror it.
        dest.writeString(this.id);
        dest.writeString(this.vat);
        dest.writeString(this.companyName);
        dest.writeString(this.taxDept);
        dest.writeString(this.profession);
        dest.writeString(this.companyAddress);
        // writeValue rather than writeInt or writeByte because lastUsed is a Boolean that may be
        // null; writeValue stores a type tag so null survives the round trip.
        dest.writeValue(this.lastUsed);
    }


    @Override
    public int describeContents() {
        // Zero because nothing written is a file descriptor.
        return 0;
    }

    public static final Creator<Invoice> CREATOR = new Creator<Invoice>() {
        @Override
        public Invoice createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, which reads fields back in write
            // order.
            return new Invoice(source);
        }

        @Override
        public Invoice[] newArray(int size) {
            // Lets Android build typed arrays when unparcelling several invoices at once.
            return new Invoice[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel wrote; swapping two lines would silently put, for
     * example, the vat into companyName.
     */
    protected Invoice(Parcel in) {
        this.id = in.readString();
        this.vat = in.readString();
        this.companyName = in.readString();
        this.taxDept = in.readString();
        this.profession = in.readString();
        this.companyAddress = in.readString();
        // readValue returns the Boolean or null written by writeValue, hence the cast to the boxed
        // type.
        this.lastUsed = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }
}
