/*
 * Binds and unbinds the single RecyclerView field of DealsFragment. The constructor finds the view
 * by id in the source, requiring it to be a RecyclerView. unbind clears the field and the fragment
 * reference, and throws if called a second time.
 */
package com.quavebex.dominos.fragments.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavebex.dominos.R;

public class DealsFragment_ViewBinding implements Unbinder {
  private DealsFragment target;

  @UiThread
  public DealsFragment_ViewBinding(DealsFragment target, View source) {
    this.target = target;

    target.dealsRecyclerView = Utils.findRequiredViewAsType(source, R.id.menuRecyclerView, "field 'dealsRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DealsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dealsRecyclerView = null;
  }
}
