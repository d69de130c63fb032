/*
 * Connects each view field of a dough row holder to its child view in the inflated row layout, and
 * clears those fields again on unbind. The constructor looks up every field by its layout id and
 * fails if a view is missing or has the wrong type. After unbind() the holder's fields are null,
 * and a second unbind() on the same binding throws.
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

public class DialogDoughAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DialogDoughAdapter.ViewHolder target;

  @UiThread
  public DialogDoughAdapter$ViewHolder_ViewBinding(DialogDoughAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The description string only labels the field in the error raised when the id is absent from
    // the row layout.
    target.doughView = Utils.findRequiredView(source, R.id.doughRelativeLayout, "field 'doughView'");
    target.doughPrice = Utils.findRequiredViewAsType(source, R.id.doughPriceTextView, "field 'doughPrice'", TextView.class);
    target.doughTitle = Utils.findRequiredViewAsType(source, R.id.doughTitleTextView, "field 'doughTitle'", TextView.class);
    target.greenCheck = Utils.findRequiredViewAsType(source, R.id.checkImageView, "field 'greenCheck'", ImageView.class);
    target.doughImageView = Utils.findRequiredViewAsType(source, R.id.doughImageView, "field 'doughImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogDoughAdapter.ViewHolder target = this.target;
    // Nulling the target first makes the binding single-use, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doughView = null;
    target.doughPrice = null;
    target.doughTitle = null;
    target.greenCheck = null;
    target.doughImageView = null;
  }
}
