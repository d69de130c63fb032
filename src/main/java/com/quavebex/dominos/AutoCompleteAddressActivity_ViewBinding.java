/*
 * Binds the address screen's title text and GPS image button onto the activity's fields, on top of
 * the map views bound by the parent binding. It also routes taps on the GPS and add buttons to the
 * activity's handlers. The two-argument constructor does the lookups against a given root view,
 * and the one-argument form uses the window's decor view. Unbind reverses the work once and throws
 * if it is called again.
 */
package com.quavebex.dominos;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavebex.dominos.custom.DominosMapActivity_ViewBinding;

public class AutoCompleteAddressActivity_ViewBinding extends DominosMapActivity_ViewBinding {
  private AutoCompleteAddressActivity target;

  /**
   * Kept apart from the target's field so unbind can still remove the listener after it has nulled
   * the target's reference.
   */
  private View gpsImageButton;

  private View addButton;

  @UiThread
  public AutoCompleteAddressActivity_ViewBinding(AutoCompleteAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutoCompleteAddressActivity_ViewBinding(final AutoCompleteAddressActivity target, View source) {
    // Parent bindings are set up first, and unbind calls super.unbind last, which reverses this
    // order.
    super(target, source);

    this.target = target;

    View view;
    target.activityTitle = Utils.findRequiredViewAsType(source, R.id.addAddressTitle, "field 'activityTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gpsImageButton, "field 'gpsImageButton' and method 'onGpsClick'");
    target.gpsImageButton = Utils.castView(view, R.id.gpsImageButton, "field 'gpsImageButton'", ImageView.class);
    gpsImageButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGpsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.addButton, "method 'onNextClick'");
    addButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  @Override
  public void unbind() {
    AutoCompleteAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityTitle = null;
    target.gpsImageButton = null;

    gpsImageButton.setOnClickListener(null);
    gpsImageButton = null;
    addButton.setOnClickListener(null);
    addButton = null;

    super.unbind();
  }
}
