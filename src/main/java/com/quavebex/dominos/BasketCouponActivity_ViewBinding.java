/*
 * Binds the coupon screen's list, its empty and easy-coupon texts, and the code input with its
 * layout onto the coupon activity, and routes taps on the add-coupon button to addCoupon.
 * Construction does the lookups against a root view, the decor view by default. Unbind clears the
 * fields and the listener and throws if it is called a second time.
 */
package com.quavebex.dominos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BasketCouponActivity_ViewBinding implements Unbinder {
  private BasketCouponActivity target;

  /**
   * Held here because the activity has no field for this button, and unbind needs it to remove the
   * click listener.
   */
  private View addCouponButton;

  @UiThread
  public BasketCouponActivity_ViewBinding(BasketCouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BasketCouponActivity_ViewBinding(final BasketCouponActivity target, View source) {
    this.target = target;

    View view;
    target.couponRecyclerView = Utils.findRequiredViewAsType(source, R.id.couponRecyclerView, "field 'couponRecyclerView'", RecyclerView.class);
    target.noCouponsText = Utils.findRequiredViewAsType(source, R.id.noCouponsText, "field 'noCouponsText'", TextView.class);
    target.couponEditText = Utils.findRequiredViewAsType(source, R.id.couponTextInputEditText, "field 'couponEditText'", TextInputEditText.class);
    target.couponInputLayout = Utils.findRequiredViewAsType(source, R.id.couponTextInputLayout, "field 'couponInputLayout'", TextInputLayout.class);
    target.easyCouponsText = Utils.findRequiredViewAsType(source, R.id.easyCouponsText, "field 'easyCouponsText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.addCouponFloatingActionButton, "method 'addCoupon'");
    addCouponButton = view;
    // The debouncing listener ignores further taps on bound views until the pending tap has been
    // handled, so a burst of rapid taps calls addCoupon once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCoupon();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BasketCouponActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponRecyclerView = null;
    target.noCouponsText = null;
    target.couponEditText = null;
    target.couponInputLayout = null;
    target.easyCouponsText = null;

    addCouponButton.setOnClickListener(null);
    addCouponButton = null;
  }
}
