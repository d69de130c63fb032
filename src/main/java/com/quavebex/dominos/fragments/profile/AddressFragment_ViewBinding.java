/*
 * Binds AddressFragment's recycler view field and routes clicks on the add-address button to
 * onAddAddressClick through a debouncing click listener. unbind undoes both and may run only once:
 * a second call throws IllegalStateException.
 */
package com.quavebex.dominos.fragments.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavebex.dominos.R;

/**
 * Butter Knife view bindings for {@link AddressFragment}.
 */
public class AddressFragment_ViewBinding implements Unbinder {
  private AddressFragment target;

  /**
   * Kept so unbind can detach the click listener from the button.
   */
  private View addAddressButton;

  @UiThread
  public AddressFragment_ViewBinding(final AddressFragment target, View source) {
    this.target = target;

    View view;
    target.addressRecyclerView = Utils.findRequiredViewAsType(source, R.id.addressRecyclerView, "field 'addressRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.addAddressFloatingActionButton, "method 'onAddAddressClick'");
    addAddressButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddAddressClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressFragment target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressRecyclerView = null;

    addAddressButton.setOnClickListener(null);
    addAddressButton = null;
  }
}
