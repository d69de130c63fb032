/*
 * Binds the photo slider screen's view pager field from the view tree and releases it on unbind.
 */
package com.quavebex.dominos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PhotosGameSliderActivity_ViewBinding implements Unbinder {
  private PhotosGameSliderActivity target;

  @UiThread
  public PhotosGameSliderActivity_ViewBinding(PhotosGameSliderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotosGameSliderActivity_ViewBinding(PhotosGameSliderActivity target, View source) {
    this.target = target;

    // Fails right away if the layout has no view with this id, or has one that is not a ViewPager.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotosGameSliderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field, so a second unbind cannot get past the check.
    this.target = null;

    target.viewPager = null;
  }
}
