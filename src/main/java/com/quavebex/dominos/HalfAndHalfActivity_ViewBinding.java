/*
 * Binds HalfAndHalfActivity's view fields and its add-to-cart click handler by view id, and
 * releases them again in unbind. The constructor looks up each required view under the source view
 * and assigns it to the activity; unbind nulls those fields and the button's listener and may run
 * only once per binding.
 */
package com.quavebex.dominos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HalfAndHalfActivity_ViewBinding implements Unbinder {
  private HalfAndHalfActivity target;

  private View addCartButton;

  @UiThread
  public HalfAndHalfActivity_ViewBinding(HalfAndHalfActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HalfAndHalfActivity_ViewBinding(final HalfAndHalfActivity target, View source) {
    this.target = target;

    View view;
    target.pizzaImage = Utils.findRequiredViewAsType(source, R.id.pizzaImage, "field 'pizzaImage'", ImageView.class);
    target.tabLayoutLinearLayout = Utils.findRequiredViewAsType(source, R.id.tabLayoutLinearLayout, "field 'tabLayoutLinearLayout'", LinearLayout.class);
    target.selectDoughRecyclerView = Utils.findRequiredViewAsType(source, R.id.selectDoughRecyclerView, "field 'selectDoughRecyclerView'", RecyclerView.class);
    target.halfAndHalfRecyclerView = Utils.findRequiredViewAsType(source, R.id.halfAndHalfRecyclerView, "field 'halfAndHalfRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.addCartButton, "method 'onAddToBasketClick'");
    addCartButton = view;
    // ButterKnife's debouncing listener ignores repeat clicks that arrive before the previous one
    // has been released, which limits repeated onAddToBasketClick calls from rapid taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddToBasketClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HalfAndHalfActivity target = this.target;
    // target doubles as the bound flag: it is cleared before the fields, so a second unbind
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pizzaImage = null;
    target.tabLayoutLinearLayout = null;
    target.selectDoughRecyclerView = null;
    target.halfAndHalfRecyclerView = null;

    addCartButton.setOnClickListener(null);
    addCartButton = null;
  }
}
