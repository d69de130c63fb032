/*
 * Assigns ForgotPasswordActivity's three view fields from the layout and fails if any id is
 * missing or has the wrong type. unbind sets them back to null and may run only once; a second
 * call throws IllegalStateException.
 */
package com.quavebex.dominos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    // Uses the window's decor view as the search root, covering the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target, View source) {
    this.target = target;

    target.emailInputLayout = Utils.findRequiredViewAsType(source, R.id.emailTextInputLayout, "field 'emailInputLayout'", TextInputLayout.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.emailTextInputEditText, "field 'emailEditText'", TextInputEditText.class);
    target.forgotPasswordImageButton = Utils.findRequiredViewAsType(source, R.id.forgotPasswordImageButton, "field 'forgotPasswordImageButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind fails at the null check above.
    this.target = null;

    target.emailInputLayout = null;
    target.emailEditText = null;
    target.forgotPasswordImageButton = null;
  }
}
