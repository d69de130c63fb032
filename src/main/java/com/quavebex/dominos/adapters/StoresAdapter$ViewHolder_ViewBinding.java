/*
 * Binds the four views of a store row into a StoresAdapter.ViewHolder and nulls them on unbind.
 * All lookups are required and typed: the name, distance and address must be TextViews and the
 * card a CardView, or binding throws. A second unbind throws IllegalStateException.
 */
package com.quavebex.dominos.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavebex.dominos.R;

public class StoresAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StoresAdapter.ViewHolder target;

  @UiThread
  public StoresAdapter$ViewHolder_ViewBinding(StoresAdapter.ViewHolder target, View source) {
    this.target = target;

    target.storeNameTextView = Utils.findRequiredViewAsType(source, R.id.storeNameTextView, "field 'storeNameTextView'", TextView.class);
    target.distanceTextView = Utils.findRequiredViewAsType(source, R.id.distanceTextView, "field 'distanceTextView'", TextView.class);
    target.storeAddressTextView = Utils.findRequiredViewAsType(source, R.id.storeAddressTextView, "field 'storeAddressTextView'", TextView.class);
    // The card is the tap target that StoresAdapter attaches its click listener to.
    target.storeCardView = Utils.findRequiredViewAsType(source, R.id.storeCardView, "field 'storeCardView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoresAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.storeNameTextView = null;
    target.distanceTextView = null;
    target.storeAddressTextView = null;
    target.storeCardView = null;
  }
}
