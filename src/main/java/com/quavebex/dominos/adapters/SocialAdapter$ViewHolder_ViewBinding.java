/*
 * Binds the single image button of a social-account row into a SocialAdapter.ViewHolder and clears
 * it on unbind. The view must exist under the source with that id and be an ImageView, or the
 * lookup throws. unbind may run only once.
 */
package com.quavebex.dominos.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavebex.dominos.R;

public class SocialAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SocialAdapter.ViewHolder target;

  @UiThread
  public SocialAdapter$ViewHolder_ViewBinding(SocialAdapter.ViewHolder target, View source) {
    this.target = target;

    target.socialButtonImageView = Utils.findRequiredViewAsType(source, R.id.socialButtonImageView, "field 'socialButtonImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.socialButtonImageView = null;
  }
}
