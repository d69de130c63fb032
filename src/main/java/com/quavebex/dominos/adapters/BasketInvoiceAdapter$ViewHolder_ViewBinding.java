/*
 * Assigns the four view fields of an invoice row holder from its layout and clears them on unbind.
 * Each lookup throws, naming the field, if an ID is missing or has another view type. unbind nulls
 * target first, so a second call throws IllegalStateException rather than clearing twice.
 */
package com.quavebex.dominos.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavebex.dominos.R;

public class BasketInvoiceAdapter$ViewHolder_ViewBinding implements Unbinder {
    private BasketInvoiceAdapter.ViewHolder target;

    @UiThread
    public BasketInvoiceAdapter$ViewHolder_ViewBinding(BasketInvoiceAdapter.ViewHolder target, View source) {
        this.target = target;

        // These lookups run inside the holder's constructor through ButterKnife.bind, before the
        // constructor attaches click listeners to invoiceCardView and editImageView.
        target.invoiceCardView = Utils.findRequiredViewAsType(source, R.id.invoiceCardView, "field 'invoiceCardView'", LinearLayout.class);
        target.invoceCodeTextView = Utils.findRequiredViewAsType(source, R.id.invoceCodeTextView, "field 'invoceCodeTextView'", TextView.class);
        target.checkImageView = Utils.findRequiredViewAsType(source, R.id.checkImageView, "field 'checkImageView'", ImageView.class);
        target.editImageView = Utils.findRequiredViewAsType(source, R.id.editImageView, "field 'editImageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BasketInvoiceAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.invoiceCardView = null;
        target.invoceCodeTextView = null;
        target.checkImageView = null;
        target.editImageView = null;
    }
}
