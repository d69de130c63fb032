/*
 * Shows dough choices in a RecyclerView and marks one row as selected with a check image that
 * moves when the user taps another row. Two constructor flags pick whether each row shows price,
 * image or both. Unavailable doughs are dimmed, never checked, and show an error message when
 * tapped. If the first row is unavailable while it is still selected, binding moves the selection
 * to the first available row, or to -1 when there is none. Binding, click listeners, the getter
 * and the setter all share selectedPosition under one static lock.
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
import com.quavebex.dominos.custom.DominosActivity;
import com.quavebex.dominos.library.ArrayAdapter;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.retrofit.objects.dough.Dough;
import com.quavebex.dominos.utilities.DominosData;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class DialogDoughAdapter extends ArrayAdapter<Dough, DialogDoughAdapter.ViewHolder> {
    private static final String TAG = "DialogDoughAdapter";
    /**
     * Index of the checked row. It starts at 0, so the first row is checked until something else
     * is chosen, and it is -1 when the skip logic finds no available dough.
     */
    private int selectedPosition;
    /**
     * The lock is static, so every instance of this adapter shares it.
     */
    private static final Object lock = new Object();

    private Context context;
    /**
     * Lets the anonymous click listeners call notifyItemChanged on this adapter.
     */
    private DialogDoughAdapter adapter;
    private Locale locale;
    boolean showPrices = true;
    /**
     * When true it overrides showPrices, so both price and image are shown.
     */
    boolean showBoth = false;

    public DialogDoughAdapter(List<Dough> objects, Context context, boolean showPrice, boolean showBoth) {
        super(objects);
        this.context = context;
        locale = DominosData.getInstance().getLocale();
        this.adapter = this;
        this.showPrices = showPrice;
        this.showBoth = showBoth;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_dough_dialog, parent, false);
        return new ViewHolder(v, this);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Dough dough = super.getItem(position);

        // The name is upper-cased with the app-wide locale from DominosData rather than the device
        // default.
        holder.doughTitle.setText(dough.getPanName().toUpperCase(locale));

        // There are three modes: showBoth shows price and image, showPrices alone shows only the
        // price, and when neither is set only the image is shown.
        if (showBoth) {
            holder.doughPrice.setVisibility(View.VISIBLE);
            // The currency_sign string is used as a format pattern, and the dough's price is
            // placed into it.
            holder.doughPrice.setText(String.format(context.getString(R.string.currency_sign), dough.spec.getPrice()));
            holder.doughImageView.setVisibility(View.VISIBLE);
            Picasso.with(context)
                    .load(dough.getPanInstance().getImageUrl())
                    .into(holder.doughImageView);

        } else if (showPrices) {
            holder.doughPrice.setVisibility(View.VISIBLE);
            holder.doughPrice.setText(String.format(context.getString(R.string.currency_sign), dough.spec.getPrice()));
            holder.doughImageView.setVisibility(View.GONE);
        } else {
            holder.doughPrice.setVisibility(View.GONE);
            holder.doughImageView.setVisibility(View.VISIBLE);
            Picasso.with(context)
                    .load(dough.getPanInstance().getImageUrl())
                    .into(holder.doughImageView);
        }

        // The check's visibility is set on every bind because recycled holders keep their last
        // state.
        synchronized (lock) {
            if (position == selectedPosition) {
                holder.greenCheck.setVisibility(View.VISIBLE);
            } else {
                holder.greenCheck.setVisibility(View.INVISIBLE);
            }
        }
        if (!dough.isAvailable()) {
            // Alpha 128 of 255 draws the image at about half opacity. The check is hidden even if
            // this row is the selected one.
            holder.doughImageView.setImageAlpha(128);
            holder.greenCheck.setVisibility(View.INVISIBLE);
            synchronized (lock) {
                // This runs only when row 0 is bound while the selection is still 0. For example,
                // with availability [no, no, yes] the loop sets selectedPosition to 2. With [no,
                // no] nothing matches, the value stays 0 and becomes -1.
                if (position == 0 && selectedPosition == 0 && getItemCount() > position) {
                    // skip this dough if possible
                    for (int i = 1; i < getObjects().size(); i++) {
                        if (getObjects().get(i).isAvailable()) {
                            selectedPosition = i;
                            break;
                        }
                    }
                    if (selectedPosition == 0) {
                        selectedPosition = -1;
                    }
                }
            }

            // Unavailable rows get a listener that leaves the selection unchanged.
            holder.doughView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((DominosActivity) context).showErrorMessage(context.getString(R.string.pan_not_available));
                }
            });
        } else {
            // A recycled holder may still be dimmed from an unavailable dough.
            holder.doughImageView.setImageAlpha(255);
            holder.doughView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both the old and the new row are notified so the check disappears from one
                    // row and appears on the other. getAdapterPosition gives the row's current
                    // position at click time, not the position captured when it was bound.
                    int prevSelected = selectedPosition;
                    synchronized (lock) {
                        selectedPosition = holder.getAdapterPosition();
                    }
                    adapter.notifyItemChanged(prevSelected);
                    adapter.notifyItemChanged(selectedPosition);
                }
            });
        }
    }


    /**
     * Its fields are filled by the generated binding that ButterKnife.bind runs in the
     * constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.doughRelativeLayout)
        View doughView;
        @BindView(R.id.doughPriceTextView)
        TextView doughPrice;
        @BindView(R.id.doughTitleTextView)
        TextView doughTitle;

        @BindView(R.id.checkImageView)
        ImageView greenCheck;

        @BindView(R.id.doughImageView)
        ImageView doughImageView;

        DialogDoughAdapter parent;

        public ViewHolder(View view, DialogDoughAdapter parent) {
            super(view);
            ButterKnife.bind(this, view);
            this.parent = parent;
        }
    }

    /**
     * The value is read under the shared lock that clicks and setSelectedDough write under.
     */
    public int getSelectedPosition() {
        synchronized (lock) {
            return selectedPosition;
        }
    }

    /**
     * Scans every row and selects the ones whose pan sizes match by equalPansizes. Each match
     * notifies both the old and new rows, and the last match wins. A null dough makes the call
     * throw, and that exception, like any other, is logged here and not rethrown.
     */
    public void setSelectedDough(Dough dough) {
        try {
            synchronized (lock) {
                int oldPosition = selectedPosition;
                for (int i = 0; i < getItemCount(); i++) {
                    if (dough.equalPansizes(super.getItem(i))) {
                        selectedPosition = i;
                        adapter.notifyItemChanged(oldPosition);
                        adapter.notifyItemChanged(selectedPosition);
                    }
                }
            }
        } catch (Exception e) {
            Log.from(TAG).error(e);
        }
    }
}
