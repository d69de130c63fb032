/*
 * Fills the six view fields of an AddressAdapter.ViewHolder from its item view and nulls them
 * again on unbind. Each lookup is required: findRequiredViewAsType fails, naming the field in its
 * message, when the id is missing or the view has another type. Unbinding a second time throws,
 * because target is cleared first.
 */
package com.quavebex.dominos.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavebex.dominos.R;

public class AddressAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddressAdapter.ViewHolder target;

  @UiThread
  public AddressAdapter$ViewHolder_ViewBinding(AddressAdapter.ViewHolder target, View source) {
    this.target = target;

    // The card found here is also the view that ViewHolder attaches its click listener to.
    target.address = Utils.findRequiredViewAsType(source, R.id.addressCardView, "field 'address'", CardView.class);
    target.addressName = Utils.findRequiredViewAsType(source, R.id.addressNameTextView, "field 'addressName'", TextView.class);
    target.addressDescription = Utils.findRequiredViewAsType(source, R.id.addressDescriptionTextView, "field 'addressDescription'", TextView.class);
    target.addressPhone = Utils.findRequiredViewAsType(source, R.id.addressPhoneTextView, "field 'addressPhone'", TextView.class);
    target.addressStore = Utils.findRequiredViewAsType(source, R.id.addressStoreTextView, "field 'addressStore'", TextView.class);
    target.settingsImage = Utils.findRequiredViewAsType(source, R.id.settingsImageView, "field 'settingsImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so any later unbind call reaches the exception above.
    this.target = null;

    target.address = null;
    target.addressName = null;
    target.addressDescription = null;
    target.addressPhone = null;
    target.addressStore = null;
    target.settingsImage = null;
  }
}
