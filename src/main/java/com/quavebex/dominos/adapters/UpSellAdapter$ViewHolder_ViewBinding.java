/*
 * Generated view binding for UpSellAdapter.ViewHolder. The constructor looks up the icon and title
 * views in the row and assigns them to the holder's fields. unbind() nulls those fields and can be
 * called only once per binding.
 */
package com.quavebex.dominos.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavebex.dominos.R;

public class UpSellAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UpSellAdapter.ViewHolder target;

  @UiThread
  public UpSellAdapter$ViewHolder_ViewBinding(UpSellAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the row layout lacks the
    // id or holds a different view type.
    target.productIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'productIcon'", ImageView.class);
    target.productTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'productTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpSellAdapter.ViewHolder target = this.target;
    // A second unbind() on the same binding throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productIcon = null;
    target.productTitle = null;
  }
}
