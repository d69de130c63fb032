/*
 * Fills the view fields of a basket deal row holder from its inflated layout and clears them
 * again. The constructor looks up each view by resource ID under source and casts it to the
 * field's declared type. unbind releases every reference and may run only once per instance,
 * because a second call finds target null and throws.
 */
package com.quavebex.dominos.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavebex.dominos.R;

public class BasketDealAdapter$ViewHolder_ViewBinding implements Unbinder {
    private BasketDealAdapter.ViewHolder target;

    /**
     * source must be the root inflated for the row. findRequiredViewAsType throws an exception
     * naming the field when an ID is absent or the view has another type, so layout IDs and field
     * types must change together.
     */
    @UiThread
    public BasketDealAdapter$ViewHolder_ViewBinding(BasketDealAdapter.ViewHolder target, View source) {
        this.target = target;

        target.basketItemTitle = Utils.findRequiredViewAsType(source, R.id.basketItemTitleTextView, "field 'basketItemTitle'", TextView.class);
        target.basketExtra = Utils.findRequiredViewAsType(source, R.id.basketExtraTextView, "field 'basketExtra'", TextView.class);
        target.basketComboPrice = Utils.findRequiredViewAsType(source, R.id.basketProductNewPriceTextView, "field 'basketComboPrice'", TextView.class);
        target.productQuantity = Utils.findRequiredViewAsType(source, R.id.productQuantityTextView, "field 'productQuantity'", TextView.class);
        target.addQuantity = Utils.findRequiredViewAsType(source, R.id.addQuantityImageView, "field 'addQuantity'", AppCompatImageButton.class);
        target.removeQuantity = Utils.findRequiredViewAsType(source, R.id.removeQuantityImageView, "field 'removeQuantity'", AppCompatImageButton.class);
        target.removeCombo = Utils.findRequiredViewAsType(source, R.id.removeProductImageView, "field 'removeCombo'", AppCompatImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BasketDealAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before nulling the fields is what sends any later call into the
        // already-cleared check.
        this.target = null;

        target.basketItemTitle = null;
        target.basketExtra = null;
        target.basketComboPrice = null;
        target.productQuantity = null;
        target.addQuantity = null;
        target.removeQuantity = null;
        target.removeCombo = null;
    }
}
