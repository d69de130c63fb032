/*
 * Binds the map activity's MapView field from the view tree and clears it on unbind.
 */
package com.quavebex.dominos.custom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.quavebex.dominos.R;

public class DominosMapActivity_ViewBinding implements Unbinder {
  private DominosMapActivity target;

  @UiThread
  public DominosMapActivity_ViewBinding(DominosMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DominosMapActivity_ViewBinding(DominosMapActivity target, View source) {
    this.target = target;

    // The lookup fails at once if the layout lacks this id or the view is not a MapView.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DominosMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target makes a repeated unbind throw above.
    this.target = null;

    target.mapView = null;
  }
}
