/*
 * Binds DeliveryMethodActivity's views. The constructor assigns the banner RecyclerView and looks
 * up four click targets; each lookup is required. Both delivery views call buttonDeliveryClick and
 * both carry-out views call buttonCarryOutClick, through debouncing listeners. unbind reverses
 * these bindings once; a second call throws IllegalStateException.
 */
package com.quavebex.dominos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DeliveryMethodActivity_ViewBinding implements Unbinder {
  private DeliveryMethodActivity target;

  /**
   * The clicked views are kept only so unbind can remove their listeners.
   */
  private View deliveryImageButton;

  private View deliveryTextView;

  private View carryOutTextView;

  private View carryOutImageButton;

  @UiThread
  public DeliveryMethodActivity_ViewBinding(DeliveryMethodActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeliveryMethodActivity_ViewBinding(final DeliveryMethodActivity target, View source) {
    this.target = target;

    View view;
    target.bannersRecyclerView = Utils.findRequiredViewAsType(source, R.id.bannersRecyclerView, "field 'bannersRecyclerView'", RecyclerView.class);
    // The description string appears in the error thrown when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.deliveryImageButton, "method 'buttonDeliveryClick'");
    deliveryImageButton = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap does not start the next
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonDeliveryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.deliveryTextView, "method 'buttonDeliveryClick'");
    deliveryTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonDeliveryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.carryOutTextView, "method 'buttonCarryOutClick'");
    carryOutTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonCarryOutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.carryOutImageButton, "method 'buttonCarryOutClick'");
    carryOutImageButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonCarryOutClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryMethodActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind fails at the null check above.
    this.target = null;

    target.bannersRecyclerView = null;

    // Removing the listeners stops them from calling the activity after unbinding.
    deliveryImageButton.setOnClickListener(null);
    deliveryImageButton = null;
    deliveryTextView.setOnClickListener(null);
    deliveryTextView = null;
    carryOutTextView.setOnClickListener(null);
    carryOutTextView = null;
    carryOutImageButton.setOnClickListener(null);
    carryOutImageButton = null;
  }
}
