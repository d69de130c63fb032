/*
 * Points the activity's three view fields at views found by id under a root view, and sets them
 * back to null on unbind. The one-argument constructor uses the window's decor view as that root,
 * so the activity's content view must already be set when it runs.
 */
package com.quavebex.dominos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SelectStoreActivity_ViewBinding implements Unbinder {
  private SelectStoreActivity target;

  @UiThread
  public SelectStoreActivity_ViewBinding(SelectStoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectStoreActivity_ViewBinding(SelectStoreActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is not found or the view has another type; the quoted field name
    // is used in the error message.
    target.closestStoresRecyclerView = Utils.findRequiredViewAsType(source, R.id.closestStoresRecyclerView, "field 'closestStoresRecyclerView'", RecyclerView.class);
    target.allStoresRecyclerView = Utils.findRequiredViewAsType(source, R.id.allStoresRecyclerView, "field 'allStoresRecyclerView'", RecyclerView.class);
    target.closestStoresRelativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayoutClosestStores, "field 'closestStoresRelativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectStoreActivity target = this.target;
    // The target is cleared below, so calling unbind a second time throws here instead of
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closestStoresRecyclerView = null;
    target.allStoresRecyclerView = null;
    target.closestStoresRelativeLayout = null;
  }
}
