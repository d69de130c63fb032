/*
 * Connects each view field of a menu-product row holder to its child view in the inflated row
 * layout, and clears those fields again on unbind. The constructor looks up each field by its
 * layout id and fails fast if a view is missing or has the wrong type. A binding can be unbound
 * once only, and after that the holder's fields are null.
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

public class DialogMenuSelectItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DialogMenuSelectItemAdapter.ViewHolder target;

  @UiThread
  public DialogMenuSelectItemAdapter$ViewHolder_ViewBinding(
      DialogMenuSelectItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted field name only appears in the exception raised when the id cannot be found in
    // the row.
    target.productView = Utils.findRequiredView(source, R.id.productCardView, "field 'productView'");
    target.productTitle = Utils.findRequiredViewAsType(source, R.id.productTitleTextView, "field 'productTitle'", TextView.class);
    target.productDescription = Utils.findRequiredViewAsType(source, R.id.productDescriptionTextView, "field 'productDescription'", TextView.class);
    target.greenCheck = Utils.findRequiredViewAsType(source, R.id.checkImageView, "field 'greenCheck'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogMenuSelectItemAdapter.ViewHolder target = this.target;
    // Clearing the target before the fields means a repeated unbind throws here instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productView = null;
    target.productTitle = null;
    target.productDescription = null;
    target.greenCheck = null;
  }
}
