/*
 * Wires the twelve view fields of BasketProductAdapter.ViewHolder, the holder for main basket
 * rows, to the child views of a source view, and clears them on unbind. Besides the text and
 * button fields it shares with the footer holders, it binds the warning layout and the toppings
 * warning message that the adapter fills for products with unavailable default toppings. Each
 * lookup uses Utils.findRequiredViewAsType, which throws if an id is absent or its view is of
 * another type, so the row layout must hold all twelve ids.
 */
package com.quavebex.dominos.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavebex.dominos.R;

public class BasketProductAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; it is null once unbind has run.
   */
  private BasketProductAdapter.ViewHolder target;

  @UiThread
  public BasketProductAdapter$ViewHolder_ViewBinding(BasketProductAdapter.ViewHolder target, View source) {
    this.target = target;

    target.basketItemTitle = Utils.findRequiredViewAsType(source, R.id.basketItemTitleTextView, "field 'basketItemTitle'", TextView.class);
    target.basketDescriptionTitle = Utils.findRequiredViewAsType(source, R.id.basketDescriptionTitleTextView, "field 'basketDescriptionTitle'", TextView.class);
    target.basketExtra = Utils.findRequiredViewAsType(source, R.id.basketExtraTextView, "field 'basketExtra'", TextView.class);
    target.basketOfferTitle = Utils.findRequiredViewAsType(source, R.id.basketOfferTitleTextView, "field 'basketOfferTitle'", TextView.class);
    target.basketProductOldPrice = Utils.findRequiredViewAsType(source, R.id.basketProductOldPriceTextView, "field 'basketProductOldPrice'", TextView.class);
    target.basketProductNewPrice = Utils.findRequiredViewAsType(source, R.id.basketProductNewPriceTextView, "field 'basketProductNewPrice'", TextView.class);
    target.productQuantity = Utils.findRequiredViewAsType(source, R.id.productQuantityTextView, "field 'productQuantity'", TextView.class);
    target.addQuantity = Utils.findRequiredViewAsType(source, R.id.addQuantityImageView, "field 'addQuantity'", AppCompatImageButton.class);
    target.removeQuantity = Utils.findRequiredViewAsType(source, R.id.removeQuantityImageView, "field 'removeQuantity'", AppCompatImageButton.class);
    target.removeProduct = Utils.findRequiredViewAsType(source, R.id.removeProductImageView, "field 'removeProduct'", AppCompatImageButton.class);
    // Looked up as a LinearLayout, so the view with this id must be a LinearLayout or a subclass
    // of it.
    target.warningLayout = Utils.findRequiredViewAsType(source, R.id.warningLayout, "field 'warningLayout'", LinearLayout.class);
    target.warningToppingsMessage = Utils.findRequiredViewAsType(source, R.id.warningToppingsMessage, "field 'warningToppingsMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field to a local so the holder's fields can still be nulled after the member is
    // cleared; a second call finds null and throws.
    BasketProductAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.basketItemTitle = null;
    target.basketDescriptionTitle = null;
    target.basketExtra = null;
    target.basketOfferTitle = null;
    target.basketProductOldPrice = null;
    target.basketProductNewPrice = null;
    target.productQuantity = null;
    target.addQuantity = null;
    target.removeQuantity = null;
    target.removeProduct = null;
    target.warningLayout = null;
    target.warningToppingsMessage = null;
  }
}
