/*
 * Fills the view fields of a CustomizeAdapter.ViewHolder from an inflated row, and clears them
 * again on unbind. The constructor looks up each of the seven views by resource id with
 * Utils.findRequiredViewAsType, which throws if a view is missing or is not of the given class.
 * The quoted field name is only used in that error message. Unbind works once per binding.
 */
package com.quavebex.dominos.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavebex.dominos.R;

public class CustomizeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CustomizeAdapter.ViewHolder target;

  @UiThread
  public CustomizeAdapter$ViewHolder_ViewBinding(CustomizeAdapter.ViewHolder target, View source) {
    // The holder is kept so that unbind can null the same fields later.
    this.target = target;

    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.itemTitleTextView, "field 'itemTitle'", TextView.class);
    target.extraTitle = Utils.findRequiredViewAsType(source, R.id.extraTitle, "field 'extraTitle'", TextView.class);
    target.singleQuantity = Utils.findRequiredViewAsType(source, R.id.checkBoxSingleQuantity, "field 'singleQuantity'", AppCompatCheckBox.class);
    target.doubleQuantity = Utils.findRequiredViewAsType(source, R.id.checkBoxDoubleQuantity, "field 'doubleQuantity'", AppCompatCheckBox.class);
    target.itemLinearLayout = Utils.findRequiredViewAsType(source, R.id.itemLinearLayout, "field 'itemLinearLayout'", RelativeLayout.class);
    target.checkBoxSingleQuantityRelativeLayout = Utils.findRequiredViewAsType(source, R.id.checkBoxSingleQuantityRelativeLayout, "field 'checkBoxSingleQuantityRelativeLayout'", RelativeLayout.class);
    target.checkBoxDoubleQuantityRelativeLayout = Utils.findRequiredViewAsType(source, R.id.checkBoxDoubleQuantityRelativeLayout, "field 'checkBoxDoubleQuantityRelativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomizeAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a call that comes after this point fails fast
    // instead of nulling fields again.
    this.target = null;

    target.itemTitle = null;
    target.extraTitle = null;
    target.singleQuantity = null;
    target.doubleQuantity = null;
    target.itemLinearLayout = null;
    target.checkBoxSingleQuantityRelativeLayout = null;
    target.checkBoxDoubleQuantityRelativeLayout = null;
  }
}
