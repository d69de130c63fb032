/*
 * Binds each annotated view field of SignupActivity to its view in the layout, and clears them
 * again. The one-argument constructor searches the activity window's decor view, while the
 * two-argument one looks up every id under the given root. A lookup fails if its view is missing
 * or has the wrong class. unbind clears target first, so a second call throws, and then nulls
 * every field.
 */
package com.quavebex.dominos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SignupActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; unbind checks it to detect an earlier call.
   */
  private SignupActivity target;

  @UiThread
  public SignupActivity_ViewBinding(SignupActivity target) {
    // Searches the whole window, so the content view must be set before binding or the required
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignupActivity_ViewBinding(SignupActivity target, View source) {
    this.target = target;

    // Each lookup passes a field description, which goes into the error raised when the id is
    // absent or the view is of another class.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.nameTextInputEditText, "field 'nameEditText'", TextInputEditText.class);
    target.surnameEditText = Utils.findRequiredViewAsType(source, R.id.surnameTextInputEditText, "field 'surnameEditText'", TextInputEditText.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.emailTextInputEditText, "field 'emailEditText'", TextInputEditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.passwordTextInputEditText, "field 'passwordEditText'", TextInputEditText.class);
    target.repeatPasswordEditText = Utils.findRequiredViewAsType(source, R.id.repeatPasswordInputEditText, "field 'repeatPasswordEditText'", TextInputEditText.class);
    target.nameInputLayout = Utils.findRequiredViewAsType(source, R.id.nameTextInputLayout, "field 'nameInputLayout'", TextInputLayout.class);
    target.surnameInputLayout = Utils.findRequiredViewAsType(source, R.id.surnameTextInputLayout, "field 'surnameInputLayout'", TextInputLayout.class);
    target.emailInputLayout = Utils.findRequiredViewAsType(source, R.id.emailTextInputLayout, "field 'emailInputLayout'", TextInputLayout.class);
    target.passwordInputLayout = Utils.findRequiredViewAsType(source, R.id.passwordTextInputLayout, "field 'passwordInputLayout'", TextInputLayout.class);
    target.repeatPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.repeatPasswordTextInputLayout, "field 'repeatPasswordInputLayout'", TextInputLayout.class);
    target.consentRecyclerView = Utils.findRequiredViewAsType(source, R.id.consentRecyclerView, "field 'consentRecyclerView'", RecyclerView.class);
    target.nextImageButton = Utils.findRequiredViewAsType(source, R.id.nextImageButton, "field 'nextImageButton'", AppCompatImageButton.class);
    target.loginFacebookImageButton = Utils.findRequiredViewAsType(source, R.id.loginFacebookImageButton, "field 'loginFacebookImageButton'", AppCompatImageButton.class);
    target.loginGooglePlusImageButton = Utils.findRequiredViewAsType(source, R.id.loginGooglePlusImageButton, "field 'loginGooglePlusImageButton'", AppCompatImageButton.class);
    target.loginWindowsLiveImageButton = Utils.findRequiredViewAsType(source, R.id.loginWindowsLiveImageButton, "field 'loginWindowsLiveImageButton'", AppCompatImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call hits the guard above.
    this.target = null;

    // Dropping these references means any later read of a bound field in the activity yields null.
    target.scrollView = null;
    target.nameEditText = null;
    target.surnameEditText = null;
    target.emailEditText = null;
    target.passwordEditText = null;
    target.repeatPasswordEditText = null;
    target.nameInputLayout = null;
    target.surnameInputLayout = null;
    target.emailInputLayout = null;
    target.passwordInputLayout = null;
    target.repeatPasswordInputLayout = null;
    target.consentRecyclerView = null;
    target.nextImageButton = null;
    target.loginFacebookImageButton = null;
    target.loginGooglePlusImageButton = null;
    target.loginWindowsLiveImageButton = null;
  }
}
