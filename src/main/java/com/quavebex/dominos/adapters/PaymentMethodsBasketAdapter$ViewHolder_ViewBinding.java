/*
 * Wires the views of a basket payment-method row into a PaymentMethodsBasketAdapter.ViewHolder,
 * then nulls them on unbind. Each id is required: a missing view, or one of the wrong type, makes
 * the lookup throw. Besides the card, icon and name, the row must hold the selection mark. unbind
 * may be called once; a second call throws IllegalStateException.
 */
package com.quavebex.dominos.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavebex.dominos.R;

public class PaymentMethodsBasketAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PaymentMethodsBasketAdapter.ViewHolder target;

  @UiThread
  public PaymentMethodsBasketAdapter$ViewHolder_ViewBinding(PaymentMethodsBasketAdapter.ViewHolder target, View source) {
    this.target = target;

    target.paymentMethod = Utils.findRequiredView(source, R.id.paymentMethodCardView, "field 'paymentMethod'");
    target.paymentMethodIcon = Utils.findRequiredViewAsType(source, R.id.paymentMethodIcon, "field 'paymentMethodIcon'", ImageView.class);
    target.paymentMethodText = Utils.findRequiredViewAsType(source, R.id.paymentMethodTextView, "field 'paymentMethodText'", TextView.class);
    // The selection mark whose visibility the adapter toggles for the chosen row.
    target.selectedImageView = Utils.findRequiredViewAsType(source, R.id.selectedImageView, "field 'selectedImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentMethodsBasketAdapter.ViewHolder target = this.target;
    // Guards against a double unbind by failing loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paymentMethod = null;
    target.paymentMethodIcon = null;
    target.paymentMethodText = null;
    target.selectedImageView = null;
  }
}
