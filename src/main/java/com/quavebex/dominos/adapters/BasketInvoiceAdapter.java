/*
 * Shows the user's invoices as a single-choice list in which a check mark marks the selected
 * invoice, and opens an invoice for editing. The selection is kept in two places that move
 * together: the lastUsed flag on each Invoice, which drives the check mark in onBindViewHolder,
 * and the lastCheckedInvoice ID, which getLastCheckedInvoice returns. Tapping a row moves both and
 * redraws the list, and tapping the edit icon starts BasketInvoiceActivity for a result.
 */
package com.quavebex.dominos.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavebex.dominos.BasketActivity;
import com.quavebex.dominos.BasketInvoiceActivity;
import com.quavebex.dominos.R;
import com.quavebex.dominos.retrofit.objects.invoices.Invoice;

import java.util.ArrayList;
import java.util.List;

public class BasketInvoiceAdapter extends RecyclerView.Adapter<BasketInvoiceAdapter.ViewHolder> {
    /**
     * Starts empty, so the no-argument constructor yields zero rows. The other constructor keeps
     * the caller's list itself, so clear() also empties that list.
     */
    private List<Invoice> values = new ArrayList<>();
    private String lastCheckedInvoice;
    /**
     * Set in onCreateViewHolder, which runs before any holder exists, so it is present by the time
     * a click can read it.
     */
    private Context context;

    public BasketInvoiceAdapter() {
    }

    public BasketInvoiceAdapter(List<Invoice> invoices) {
        values = invoices;
        // If several invoices arrive flagged lastUsed, the last one in list order supplies the ID,
        // while all of them show a check mark until the next tap.
        for(Invoice invoice : values){
            if(invoice.getLastUsed()){
                this.lastCheckedInvoice=invoice.getId();
            }
        }
    }

    public void clear() {
        values.clear();
        lastCheckedInvoice = null;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        BasketInvoiceAdapter parent;

        @BindView(R.id.invoiceCardView) LinearLayout invoiceCardView;
        @BindView(R.id.invoceCodeTextView) TextView invoceCodeTextView;
        @BindView(R.id.checkImageView) ImageView checkImageView;
        @BindView(R.id.editImageView) ImageView editImageView;

        public ViewHolder(View view, BasketInvoiceAdapter parent) {
            super(view);
            ButterKnife.bind(this, view);
            this.parent = parent;

            invoiceCardView.setOnClickListener(this);
            editImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            // A tap that lands while the list is being refreshed has no position yet.
            if (pos == RecyclerView.NO_POSITION) return;
            switch (v.getId()) {
                case R.id.invoiceCardView: {
                    // Clearing every flag before setting the tapped one leaves exactly one checked
                    // row. notifyDataSetChanged then redraws all rows so the old check mark
                    // disappears.
                    for(int i =0;i<values.size();i++){
                        values.get(i).setLastUsed(false);
                    }
                    values.get(pos).setLastUsed(true);
                    lastCheckedInvoice = values.get(pos).getId();
                    notifyDataSetChanged();
                    break;
                }

                case R.id.editImageView: {
                    // Opens the invoice with delete enabled. The result returns to the hosting
                    // Activity under REQUEST_INVOICE.
                    Intent intent = new Intent(context, BasketInvoiceActivity.class);
                    intent.putExtra("delete", true);
                    intent.putExtra("invoice", (Parcelable) values.get(pos));
                    ((Activity) context).startActivityForResult(intent, BasketActivity.REQUEST_INVOICE);
                    break;
                }
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_invoice, parent, false);
        context = parent.getContext();
        return new ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every bind sets the check mark explicitly because a recycled row may still show the
        // previous invoice's state. INVISIBLE keeps the mark's space so labels stay aligned.
        if(values.get(position).getLastUsed()) {
            holder.checkImageView.setVisibility(View.VISIBLE);
        }else{
            holder.checkImageView.setVisibility(View.INVISIBLE);
        }
        holder.invoceCodeTextView.setText(values.get(position).getVat()+" - "+ values.get(position).getCompanyName());
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    public String getLastCheckedInvoice() {
        return lastCheckedInvoice;
    }
}
