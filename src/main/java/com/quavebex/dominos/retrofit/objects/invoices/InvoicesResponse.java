/*
 * Holds the invoice list that Gson reads from the "invoices" key. The getter returns that list
 * itself, or null when the key is absent.
 */
package com.quavebex.dominos.retrofit.objects.invoices;

import com.google.gson.annotations.SerializedName;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;

import java.util.List;

public class InvoicesResponse extends BaseResponse {

    @SerializedName("invoices")
    private List<Invoice> invoices;

    public List<Invoice> getInvoices() {
        return invoices;
    }
}
