/*
 * Wires the ten view fields of a BasketProductAdapter.FooterDependentViewHolder to the child views
 * of a source view, and clears them again on unbind. The constructor looks up each id with
 * ButterKnife's Utils.findRequiredViewAsType, which throws if a view is missing or is not of the
 * requested type, so the layout must contain every id listed. The target is kept so that unbind
 * can null the same fields. unbind works once; after that target is null and a further call
 * throws.
 */
package com.quavebex.dominos.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavebex.dominos.R;

public class BasketProductAdapter$FooterDependentViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private BasketProductAdapter.FooterDependentViewHolder target;

  @UiThread
  public BasketProductAdapter$FooterDependentViewHolder_ViewBinding(BasketProductAdapter.FooterDependentViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the lookup fails.
    target.basketItemTitle = Utils.findRequiredViewAsType(source, R.id.basketItemTitleTextView, "field 'basketItemTitle'", TextView.class);
    target.basketDescriptionTitle = Utils.findRequiredViewAsType(source, R.id.basketDescriptionTitleTextView, "field 'basketDescriptionTitle'", TextView.class);
    target.basketExtra = Utils.findRequiredViewAsType(source, R.id.basketExtraTextView, "field 'basketExtra'", TextView.class);
    target.basketOfferTitle = Utils.findRequiredViewAsType(source, R.id.basketOfferTitleTextView, "field 'basketOfferTitle'", TextView.class);
    target.productQuantity = Utils.findRequiredViewAsType(source, R.id.productQuantityTextView, "field 'productQuantity'", TextView.class);
    target.basketProductOldPrice = Utils.findRequiredViewAsType(source, R.id.basketProductOldPriceTextView, "field 'basketProductOldPrice'", TextView.class);
    target.basketProductNewPrice = Utils.findRequiredViewAsType(source, R.id.basketProductNewPriceTextView, "field 'basketProductNewPrice'", TextView.class);
    target.addQuantity = Utils.findRequiredViewAsType(source, R.id.addQuantityImageView, "field 'addQuantity'", AppCompatImageButton.class);
    target.removeQuantity = Utils.findRequiredViewAsType(source, R.id.removeQuantityImageView, "field 'removeQuantity'", AppCompatImageButton.class);
    target.removeProduct = Utils.findRequiredViewAsType(source, R.id.removeProductImageView, "field 'removeProduct'", AppCompatImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BasketProductAdapter.FooterDependentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields makes a second unbind hit the check above.
    this.target = null;

    // Nulling the fields drops the holder's references to the views.
    target.basketItemTitle = null;
    target.basketDescriptionTitle = null;
    target.basketExtra = null;
    target.basketOfferTitle = null;
    target.productQuantity = null;
    target.basketProductOldPrice = null;
    target.basketProductNewPrice = null;
    target.addQuantity = null;
    target.removeQuantity = null;
    target.removeProduct = null;
  }
}
