/*
 * Shows the payment methods offered in the basket as a single-choice list and reports the user's
 * pick back to BasketActivity. The field selected holds the adapter position of the chosen row,
 * with -1 for none, and starts at the value passed in. Each bind shows the check mark on that row.
 * A tap moves the selection under a shared lock, asks RecyclerView to rebind the old and the new
 * row, and passes the choice on with tabLayoutPosition. When clicks are disabled, the list is
 * display-only and every row shows the mark. getSelectedPaymentMethod reads the current choice
 * under the same lock.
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

import com.quavebex.dominos.BasketActivity;
import com.quavebex.dominos.R;
import com.quavebex.dominos.library.ArrayAdapter;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.utilities.objects.PaymentMethod;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PaymentMethodsBasketAdapter extends ArrayAdapter<PaymentMethod, PaymentMethodsBasketAdapter.ViewHolder> {
    private final static String TAG = "PaymentMethodsBasketAdapter";
    private final static Object lock = new Object();
    private Context context;
    private PaymentMethodsBasketAdapter adapter;
    private boolean enableClickListener;
    private int tabLayoutPosition;
    /**
     * Adapter position of the chosen row; -1 means nothing is chosen.
     */
    private int selected = -1;


    /**
     * Pass -1 as preSelected for no initial choice. When enableClickListener is true, context must
     * be a BasketActivity, or the cast in the click listener throws.
     */
    public PaymentMethodsBasketAdapter(List<PaymentMethod> dataset, Context context, boolean enableClickListener, int preSelected, int tabLayoutPosition) {
        super(dataset);
        this.context = context;
        this.adapter = this;
        this.enableClickListener = enableClickListener;
        this.tabLayoutPosition = tabLayoutPosition;
        this.selected = preSelected;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        PaymentMethodsBasketAdapter parent;

        @BindView(R.id.paymentMethodIcon)
        ImageView paymentMethodIcon;
        @BindView(R.id.paymentMethodTextView)
        TextView paymentMethodText;
        @BindView(R.id.paymentMethodCardView)
        View paymentMethod;
        @BindView(R.id.selectedImageView)
        ImageView selectedImageView;

        public ViewHolder(View itemView, PaymentMethodsBasketAdapter parent) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.parent = parent;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_basket_method, parent, false);
        return new ViewHolder(v, this);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final PaymentMethod paymentMethod = super.getItem(position);
        holder.paymentMethodText.setText(paymentMethod.name);
        Picasso.with(context).load(paymentMethod.icon).into(holder.paymentMethodIcon);

        // For example, with selected = 2, only row 2 shows the mark. With clicks disabled, every
        // row shows it whatever selected holds.
        if(selected == position || !enableClickListener) {
            holder.selectedImageView.setVisibility(View.VISIBLE);
        } else {
            holder.selectedImageView.setVisibility(View.INVISIBLE);
        }


        // No listener is set when clicks are disabled, so the rows cannot change the selection.
        if (enableClickListener)
            holder.paymentMethod.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The static lock is shared by every instance of this adapter, so taps and
                    // reads of the selection do not interleave.
                    synchronized (lock) {
                        int oldSelected = selected;
                        // getAdapterPosition is read at tap time rather than using the bound
                        // position, which may be out of date after the list changes.
                        selected = holder.getAdapterPosition();
                        adapter.notifyItemChanged(oldSelected);
                        // Rebinding both rows moves the mark. For example, with row 0 selected, a
                        // tap on row 3 makes row 0 hide its mark and row 3 show it. The activity
                        // is then told which tab the choice belongs to.
                        adapter.notifyItemChanged(selected);
                        ((BasketActivity) context).setSelectedPaymentMethod(tabLayoutPosition, paymentMethod);
                    }
                }
            });
    }

    public PaymentMethod getSelectedPaymentMethod() {
        synchronized (lock) {
            // An empty list has no selection, whatever selected holds.
            if (getItemCount() == 0)
                return null;

            try {
                // No row chosen yet.
                if (selected == -1) return null;
                return getItem(selected);
            } catch (Exception e) {
                Log.from(TAG).error(e);
                return null;
            }
        }
    }
}
