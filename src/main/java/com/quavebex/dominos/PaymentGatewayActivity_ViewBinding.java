/*
 * Binds the payment screen's web view field from the view tree and clears it on unbind.
 */
package com.quavebex.dominos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PaymentGatewayActivity_ViewBinding implements Unbinder {
  private PaymentGatewayActivity target;

  @UiThread
  public PaymentGatewayActivity_ViewBinding(PaymentGatewayActivity target) {
    // Searches from the window's decor view, which holds the layout only after the content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentGatewayActivity_ViewBinding(PaymentGatewayActivity target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentGatewayActivity target = this.target;
    // Calling unbind twice on the same binder throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
  }
}
