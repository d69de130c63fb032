/*
 * Connects SelectAddressActivity's views. The constructor finds the address RecyclerView and wires
 * the add-address button to onAddAddressClick through a debouncing click listener, and it uses the
 * window's decor view when no source view is given. unbind reverses this once, nulling the field
 * and detaching the listener, and throws if it is called again.
 */
package com.quavebex.dominos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SelectAddressActivity_ViewBinding implements Unbinder {
  private SelectAddressActivity target;

  /**
   * Held only so unbind can remove its listener.
   */
  private View addAddressButton;

  @UiThread
  public SelectAddressActivity_ViewBinding(SelectAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectAddressActivity_ViewBinding(final SelectAddressActivity target, View source) {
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
    SelectAddressActivity target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressRecyclerView = null;

    addAddressButton.setOnClickListener(null);
    addAddressButton = null;
  }
}
