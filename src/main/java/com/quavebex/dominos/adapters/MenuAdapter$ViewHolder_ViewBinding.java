/*
 * Copies each view of a menu row into the matching field of a MenuAdapter.ViewHolder, and later
 * clears those fields. The constructor looks up all eighteen views in source by id and checks each
 * view's type as it does so. unbind nulls the same fields and drops the target, so the holder no
 * longer references the row's views. unbind may run only once per binding, because the cleared
 * target is what marks a second call.
 */
package com.quavebex.dominos.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavebex.dominos.R;

/**
 * Set by the constructor and reset to null by unbind; a null value means the bindings were already
 * cleared.
 */
public class MenuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MenuAdapter.ViewHolder target;

  @UiThread
  public MenuAdapter$ViewHolder_ViewBinding(MenuAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view is not of the
    // given class. The quoted field name is only used as text in that error message.
    target.productImage = Utils.findRequiredViewAsType(source, R.id.productImageView, "field 'productImage'", ImageView.class);
    target.productTitle = Utils.findRequiredViewAsType(source, R.id.productTitleTextView, "field 'productTitle'", TextView.class);
    target.relativeLayout1 = Utils.findRequiredViewAsType(source, R.id.relativeLayout1, "field 'relativeLayout1'", RelativeLayout.class);
    target.editButton = Utils.findRequiredViewAsType(source, R.id.editButton, "field 'editButton'", ImageButton.class);
    target.editTitle = Utils.findRequiredViewAsType(source, R.id.editTitle, "field 'editTitle'", TextView.class);
    target.productProgressBar = Utils.findRequiredViewAsType(source, R.id.productProgressBar, "field 'productProgressBar'", ProgressBar.class);
    target.productDescription = Utils.findRequiredViewAsType(source, R.id.productDescriptionTextView, "field 'productDescription'", TextView.class);
    target.addCartButton = Utils.findRequiredViewAsType(source, R.id.addCartButton, "field 'addCartButton'", ImageButton.class);
    target.productPrice = Utils.findRequiredViewAsType(source, R.id.productPriceTextView, "field 'productPrice'", TextView.class);
    target.spinnerTextView = Utils.findRequiredViewAsType(source, R.id.spinnerTextView, "field 'spinnerTextView'", TextView.class);
    target.productCardView = Utils.findRequiredViewAsType(source, R.id.productCardView, "field 'productCardView'", CardView.class);
    target.firstTag = Utils.findRequiredViewAsType(source, R.id.firstTag, "field 'firstTag'", ImageView.class);
    target.secondTag = Utils.findRequiredViewAsType(source, R.id.secondTag, "field 'secondTag'", ImageView.class);
    target.thirdTag = Utils.findRequiredViewAsType(source, R.id.thirdTag, "field 'thirdTag'", ImageView.class);
    target.fourthTag = Utils.findRequiredViewAsType(source, R.id.fourthTag, "field 'fourthTag'", ImageView.class);
    target.soldOutImageView = Utils.findRequiredViewAsType(source, R.id.soldOutImageView, "field 'soldOutImageView'", ImageView.class);
    target.warningLayout = Utils.findRequiredViewAsType(source, R.id.warningLayout, "field 'warningLayout'", LinearLayout.class);
    target.warningToppingsMessage = Utils.findRequiredViewAsType(source, R.id.warningToppingsMessage, "field 'warningToppingsMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuAdapter.ViewHolder target = this.target;
    // A second call finds target null and fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding counts as unbound from this point on,
    // even while the clearing is still in progress.
    this.target = null;

    target.productImage = null;
    target.productTitle = null;
    target.relativeLayout1 = null;
    target.editButton = null;
    target.editTitle = null;
    target.productProgressBar = null;
    target.productDescription = null;
    target.addCartButton = null;
    target.productPrice = null;
    target.spinnerTextView = null;
    target.productCardView = null;
    target.firstTag = null;
    target.secondTag = null;
    target.thirdTag = null;
    target.fourthTag = null;
    target.soldOutImageView = null;
    target.warningLayout = null;
    target.warningToppingsMessage = null;
  }
}
