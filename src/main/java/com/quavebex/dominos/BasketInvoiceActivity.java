/*
 * Lets the user add, edit or delete a set of company invoice details for the basket. When launched
 * with a true "delete" extra, it shows the delete control and fills the form from the "invoice"
 * parcelable; otherwise the form starts empty for a new entry. Submitting validates the required
 * fields, then sends an add request when there is no invoice id or an edit request when one is
 * set, while delete sends the id alone. Each successful request returns RESULT_OK and finishes,
 * and the ADD, EDIT and DELETE action codes re-run the matching request.
 */
package com.quavebex.dominos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavebex.dominos.custom.DominosActivity;
import com.quavebex.dominos.retrofit.DominosRestClient;
import com.quavebex.dominos.retrofit.objects.DominosCallback;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;
import com.quavebex.dominos.retrofit.objects.invoices.Invoice;
import com.quavebex.dominos.retrofit.objects.invoices.InvoiceRequest;

public class BasketInvoiceActivity extends DominosActivity {

    private final static String TAG = "BasketInvoiceActivity";

    @BindView(R.id.taxIdTextInputLayout)
    TextInputLayout taxIdTextInputLayout;

    @BindView(R.id.companyNameTextInputLayout)
    TextInputLayout companyNameTextInputLayout;

    @BindView(R.id.companyAddressTextInputLayout)
    TextInputLayout companyAddressTextInputLayout;

    @BindView(R.id.taxOfficeTextInputLayout)
    TextInputLayout taxOfficeTextInputLayout;

    @BindView(R.id.companyActivityTextInputLayout)
    TextInputLayout companyActivityTextInputLayout;

    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;

    @BindView(R.id.addRelativeLayout)
    RelativeLayout addRelativeLayout;

    @BindView(R.id.deleteRelativeLayout)
    RelativeLayout deleteRelativeLayout;

    /**
     * Null for a new invoice and set only when the screen is opened for editing. deleteInvoice
     * dereferences it, so it must be set before a delete runs.
     */
    private Invoice invoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basket_invoice);

        Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
        setSupportActionBar(toolbar);

        enableBackButton();

        // The "delete" extra marks edit mode, and the invoice must come with it because
        // setEditInvoice reads its fields right away.
        if (getIntent().getBooleanExtra("delete", false)) {
            deleteRelativeLayout.setVisibility(View.VISIBLE);
            invoice = getIntent().getParcelableExtra("invoice");
            setEditInvoice();
        } else {
            deleteRelativeLayout.setVisibility(View.GONE);
        }

        // Both sides are the same literal, so this is always true and the tax office field is
        // hidden on every launch.
        if ("BG".equals("BG")) {
            taxOfficeTextInputLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleActionCode(ActionCode actionCode) {
        // A repeat of ADD or EDIT calls sendInvoice again, which rereads the form and picks add or
        // edit by the id as before.
        if (actionCode == ActionCode.ADD_INVOICE) {
            sendInvoice();
        } else if (actionCode == ActionCode.EDIT_INVOICE) {
            sendInvoice();
        } else if (actionCode == ActionCode.DELETE_INVOICE) {
            deleteInvoice();
        }
    }

    @Override
    public View getAView() {
        return linearLayout;
    }

    @OnClick(R.id.addButton)
    public void submit() {
        // Every field is checked before deciding, so each empty field shows its error at once, not
        // just the first one.
        checkInput(taxIdTextInputLayout);
        checkInput(companyNameTextInputLayout);
        checkInput(companyAddressTextInputLayout);
        checkInput(companyActivityTextInputLayout);

        if ("BG".equals("BG")) {
            checkInput(taxOfficeTextInputLayout);
        }

        // The literal comparison is always true, so the tax office clause passes whatever that
        // field holds. The other four fields alone decide whether the request is sent.
        if (getInputLength(taxIdTextInputLayout) > 0 && getInputLength(companyNameTextInputLayout) > 0 &&
                getInputLength(companyAddressTextInputLayout) > 0 && getInputLength(companyActivityTextInputLayout) > 0 &&
                (getInputLength(taxOfficeTextInputLayout) > 0 || "BG".equals("BG"))) {
            sendInvoice();
        }
    }

    @OnClick(R.id.deleteButton)
    public void deleteInvoice() {
        InvoiceRequest invoiceRequest = new InvoiceRequest();
        // Only the id is sent; the form contents play no part in deletion.
        invoiceRequest.setInvoiceId(invoice.getId());

        DominosRestClient.with(this).deleteCustomerInvoice(invoiceRequest).enqueue(new DominosCallback<BaseResponse, DominosActivity>(this, ActionCode.DELETE_INVOICE) {
            @Override
            public void handleSuccessResponse(BaseResponse data) {
                goBack();
            }
        });
    }

    private void setEditInvoice() {
        taxIdTextInputLayout.getEditText().setText(invoice.getVat());
        companyNameTextInputLayout.getEditText().setText(invoice.getCompanyName());
        companyAddressTextInputLayout.getEditText().setText(invoice.getCompanyAddress());
        taxOfficeTextInputLayout.getEditText().setText(invoice.getTaxDept());
        companyActivityTextInputLayout.getEditText().setText(invoice.getProfession());
    }

    /**
     * Sets or clears the empty-field error, and whitespace-only text counts as empty.
     */
    private void checkInput(TextInputLayout textInputLayout) {
        if (textInputLayout.getEditText().getText().toString().trim().length() == 0) {
            textInputLayout.setError(getResources().getString(R.string.this_field_cannot_be_empty));
        } else {
            textInputLayout.setError(null);
        }
    }

    /**
     * Returns the length after trimming, so "  " gives 0 and "ab " gives 2.
     */
    private int getInputLength(TextInputLayout textInputLayout) {
        return textInputLayout.getEditText().getText().toString().trim().length();
    }

    private void sendInvoice() {
        InvoiceRequest invoiceRequest = new InvoiceRequest();
        // Every field is sent trimmed.
        invoiceRequest.setVat(taxIdTextInputLayout.getEditText().getText().toString().trim());
        invoiceRequest.setCompanyName(companyNameTextInputLayout.getEditText().getText().toString().trim());
        invoiceRequest.setCompanyAddress(companyAddressTextInputLayout.getEditText().getText().toString().trim());
        invoiceRequest.setTaxDept(taxOfficeTextInputLayout.getEditText().getText().toString().trim());
        invoiceRequest.setProfession(companyActivityTextInputLayout.getEditText().getText().toString().trim());

        if (invoice != null) {
            invoiceRequest.setInvoiceId(invoice.getId());
        }

        // The id picks the endpoint: a new form has none and goes to add, while an edited one
        // carries the loaded id and goes to edit.
        if (invoiceRequest.getInvoiceId() == null) {
            DominosRestClient.with(this).addCustomerInvoice(invoiceRequest).enqueue(new DominosCallback<BaseResponse, DominosActivity>(this, ActionCode.ADD_INVOICE) {
                @Override
                public void handleSuccessResponse(BaseResponse data) {
                    goBack();
                }
            });
        } else {
            DominosRestClient.with(this).editCustomerInvoice(invoiceRequest).enqueue(new DominosCallback<BaseResponse, DominosActivity>(this, ActionCode.EDIT_INVOICE) {
                @Override
                public void handleSuccessResponse(BaseResponse data) {
                    goBack();
                }
            });
        }
    }

    private void goBack() {
        Intent returnIntent = new Intent();
        // The result intent carries no data, so the caller learns only that the request succeeded.
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public String getName() {
        return TAG;
    }
}
