/*
 * Binds the image view of a BannerCarouselAdapter.ViewHolder to its imageViewFragment field and
 * clears it on unbind. The lookup fails, naming the field, if the id is missing or is not an
 * ImageView, and a second unbind throws.
 */
package com.quavebex.dominos.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavebex.dominos.R;

public class BannerCarouselAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BannerCarouselAdapter.ViewHolder target;

  @UiThread
  public BannerCarouselAdapter$ViewHolder_ViewBinding(BannerCarouselAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imageViewFragment = Utils.findRequiredViewAsType(source, R.id.imageViewFragment, "field 'imageViewFragment'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerCarouselAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewFragment = null;
  }
}
