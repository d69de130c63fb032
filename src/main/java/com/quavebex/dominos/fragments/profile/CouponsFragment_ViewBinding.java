/*
 * Binds CouponsFragment's list and two text fields to its layout by id. There are no click
 * handlers, so unbind only nulls those fields and throws if the binding was already cleared.
 */
package com.quavebex.dominos.fragments.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavebex.dominos.R;

public class CouponsFragment_ViewBinding implements Unbinder {
  private CouponsFragment target;

  @UiThread
  public CouponsFragment_ViewBinding(CouponsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another class.
    target.couponRecyclerView = Utils.findRequiredViewAsType(source, R.id.couponRecyclerView, "field 'couponRecyclerView'", RecyclerView.class);
    target.noCouponsText = Utils.findRequiredViewAsType(source, R.id.noCouponsText, "field 'noCouponsText'", TextView.class);
    target.couponInfoText = Utils.findRequiredViewAsType(source, R.id.couponInfoText, "field 'couponInfoText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponRecyclerView = null;
    target.noCouponsText = null;
    target.couponInfoText = null;
  }
}
