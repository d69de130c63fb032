/*
 * Wires the views of one coupon row into a CouponAdapter.ViewHolder and later releases them. The
 * constructor looks up each required view by id in the inflated row and stores it in the matching
 * holder field. It fails at once if any view is missing or has the wrong type. unbind clears the
 * same fields and may run only once per binding, because a second call finds target already null
 * and throws.
 */
package com.quavebex.dominos.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavebex.dominos.R;

public class CouponAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  private CouponAdapter.ViewHolder target;

  @UiThread
  public CouponAdapter$ViewHolder_ViewBinding(CouponAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the requested
    // class; the quoted field name is used in that error message.
    target.giftImageView = Utils.findRequiredViewAsType(source, R.id.giftImageView, "field 'giftImageView'", ImageView.class);
    target.couponCode = Utils.findRequiredViewAsType(source, R.id.couponCodeTextView, "field 'couponCode'", TextView.class);
    target.couponDescription = Utils.findRequiredViewAsType(source, R.id.couponDescriptionTextView, "field 'couponDescription'", TextView.class);
    target.couponError = Utils.findRequiredViewAsType(source, R.id.couponErrorTextView, "field 'couponError'", TextView.class);
    target.coupon = Utils.findRequiredViewAsType(source, R.id.couponCardView, "field 'coupon'", CardView.class);
    target.greenCheck = Utils.findRequiredViewAsType(source, R.id.checkImageView, "field 'greenCheck'", ImageView.class);
    target.removeImageView = Utils.findRequiredViewAsType(source, R.id.removeImageView, "field 'removeImageView'", ImageView.class);
    target.easyCouponLayout = Utils.findRequiredViewAsType(source, R.id.easyCouponLayout, "field 'easyCouponLayout'", LinearLayout.class);
    target.easyCouponText = Utils.findRequiredViewAsType(source, R.id.easyCouponText, "field 'easyCouponText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second unbind stops at the check above instead of
    // clearing the fields again.
    this.target = null;

    target.giftImageView = null;
    target.couponCode = null;
    target.couponDescription = null;
    target.couponError = null;
    target.coupon = null;
    target.greenCheck = null;
    target.removeImageView = null;
    target.easyCouponLayout = null;
    target.easyCouponText = null;
  }
}
