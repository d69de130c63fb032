/*
 * Binds PaymentMethodsFragment's placeholder text, list, message layout and add button to its
 * layout by id, and routes debounced taps on the add button to onAddButtonClick. The add button is
 * both a field and a click target. It is looked up once untyped, cast for the field, and kept here
 * as a plain View for unbind. unbind nulls all four fields, detaches the listener, and throws if
 * the binding was already cleared.
 */
package com.quavebex.dominos.fragments.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavebex.dominos.R;

public class PaymentMethodsFragment_ViewBinding implements Unbinder {
  private PaymentMethodsFragment target;

  private View addPaymentButton;

  @UiThread
  public PaymentMethodsFragment_ViewBinding(final PaymentMethodsFragment target, View source) {
    this.target = target;

    target.placeholderFavoritesPayment = Utils.findRequiredViewAsType(source, R.id.placeholderFavoritesPayment, "field 'placeholderFavoritesPayment'", TextView.class);
    target.paymentMethodsRecyclerView = Utils.findRequiredViewAsType(source, R.id.paymentsRecyclerView, "field 'paymentMethodsRecyclerView'", RecyclerView.class);
    target.informationMessage = Utils.findRequiredViewAsType(source, R.id.informationMessage, "field 'informationMessage'", LinearLayout.class);
    View view;
    // One untyped lookup serves both the listener and the typed field. The message names both uses
    // in the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.addPaymentFloatingActionButton, "field 'addPaymentFloatingActionButton' and method 'onAddButtonClick'");
    // castView throws if the view found is not a FloatingActionButton.
    target.addPaymentFloatingActionButton = Utils.castView(view, R.id.addPaymentFloatingActionButton, "field 'addPaymentFloatingActionButton'", FloatingActionButton.class);
    addPaymentButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentMethodsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.placeholderFavoritesPayment = null;
    target.paymentMethodsRecyclerView = null;
    target.informationMessage = null;
    target.addPaymentFloatingActionButton = null;

    // Removing the listener drops the anonymous class's hold on the fragment, which it captured at
    // bind time.
    addPaymentButton.setOnClickListener(null);
    addPaymentButton = null;
  }
}
