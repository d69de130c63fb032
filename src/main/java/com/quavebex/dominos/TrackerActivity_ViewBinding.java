/*
 * Binds TrackerActivity's fourteen view fields to views found by id under the window's decor view
 * or a given root. It uses ButterKnife's required lookups, which fail when a view is missing or
 * has another type. unbind() detaches the binding and nulls the same fourteen fields.
 */
package com.quavebex.dominos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TrackerActivity_ViewBinding implements Unbinder {
  private TrackerActivity target;

  @UiThread
  public TrackerActivity_ViewBinding(TrackerActivity target) {
    // The one-argument form searches the whole window through its decor view, so the activity's
    // content must be set first or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrackerActivity_ViewBinding(TrackerActivity target, View source) {
    // target is kept so that unbind() can reach the same activity later.
    this.target = target;

    // Each id is paired with a field-name string, which appears in the lookup's error message when
    // the view is missing.
    target.trackerStatusImage = Utils.findRequiredViewAsType(source, R.id.trackerStatusImageView, "field 'trackerStatusImage'", ImageView.class);
    target.trackerStatusIcon = Utils.findRequiredViewAsType(source, R.id.trackerStatusIconImageView, "field 'trackerStatusIcon'", ImageView.class);
    target.trackerStatusTitle = Utils.findRequiredViewAsType(source, R.id.trackerStatusTitleTextView, "field 'trackerStatusTitle'", TextView.class);
    target.trackerStatusTitleStepZero = Utils.findRequiredViewAsType(source, R.id.trackerStatusTitleTextViewStepZero, "field 'trackerStatusTitleStepZero'", TextView.class);
    target.trackerStatusDescription = Utils.findRequiredViewAsType(source, R.id.trackerStatusDescriptionTextView, "field 'trackerStatusDescription'", TextView.class);
    target.buttonStepZero = Utils.findRequiredViewAsType(source, R.id.buttonStepZero, "field 'buttonStepZero'", Button.class);
    // swipeContainer is bound as a SwipeRefreshLayout, the type that the activity's refresh
    // listener and spinner calls need.
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.totalPrice = Utils.findRequiredViewAsType(source, R.id.totalPriceTextView, "field 'totalPrice'", TextView.class);
    target.paymentMethod = Utils.findRequiredViewAsType(source, R.id.paymentMethodTextView, "field 'paymentMethod'", TextView.class);
    target.orderMethod = Utils.findRequiredViewAsType(source, R.id.orderMethodTextView, "field 'orderMethod'", TextView.class);
    target.totalPriceLinearLayout = Utils.findRequiredViewAsType(source, R.id.totalPriceLinearLayout, "field 'totalPriceLinearLayout'", LinearLayout.class);
    target.paymentMethodLinearLayout = Utils.findRequiredViewAsType(source, R.id.paymentMethodLinearLayout, "field 'paymentMethodLinearLayout'", LinearLayout.class);
    target.orderMethodLinearLayout = Utils.findRequiredViewAsType(source, R.id.orderMethodLinearLayout, "field 'orderMethodLinearLayout'", LinearLayout.class);
    target.separatorTitle = Utils.findRequiredViewAsType(source, R.id.separatorTitle, "field 'separatorTitle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackerActivity target = this.target;
    // A second call throws, because the first has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind() fails at once.
    this.target = null;

    // Nulling the fields drops the activity's references to its views; any use of them after this
    // point sees null.
    target.trackerStatusImage = null;
    target.trackerStatusIcon = null;
    target.trackerStatusTitle = null;
    target.trackerStatusTitleStepZero = null;
    target.trackerStatusDescription = null;
    target.buttonStepZero = null;
    target.swipeContainer = null;
    target.totalPrice = null;
    target.paymentMethod = null;
    target.orderMethod = null;
    target.totalPriceLinearLayout = null;
    target.paymentMethodLinearLayout = null;
    target.orderMethodLinearLayout = null;
    target.separatorTitle = null;
  }
}
