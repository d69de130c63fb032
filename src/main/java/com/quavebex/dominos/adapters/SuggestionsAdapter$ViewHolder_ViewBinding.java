/*
 * Binds the six views of a product-suggestion card into a SuggestionsAdapter.ViewHolder and clears
 * them on unbind. Each view is looked up by id under the source and checked against its expected
 * type: ImageView, ProgressBar, TextView, ImageButton or CardView. A missing or mistyped view
 * makes the constructor throw, so the suggestion layout must hold all six ids. unbind nulls every
 * field and may run only once per binding.
 */
package com.quavebex.dominos.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavebex.dominos.R;

public class SuggestionsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SuggestionsAdapter.ViewHolder target;

  @UiThread
  public SuggestionsAdapter$ViewHolder_ViewBinding(SuggestionsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.productImage = Utils.findRequiredViewAsType(source, R.id.productImageView, "field 'productImage'", ImageView.class);
    // The progress bar is shown until the product image loads; SuggestionsAdapter hides it on
    // success.
    target.productProgressBar = Utils.findRequiredViewAsType(source, R.id.productProgressBar, "field 'productProgressBar'", ProgressBar.class);
    target.productTitle = Utils.findRequiredViewAsType(source, R.id.productTitleTextView, "field 'productTitle'", TextView.class);
    target.productPrice = Utils.findRequiredViewAsType(source, R.id.productPriceTextView, "field 'productPrice'", TextView.class);
    target.addCartButton = Utils.findRequiredViewAsType(source, R.id.addCartButton, "field 'addCartButton'", ImageButton.class);
    target.product = Utils.findRequiredViewAsType(source, R.id.productCardView, "field 'product'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuggestionsAdapter.ViewHolder target = this.target;
    // Repeated unbind is rejected with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productImage = null;
    target.productProgressBar = null;
    target.productTitle = null;
    target.productPrice = null;
    target.addCartButton = null;
    target.product = null;
  }
}
