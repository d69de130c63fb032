/*
 * Lists the combo deals in the basket, one row per ComboObject, and turns row button taps into
 * basket changes. Each bind fills the title, price and quantity, plus an optional
 * extra-information text. In that text, checkForDoughs and setDoughBlueText color the
 * bullet-marked lines blue. The add, decrease and delete buttons change the shared basket from
 * DominosData and then ask the hosting BasketActivity to refresh the affected position, so the
 * context passed in must be that activity.
 */
package com.quavebex.dominos.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavebex.dominos.BasketActivity;
import com.quavebex.dominos.R;
import com.quavebex.dominos.library.ArrayAdapter;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.retrofit.objects.basket.ComboObject;
import com.quavebex.dominos.retrofit.objects.menu.Combo;
import com.quavebex.dominos.utilities.DominosData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasketDealAdapter extends ArrayAdapter<ComboObject, BasketDealAdapter.ViewHolder> {
    private static final String TAG = "BasketProductAdapter";
    /**
     * Static, so delete taps from every instance of this adapter pass through the same monitor one
     * at a time.
     */
    private static final Object lock = new Object();

    private Context context;
    private BasketDealAdapter adapter;
    /**
     * One builder is reused by every bind, and setDoughBlueText clears it first so text and spans
     * from the previous row do not carry over.
     */
    private SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

    public BasketDealAdapter(List<ComboObject> objects, Context context) {
        super(objects);
        this.context = context;
        this.adapter = this;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.addQuantityImageView)
        AppCompatImageButton addQuantity;
        @BindView(R.id.removeQuantityImageView)
        AppCompatImageButton removeQuantity;
        @BindView(R.id.productQuantityTextView)
        TextView productQuantity;
        @BindView(R.id.basketItemTitleTextView)
        TextView basketItemTitle;
        @BindView(R.id.basketExtraTextView)
        TextView basketExtra;
        @BindView(R.id.basketProductNewPriceTextView)
        TextView basketComboPrice;
        @BindView(R.id.removeProductImageView)
        AppCompatImageButton removeCombo;

        BasketDealAdapter parent;

        public ViewHolder(View view, BasketDealAdapter parent) {
            super(view);
            ButterKnife.bind(this, view);
            this.parent = parent;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_basket_deal, parent, false);
        return new ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ComboObject comboObject = super.getItem(position);
        Combo combo = comboObject.getCombo();
        // The outer catch logs any exception thrown while binding, and the row keeps whatever
        // fields were set before the failure.
        try {
            holder.basketItemTitle.setText(combo.getTitle());

            // The currency_sign string serves as the format pattern, with the combo price as its
            // one argument.
            holder.basketComboPrice.setText(String.format(context.getResources()
                    .getString(R.string.currency_sign), comboObject.getPrice()));

            String extra = comboObject.getExtraInformation();
            // Null or empty extra text hides the view with GONE so it takes no space in the row.
            // Otherwise checkForDoughs replaces the plain text set here with a colored version.
            if (extra != null && !extra.equals("")) {
                holder.basketExtra.setText(extra);
                holder.basketExtra.setVisibility(View.VISIBLE);
                checkForDoughs(holder, comboObject);
            } else {
                holder.basketExtra.setVisibility(View.GONE);
            }

            holder.productQuantity.setText(comboObject.getQuantity());
            holder.addQuantity.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DominosData.getInstance().getBasket().addCombo(comboObject);
                            // The position is read at click time through getAdapterPosition rather
                            // than taken from bind time, so it still matches this row after
                            // earlier rows were inserted or removed.
                            refreshItemChanged(holder.getAdapterPosition());
                        }
                    }
            );

            holder.removeQuantity.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DominosData.getInstance().getBasket().removeCombo(comboObject)) {
                                refreshItemChanged(holder.getAdapterPosition());
                            } else {
                                refreshItemChanged(holder.getAdapterPosition(), 1);
                            }
                        }
                    }
            );

            holder.removeCombo.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The progress dialog is shown before the delete. The inner catch logs
                            // failures from deleteCombo or the refresh, so they do not reach the
                            // click dispatcher.
                            synchronized (lock) {
                                ((BasketActivity) context).showProgressDialog();
                                try {
                                    DominosData.getInstance().getBasket().deleteCombo(comboObject);
                                    refreshItemChanged(holder.getAdapterPosition(), 1);
                                } catch (Exception e) {
                                    Log.from(TAG).error(e);
                                }
                            }
                        }
                    }
            );
        } catch (Exception e) {
            Log.from(TAG).error(e);
        }
    }

    /**
     * Records where each space-bullet-space marker starts and where its line ends, then hands that
     * map to setDoughBlueText. Example: in "Pizza\n • Thin\n • Pan" (length 20), the markers start
     * at 6 and 14 and the newline after the first is at 13. The second marker has no newline after
     * it, so the map is {6→13, 14→20} and " • Thin" and " • Pan" are colored.
     */
    @SuppressLint("UseSparseArrays")
    private void checkForDoughs(ViewHolder holder, ComboObject comboObject) {
        // Edit the extra information field
        String info = comboObject.getExtraInformation();
        int nextIndexEntry = info.indexOf(" \u2022 ");
        HashMap<Integer, Integer> hashMap = new HashMap<>();
        // Each search resumes one character after the previous marker's start, so every marker is
        // found once and the loop ends when indexOf returns -1.
        while (nextIndexEntry >= 0) {
            int currentIndex = nextIndexEntry;
            int startIndexOfProduct = comboObject.getExtraInformation()
                    .indexOf("\n", nextIndexEntry);

            // A marker with no newline after it runs to the end of the text.
            hashMap.put(currentIndex, startIndexOfProduct < 0 ? info.length() : startIndexOfProduct);
            nextIndexEntry = comboObject.getExtraInformation()
                    .indexOf(" \u2022 ", ++nextIndexEntry);
        }
        holder.basketExtra.setText(setDoughBlueText(comboObject.getExtraInformation(), hashMap));
    }


    /**
     * Span ends are exclusive, so each colored range stops just before its newline.
     * SPAN_EXCLUSIVE_EXCLUSIVE also leaves text inserted at either edge uncolored.
     */
    private SpannableStringBuilder setDoughBlueText(String extra, HashMap<Integer, Integer> hashMap) {
        spannableStringBuilder.clear();
        spannableStringBuilder.append(extra);

        for (Map.Entry<Integer, Integer> entry : hashMap.entrySet()) {
            Integer currentIndex = entry.getKey();
            Integer productStartIndex = entry.getValue();

            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(
                            ContextCompat.getColor(context, R.color.blue)
                    ),
                    currentIndex, productStartIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        return spannableStringBuilder;
    }

    /**
     * itemCount is passed to BasketActivity unchanged. Callers here pass 1 after a delete, or
     * when removeCombo returns false.
     */
    private void refreshItemChanged(int position, int itemCount) {
        ((BasketActivity) context).refreshItemChanged(position, itemCount);
    }

    /**
     * Used after an increase or a successful decrease, and forwards only the current adapter
     * position to the activity.
     */
    private void refreshItemChanged(int position) {
        ((BasketActivity) context).refreshItemChanged(position);
    }
}
