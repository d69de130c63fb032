/*
 * Shows a list of saved payment methods in a RecyclerView, one row per PaymentMethod with its
 * name, an icon loaded by Picasso and a remove control. onCreateViewHolder inflates the row and
 * the ViewHolder binds its views through ButterKnife, which uses the generated binding class.
 * onBindViewHolder then fills the row from the dataset item at that position. Tapping remove hands
 * the item's credit card to the DominosCreditCardProvider for deletion.
 */
package com.quavebex.dominos.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavebex.dominos.R;
import com.quavebex.dominos.interfaces.creditcard.DominosCreditCardProvider;
import com.quavebex.dominos.library.ArrayAdapter;
import com.quavebex.dominos.utilities.objects.PaymentMethod;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PaymentMethodsAdapter extends ArrayAdapter<PaymentMethod, PaymentMethodsAdapter.ViewHolder> {
    private final static Object lock = new Object();
    private Context context;
    private PaymentMethodsAdapter adapter;
    /**
     * May be null; in that case the remove control does nothing when tapped.
     */
    private DominosCreditCardProvider dominosCreditCardProvider;

    public PaymentMethodsAdapter(List<PaymentMethod> dataset, Context context, DominosCreditCardProvider dominosCreditCardProvider) {
        super(dataset);
        this.context = context;
        this.adapter = this;
        this.dominosCreditCardProvider = dominosCreditCardProvider;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        PaymentMethodsAdapter parent;

        @BindView(R.id.paymentMethodIcon)
        ImageView paymentMethodIcon;
        @BindView(R.id.paymentMethodTextView)
        TextView paymentMethodText;
        @BindView(R.id.paymentMethodCardView)
        View paymentMethod;
        @BindView(R.id.removeImageView)
        ImageView remove;

        public ViewHolder(View itemView, PaymentMethodsAdapter parent) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.parent = parent;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_method, parent, false);
        return new ViewHolder(v, this);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The item comes from the dataset held by the ArrayAdapter base class, indexed by the
        // adapter position.
        final PaymentMethod paymentMethod = super.getItem(position);
        holder.paymentMethodText.setText(paymentMethod.name);
        // Picasso loads the icon asynchronously into the recycled ImageView, so a late load for an
        // old item is handled by Picasso rather than here.
        Picasso.with(context).load(paymentMethod.icon).into(holder.paymentMethodIcon);

        // The listener is replaced on every bind, so a recycled row always captures the
        // PaymentMethod it currently shows.
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries that have a PayPal account are never deleted here; only card entries
                // reach the provider. This listener does not change the dataset itself, so the row
                // stays until the list is updated from elsewhere.
                if(paymentMethod.paypalAccount == null && dominosCreditCardProvider != null)
                    dominosCreditCardProvider.deleteCreditCard(paymentMethod.creditCard);
            }
        });
    }
}
