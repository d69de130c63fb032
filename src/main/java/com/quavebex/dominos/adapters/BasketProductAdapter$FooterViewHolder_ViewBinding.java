/*
 * Wires seven view fields of a BasketProductAdapter.FooterViewHolder to the child views of a
 * source view, and clears them on unbind. Each id is looked up through
 * Utils.findRequiredViewAsType, which throws when the view is absent or of another type. Unlike
 * the dependent footer, it binds no quantity text and no add or remove-quantity buttons, even
 * though the adapter inflates both holders from the same footer layout. unbind may run only once;
 * a second call throws.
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

public class BasketProductAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and the null check in unbind relies on it.
   */
  private BasketProductAdapter.FooterViewHolder target;

  @UiThread
  public BasketProductAdapter$FooterViewHolder_ViewBinding(BasketProductAdapter.FooterViewHolder target, View source) {
    this.target = target;

    target.basketItemTitle = Utils.findRequiredViewAsType(source, R.id.basketItemTitleTextView, "field 'basketItemTitle'", TextView.class);
    target.basketDescriptionTitle = Utils.findRequiredViewAsType(source, R.id.basketDescriptionTitleTextView, "field 'basketDescriptionTitle'", TextView.class);
    target.basketExtra = Utils.findRequiredViewAsType(source, R.id.basketExtraTextView, "field 'basketExtra'", TextView.class);
    target.basketOfferTitle = Utils.findRequiredViewAsType(source, R.id.basketOfferTitleTextView, "field 'basketOfferTitle'", TextView.class);
    target.basketProductOldPrice = Utils.findRequiredViewAsType(source, R.id.basketProductOldPriceTextView, "field 'basketProductOldPrice'", TextView.class);
    target.basketProductNewPrice = Utils.findRequiredViewAsType(source, R.id.basketProductNewPriceTextView, "field 'basketProductNewPrice'", TextView.class);
    target.removeProduct = Utils.findRequiredViewAsType(source, R.id.removeProductImageView, "field 'removeProduct'", AppCompatImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BasketProductAdapter.FooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later unbind throws instead of nulling the fields twice.
    this.target = null;

    target.basketItemTitle = null;
    target.basketDescriptionTitle = null;
    target.basketExtra = null;
    target.basketOfferTitle = null;
    target.basketProductOldPrice = null;
    target.basketProductNewPrice = null;
    target.removeProduct = null;
  }
}
