/*
 * Connects the three view fields of PaymentBasketFragment to views in an inflated layout and later
 * clears them. The constructor looks up each id in the source view, requiring it to exist with the
 * stated type. unbind nulls the fields and drops the fragment reference.
 */
package com.quavebex.dominos.fragments.basket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavebex.dominos.R;

public class PaymentBasketFragment_ViewBinding implements Unbinder {
  private PaymentBasketFragment target;

  @UiThread
  public PaymentBasketFragment_ViewBinding(PaymentBasketFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type.
    target.paymentMethodsRecyclerView = Utils.findRequiredViewAsType(source, R.id.paymentsRecyclerView, "field 'paymentMethodsRecyclerView'", RecyclerView.class);
    target.addPaymentMethodButton = Utils.findRequiredViewAsType(source, R.id.addPaymentMethodFloatingActionButton, "field 'addPaymentMethodButton'", FloatingActionButton.class);
    target.informationMessage = Utils.findRequiredViewAsType(source, R.id.informationMessage, "field 'informationMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentBasketFragment target = this.target;
    // A second unbind call throws, because the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paymentMethodsRecyclerView = null;
    target.addPaymentMethodButton = null;
    target.informationMessage = null;
  }
}
