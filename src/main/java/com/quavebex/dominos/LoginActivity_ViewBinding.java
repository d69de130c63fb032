/*
 * Fills LoginActivity's bound view fields by looking up each id under a root view, and clears them
 * again on unbind. Each lookup goes through ButterKnife's Utils.findRequiredViewAsType, which
 * throws if the view is missing or has the wrong type, naming the field from the description
 * string.
 */
package com.quavebex.dominos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null after that marks the bindings as cleared.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.emailTextInputEditText, "field 'emailEditText'", TextInputEditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.passwordTextInputEditText, "field 'passwordEditText'", TextInputEditText.class);
    target.emailInputLayout = Utils.findRequiredViewAsType(source, R.id.emailTextInputLayout, "field 'emailInputLayout'", TextInputLayout.class);
    target.passwordInputLayout = Utils.findRequiredViewAsType(source, R.id.passwordTextInputLayout, "field 'passwordInputLayout'", TextInputLayout.class);
    target.forgotPasswordButton = Utils.findRequiredViewAsType(source, R.id.forgotPasswordButton, "field 'forgotPasswordButton'", AppCompatButton.class);
    target.loginImageButton = Utils.findRequiredViewAsType(source, R.id.loginImageButton, "field 'loginImageButton'", AppCompatImageButton.class);
    target.loginFacebookImageButton = Utils.findRequiredViewAsType(source, R.id.loginFacebookImageButton, "field 'loginFacebookImageButton'", AppCompatImageButton.class);
    target.loginGooglePlusImageButton = Utils.findRequiredViewAsType(source, R.id.loginGooglePlusImageButton, "field 'loginGooglePlusImageButton'", AppCompatImageButton.class);
    target.loginWindowsLiveImageButton = Utils.findRequiredViewAsType(source, R.id.loginWindowsLiveImageButton, "field 'loginWindowsLiveImageButton'", AppCompatImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied and the field set to null before the views are cleared, so a second
    // unbind hits the check and throws instead of running again.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.emailEditText = null;
    target.passwordEditText = null;
    target.emailInputLayout = null;
    target.passwordInputLayout = null;
    target.forgotPasswordButton = null;
    target.loginImageButton = null;
    target.loginFacebookImageButton = null;
    target.loginGooglePlusImageButton = null;
    target.loginWindowsLiveImageButton = null;
  }
}
