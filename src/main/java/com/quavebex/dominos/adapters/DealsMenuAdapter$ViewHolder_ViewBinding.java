/*
 * Connects each view field of DealsMenuAdapter.ViewHolder to its widget in an inflated row, and
 * later drops those references. The constructor runs when the holder calls ButterKnife.bind. It
 * looks up every id under the given root view and casts the result to the field's type. unbind
 * then nulls the same 22 fields so the holder no longer references the views. Construction must
 * happen before unbind, and unbind may run only once.
 */
package com.quavebex.dominos.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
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

public class DealsMenuAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets this to null, which is how a second unbind call is
   * detected.
   */
  private DealsMenuAdapter.ViewHolder target;

  /**
   * Runs on the UI thread. Every lookup is required, and the quoted field description is passed so
   * that a missing id, or a view of a different class, is reported against that field. Each of
   * these ids must therefore exist in the row layout the adapter inflates.
   */
  @UiThread
  public DealsMenuAdapter$ViewHolder_ViewBinding(DealsMenuAdapter.ViewHolder target, View source) {
    this.target = target;

    // The lookups are independent of one another, so their order has no effect on the result.
    target.productImage = Utils.findRequiredViewAsType(source, R.id.productImageView, "field 'productImage'", ImageView.class);
    target.productTitle = Utils.findRequiredViewAsType(source, R.id.productTitleTextView, "field 'productTitle'", TextView.class);
    target.relativeLayout1 = Utils.findRequiredViewAsType(source, R.id.relativeLayout1, "field 'relativeLayout1'", RelativeLayout.class);
    target.editButton = Utils.findRequiredViewAsType(source, R.id.editButton, "field 'editButton'", ImageButton.class);
    target.editTitle = Utils.findRequiredViewAsType(source, R.id.editTitle, "field 'editTitle'", TextView.class);
    target.productDescription = Utils.findRequiredViewAsType(source, R.id.productDescriptionTextView, "field 'productDescription'", TextView.class);
    target.spinnerTextView = Utils.findRequiredViewAsType(source, R.id.spinnerTextView, "field 'spinnerTextView'", TextView.class);
    target.productProgressBar = Utils.findRequiredViewAsType(source, R.id.productProgressBar, "field 'productProgressBar'", ProgressBar.class);
    target.productCardView = Utils.findRequiredViewAsType(source, R.id.productCardView, "field 'productCardView'", CardView.class);
    target.firstTag = Utils.findRequiredViewAsType(source, R.id.firstTag, "field 'firstTag'", ImageView.class);
    target.secondTag = Utils.findRequiredViewAsType(source, R.id.secondTag, "field 'secondTag'", ImageView.class);
    target.thirdTag = Utils.findRequiredViewAsType(source, R.id.thirdTag, "field 'thirdTag'", ImageView.class);
    target.fourthTag = Utils.findRequiredViewAsType(source, R.id.fourthTag, "field 'fourthTag'", ImageView.class);
    target.soldOutImageView = Utils.findRequiredViewAsType(source, R.id.soldOutImageView, "field 'soldOutImageView'", ImageView.class);
    target.stepTitle = Utils.findRequiredViewAsType(source, R.id.stepTitle, "field 'stepTitle'", TextView.class);
    target.stepSelect = Utils.findRequiredViewAsType(source, R.id.stepSelect, "field 'stepSelect'", TextView.class);
    target.productView = Utils.findRequiredViewAsType(source, R.id.productView, "field 'productView'", ConstraintLayout.class);
    target.dealsHeaderLayout = Utils.findRequiredViewAsType(source, R.id.dealsHeaderLayout, "field 'dealsHeaderLayout'", RelativeLayout.class);
    target.addCartButton = Utils.findRequiredViewAsType(source, R.id.addCartButton, "field 'addCartButton'", ImageButton.class);
    target.productPrice = Utils.findRequiredViewAsType(source, R.id.productPriceTextView, "field 'productPrice'", TextView.class);
    target.warningLayout = Utils.findRequiredViewAsType(source, R.id.warningLayout, "field 'warningLayout'", LinearLayout.class);
    target.warningToppingsMessage = Utils.findRequiredViewAsType(source, R.id.warningToppingsMessage, "field 'warningToppingsMessage'", TextView.class);
  }

  /**
   * Reads and clears the target before clearing the fields. A second call then finds target null
   * and throws IllegalStateException instead of doing nothing. Because of CallSuper, subclasses
   * that override this must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    DealsMenuAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These are the same 22 fields, in the same order, that the constructor assigned. A field
    // bound there but left out here would keep its view reachable through the holder.
    target.productImage = null;
    target.productTitle = null;
    target.relativeLayout1 = null;
    target.editButton = null;
    target.editTitle = null;
    target.productDescription = null;
    target.spinnerTextView = null;
    target.productProgressBar = null;
    target.productCardView = null;
    target.firstTag = null;
    target.secondTag = null;
    target.thirdTag = null;
    target.fourthTag = null;
    target.soldOutImageView = null;
    target.stepTitle = null;
    target.stepSelect = null;
    target.productView = null;
    target.dealsHeaderLayout = null;
    target.addCartButton = null;
    target.productPrice = null;
    target.warningLayout = null;
    target.warningToppingsMessage = null;
  }
}
