package com.quavebex.dominos.retrofit.objects.invoices;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body for sending invoice details. Unlike Invoice, it has no lastUsed and sends the id as
 * invoice_id.
 */
public class InvoiceRequest {
    @SerializedName("invoice_id")
    @Expose
    private String invoiceId;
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
     * profession is sent as the JSON field reg_num, as in Invoice.
     */
    @SerializedName("reg_num")
    @Expose
    private String profession;
    @SerializedName("company_address")
    @Expose
    private String companyAddress;

    /**
     * No args constructor for use in serialization
     */
    public InvoiceRequest() {
    }

    /**
     * @param invoiceId
     * @param vat
     * @param companyName
     * @param taxDept
     * @param profession
     * @param companyAddress
     */
    public InvoiceRequest(String invoiceId, String vat, String companyName, String taxDept,
                          String profession, String companyAddress) {
        this.invoiceId = invoiceId;
        this.vat = vat;
        this.companyName = companyName;
        this.taxDept = taxDept;
        this.profession = profession;
        this.companyAddress = companyAddress;
    }

    /**
     * @return The invoiceId
     */
    public String getInvoiceId() {
        return invoiceId;
    }

    /**
     * @param invoiceId The invoice_id
     */
    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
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
}
