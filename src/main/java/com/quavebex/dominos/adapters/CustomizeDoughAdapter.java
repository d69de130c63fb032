/*
 * Shows the pans of a pizza as a single-choice list in which each row has a dough's name, image
 * and description. Tapping an available row moves the one checked position and informs the hosting
 * screen. The host context decides which callbacks run: a CustomizeActivity gets its price
 * updated, and a HalfAndHalfListener gets onPanSizeSelected, first from the constructor for the
 * first available dough and then on each choice. selectedPosition is the shared state, and
 * binding, the getters and setSelectedDough() read and write it under the static lock. Unavailable
 * doughs are dimmed and answer a tap with an error message.
 */
package com.quavebex.dominos.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavebex.dominos.CustomizeActivity;
import com.quavebex.dominos.HalfAndHalfActivity;
import com.quavebex.dominos.R;
import com.quavebex.dominos.custom.DominosActivity;
import com.quavebex.dominos.interfaces.HalfAndHalfListener;
import com.quavebex.dominos.library.ArrayAdapter;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.retrofit.objects.dough.Dough;
import com.quavebex.dominos.utilities.DominosData;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class CustomizeDoughAdapter extends ArrayAdapter<Dough, CustomizeDoughAdapter.ViewHolder> {

    private Context context;
    /**
     * Index of the checked row; -1 means none. It starts at 0, so the first row stays checked
     * until a click, setSelectedDough() or the binding of an unavailable first row changes it.
     */
    private int selectedPosition;
    private HalfAndHalfActivity halfAndHalfActivity;
    private HalfAndHalfListener halfAndHalfListener;
    private Locale locale;
    /**
     * Reference to this adapter, used by the click listeners to call notifyItemChanged.
     */
    private CustomizeDoughAdapter adapter;
    private CustomizeActivity customizeActivity;

    private static final String TAG = "CustomizeDoughAdapter";
    /**
     * Static, so every instance of this adapter shares the same lock.
     */
    private static final Object lock = new Object();

    /**
     * Constructor, to keep the context.
     *
     * @param dataSet the data set of the adapter.
     * @param context the context where the adapter is created.
     */
    public CustomizeDoughAdapter(List<Dough> dataSet, Context context) {
        super(dataSet);
        this.context = context;
        locale = DominosData.getInstance().getLocale();
        adapter = this;
        if (this.context instanceof CustomizeActivity) {
            customizeActivity = (CustomizeActivity) context;
        }
        // Only the listener path reports a default here; for a CustomizeActivity the default is
        // simply selectedPosition starting at 0.
        if (this.context instanceof HalfAndHalfListener) {
            halfAndHalfActivity = (HalfAndHalfActivity) context;
            halfAndHalfListener = (HalfAndHalfListener) this.context;
            // Select default item
            if (dataSet.size() > 0) {
                for (Dough dough : dataSet) {
                    if (dough.isAvailable()) {
                        halfAndHalfListener.onPanSizeSelected(dough);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_select_dough_customization, parent, false);
        return new ViewHolder(convertView, this);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final Dough dough = super.getItem(position);

        // Upper-cases with the locale from DominosData instead of the device default.
        holder.doughTitle.setText(dough.getPanName().toUpperCase(locale));
        Picasso.with(context).
                load(dough.getPanInstance().getImageUrl())
                .fit()
                .centerInside()
                .into(holder.doughImage);
        holder.doughDescription.setText(dough.getPanInstance().getPanDescription());

        if (!dough.isAvailable()) {
            // Half alpha greys out the image of a pan that cannot be ordered.
            holder.doughImage.setImageAlpha(128);
            holder.checkBox.setEnabled(false);

            synchronized (lock) {
                // Applies only when the unavailable dough sits in the first row and still holds
                // the default selection. For rows [unavailable, available, available] the scan
                // from index 1 stops at 1, so row 1 becomes the checked row and row 0 is unchecked
                // below.
                if (position == 0 && selectedPosition == 0 && getItemCount() > position) {
                    for (int i = 1; i < getObjects().size(); i++) {
                        if (getObjects().get(i).isAvailable()) {
                            selectedPosition = i;
                            break;
                        }
                    }
                    if (selectedPosition == 0) {
                        // INFO: -1 is other than 0 that makes the item selected
                        selectedPosition = -1;
                    }
                }
            }

            holder.doughView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((DominosActivity) context).showErrorMessage(
                            context.getString(R.string.pan_not_available));
                }
            });

        } else {
            // A recycled holder may still be dimmed and disabled from an unavailable pan.
            holder.doughImage.setImageAlpha(255);
            holder.checkBox.setEnabled(true);

            holder.doughView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps the previous index so that both the old and the new row are redrawn.
                    int oldPosition = selectedPosition;
                    synchronized (lock) {
                        // getAdapterPosition() gives the row's current place in the adapter, which
                        // can differ from the position this row was bound at.
                        selectedPosition = holder.getAdapterPosition();
                    }
                    adapter.notifyItemChanged(oldPosition);
                    adapter.notifyItemChanged(selectedPosition);
                    if (halfAndHalfListener != null) {
                        halfAndHalfListener.onPanSizeSelected(dough);
                    }
                    if (customizeActivity != null) {
                        customizeActivity.updateProductPrice();
                    }
                }
            });
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the checkbox repeats the row click, so both go through the same
                    // selection code.
                    holder.doughView.performClick();
                }
            });

        }
        synchronized (lock) {
            // Runs for available and unavailable rows alike, so a recycled holder always shows the
            // current selection.
            holder.checkBox.setChecked(position == selectedPosition);
        }
    }

    /**
     * Gets the position of the selected dough.
     *
     * @return the position of the selected dough.
     */
    public int getSelectedPosition() {
        synchronized (lock) {
            return selectedPosition;
        }
    }

    /**
     * Gets the selected dough.
     *
     * @return the selected dough.
     */
    public Dough getSelectedDough() {
        synchronized (lock) {
            return super.getItem(selectedPosition);
        }
    }

    /**
     * Sets the selected dough.
     */
    public void setSelectedDough(Dough dough) {
        // Matches with equalPansizes instead of equals. The loop does not stop at a match, so
        // every matching row is redrawn and reported to the listener, and the last match stays
        // selected. Any exception raised while matching is logged rather than thrown.
        try {
            synchronized (lock) {
                int oldPosition = selectedPosition;
                for (int i = 0; i < getItemCount(); i++) {
                    if (dough.equalPansizes(super.getItem(i))) {
                        selectedPosition = i;
                        adapter.notifyItemChanged(oldPosition);
                        adapter.notifyItemChanged(selectedPosition);
                        if (halfAndHalfListener != null) {
                            halfAndHalfListener.onPanSizeSelected(dough);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.from(TAG).error(e);
        }
    }

    /**
     * ViewHolder for the adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CustomizeDoughAdapter parent;

        @BindView(R.id.doughRelativeLayout)
        View doughView;
        @BindView(R.id.doughTitleTextView)
        TextView doughTitle;
        @BindView(R.id.checkBox)
        AppCompatCheckBox checkBox;
        @BindView(R.id.doughImageView)
        ImageView doughImage;
        @BindView(R.id.doughDescriptionTextView)
        TextView doughDescription;

        /**
         * Executes when created.
         */
        public ViewHolder(View view, CustomizeDoughAdapter parent) {
            super(view);
            // Fills the @BindView fields below from the row view through the matching ViewBinding
            // class.
            ButterKnife.bind(this, view);
            this.parent = parent;
        }

    }

}
