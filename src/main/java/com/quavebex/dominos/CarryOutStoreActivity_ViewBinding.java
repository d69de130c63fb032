/*
 * Connects a CarryOutStoreActivity to its layout. The constructor assigns the store name, address
 * and card views into the activity, and makes a debounced click on the GPS or next button call
 * onGpsImageButtonClick() or onNextImageButtonClick(). unbind() may run once: it clears those
 * fields and both listeners, and throws IllegalStateException if called again.
 */
package com.quavebex.dominos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CarryOutStoreActivity_ViewBinding implements Unbinder {
  private CarryOutStoreActivity target;

  private View gpsImageButton;

  private View nextImageButton;

  @UiThread
  public CarryOutStoreActivity_ViewBinding(CarryOutStoreActivity target) {
    // Searches the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarryOutStoreActivity_ViewBinding(final CarryOutStoreActivity target, View source) {
    this.target = target;

    View view;
    target.storeNameTextView = Utils.findRequiredViewAsType(source, R.id.storeNameTextView, "field 'storeNameTextView'", TextView.class);
    target.storeAddressTextView = Utils.findRequiredViewAsType(source, R.id.storeAddressTextView, "field 'storeAddressTextView'", TextView.class);
    target.addressCardView = Utils.findRequiredViewAsType(source, R.id.addressCardView, "field 'addressCardView'", CardView.class);
    // A missing button id throws at bind time, and the message names the handler method.
    view = Utils.findRequiredView(source, R.id.gpsImageButton, "method 'onGpsImageButtonClick'");
    gpsImageButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        target.onGpsImageButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.nextImageButton, "method 'onNextImageButtonClick'");
    nextImageButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        target.onNextImageButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarryOutStoreActivity target = this.target;
    // The target is set to null before the fields are cleared, so a second unbind fails straight
    // away.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.storeNameTextView = null;
    target.storeAddressTextView = null;
    target.addressCardView = null;

    // Detaching the listeners drops the anonymous listeners' references to the activity.
    gpsImageButton.setOnClickListener(null);
    gpsImageButton = null;
    nextImageButton.setOnClickListener(null);
    nextImageButton = null;
  }
}
