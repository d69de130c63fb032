/*
 * Shows coupons in a RecyclerView in one of three modes chosen at construction. In COUPONS mode a
 * tap on a card toggles the coupon in the shared selection held by DominosData and recolors the
 * card, and the optional callback fires only when a coupon is added. PROFILE mode shows the cards
 * with no check mark and no tap handling. BASKET mode shows the code, a remove button and any
 * error or warning. Removal and removeExtraCoupon both change the shared selection and then ask
 * the host to recalculate the price, so in that mode the context must be a BasketActivity.
 */
package com.quavebex.dominos.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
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
import com.quavebex.dominos.R;
import com.quavebex.dominos.interfaces.CouponAddedInterface;
import com.quavebex.dominos.library.ArrayAdapter;
import com.quavebex.dominos.retrofit.objects.coupons.Coupon;
import com.quavebex.dominos.utilities.DominosData;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class CouponAdapter extends ArrayAdapter<Coupon, CouponAdapter.ViewHolder> {

    /**
     * Replaced by the parent's context each time a row is created; used for color lookups and, in
     * basket mode, cast to BasketActivity.
     */
    private Context context;
    private Type type;
    private CouponAddedInterface couponAddedInterface;

    public CouponAdapter(List<Coupon> objects, Context context, Type type) {
        super(objects);
        this.context = context;
        this.type = type;
    }

    /**
     * Copies the set into a list in the set's iteration order, so row positions follow that order
     * and the list holds no duplicates.
     */
    public CouponAdapter(LinkedHashSet<Coupon> objects, Context context, Type type) {
        this(new ArrayList<>(objects), context, type);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false);
        context = parent.getContext();
        return new ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Coupon coupon = super.getItem(position);
        holder.couponCode.setText(coupon.getCode());
        // Rows are recycled, so each bind resets the visibility it may change; these defaults show
        // the gift icon and hide the code, and BASKET reverses both.
        holder.giftImageView.setVisibility(View.VISIBLE);
        holder.couponCode.setVisibility(View.GONE);
        if (coupon.isEasyCoupon()) {
            holder.easyCouponLayout.setVisibility(View.VISIBLE);
        } else {
            holder.easyCouponLayout.setVisibility(View.GONE);
        }
        // Uppercased with the app's locale rather than the device default; a null description
        // clears the text so a recycled row does not keep an older one.
        if (coupon.getDescription() != null)
            holder.couponDescription.setText(coupon.getDescription().toUpperCase(DominosData.getInstance().getLocale()));
        else
            holder.couponDescription.setText(null);
        if (type == Type.COUPONS) {
            // The check state comes from the shared selection rather than from the row, so a
            // coupon selected elsewhere shows as checked here too.
            if (DominosData.getInstance().getSelectedCoupons().contains(coupon)) {
                setCouponChecked(holder, true);
            } else {
                setCouponChecked(holder, false);
            }
            holder.coupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Membership is tested again at click time, because the selection may have
                    // changed since the row was bound.
                    if (DominosData.getInstance().getSelectedCoupons().contains(coupon)) {
                        DominosData.getInstance().getSelectedCoupons().remove(coupon);
                        setCouponChecked(holder, false);
                    } else {
                        DominosData.getInstance().getSelectedCoupons().add(coupon);
                        setCouponChecked(holder, true);
                        // Fires only when a coupon is added, never when one is removed.
                        if (couponAddedInterface != null)
                            couponAddedInterface.onCouponAdded();
                    }
                }
            });
            holder.couponError.setVisibility(View.GONE);
        } else if (type == Type.PROFILE) {
            holder.greenCheck.setVisibility(View.INVISIBLE);
            // Zero width collapses the space that an INVISIBLE check mark would still reserve.
            holder.greenCheck.getLayoutParams().width = 0;
            holder.couponError.setVisibility(View.GONE);
        } else if (type == Type.BASKET) {
            holder.giftImageView.setVisibility(View.GONE);
            holder.easyCouponLayout.setVisibility(View.GONE);
            holder.couponCode.setVisibility(View.VISIBLE);
            holder.greenCheck.setVisibility(View.INVISIBLE);
            holder.greenCheck.getLayoutParams().width = 0;
            holder.removeImageView.setVisibility(View.VISIBLE);
            // Removing updates the shared selection and then recalculates the basket price before
            // the row is dropped from this list and its removal notified. A second tap on a row
            // already being removed has no position and does nothing.
            holder.removeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than taken from the bound
                    // position, since earlier removals shift the rows.
                    int removed = holder.getAdapterPosition();
                    if (removed == RecyclerView.NO_POSITION) return;
                    DominosData.getInstance().getSelectedCoupons().remove(coupon);
                    setCouponChecked(holder, false);
                    ((BasketActivity) context).calculatePrice();
                    getObjects().remove(removed);
                    notifyItemRemoved(removed);
                }
            });
            // An error takes precedence over a warning; with neither, the message is cleared and
            // hidden.
            if (coupon.containsError()) {
                holder.couponError.setText(coupon.getError());
                holder.couponError.setVisibility(View.VISIBLE);
            } else if (coupon.containsWarning()) {
                holder.couponError.setText(coupon.getWarning());
                holder.couponError.setVisibility(View.VISIBLE);
            } else {
                holder.couponError.setText(null);
                holder.couponError.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checked shows the mark on a blue card with white text; unchecked hides it on a white card
     * with light grey text. Colors resolve through context, which onCreateViewHolder sets.
     */
    private void setCouponChecked(ViewHolder holder, boolean checked) {
        if (checked) {
            holder.greenCheck.setVisibility(View.VISIBLE);
            holder.coupon.setBackgroundResource(R.color.blue);
            holder.couponCode.setTextColor(ContextCompat.getColor(context, android.R.color.white));
            holder.couponDescription.setTextColor(ContextCompat.getColor(context, android.R.color.white));
            holder.easyCouponText.setTextColor(ContextCompat.getColor(context, android.R.color.white));
        } else {
            holder.greenCheck.setVisibility(View.INVISIBLE);
            holder.coupon.setBackgroundResource(android.R.color.white);
            holder.couponCode.setTextColor(ContextCompat.getColor(context, android.R.color.tertiary_text_light));
            holder.couponDescription.setTextColor(ContextCompat.getColor(context, android.R.color.tertiary_text_light));
            holder.easyCouponText.setTextColor(ContextCompat.getColor(context, android.R.color.tertiary_text_light));
        }
    }

    /**
     * Compares each listed coupon's lowercased code with couponCode as given, so the argument must
     * already be lowercase to match: a coupon coded "ABC" matches only "abc". Each match leaves
     * the shared selection but stays in this list, and the price is recalculated even if nothing
     * matched.
     */
    public void removeExtraCoupon(String couponCode) {
        for (Coupon coupon : getObjects()) {
            if (coupon.getCode().toLowerCase().equals(couponCode)) {
                DominosData.getInstance().getSelectedCoupons().remove(coupon);
            }
        }
        ((BasketActivity) context).calculatePrice();
    }

    public void setCouponAddedInterface(CouponAddedInterface couponAddedInterface) {
        this.couponAddedInterface = couponAddedInterface;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.couponCodeTextView)
        TextView couponCode;
        @BindView(R.id.couponDescriptionTextView)
        TextView couponDescription;
        @BindView(R.id.couponErrorTextView)
        TextView couponError;
        @BindView(R.id.giftImageView)
        ImageView giftImageView;
        @BindView(R.id.checkImageView)
        ImageView greenCheck;
        @BindView(R.id.removeImageView)
        ImageView removeImageView;
        @BindView(R.id.easyCouponLayout)
        LinearLayout easyCouponLayout;
        @BindView(R.id.easyCouponText)
        TextView easyCouponText;
        @BindView(R.id.couponCardView)
        CardView coupon;
        CouponAdapter parent;

        public ViewHolder(View itemView, CouponAdapter parent) {
            super(itemView);
            // Fills the annotated fields from itemView; onBindViewHolder relies on every one of
            // them being set.
            ButterKnife.bind(this, itemView);
            this.parent = parent;
        }
    }

    /**
     * Selects which branch of onBindViewHolder styles a row; with a null type, a row gets only the
     * shared defaults.
     */
    public enum Type {
        PROFILE,
        COUPONS,
        BASKET
    }
}
