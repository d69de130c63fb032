/*
 * Wires a BasicInfoFragment to its inflated layout. The constructor looks up each required view in
 * the source hierarchy and stores it in the fragment's package-visible fields. It also attaches
 * debounced click listeners that forward taps on the logout and save buttons to the fragment's
 * handlers. unbind reverses this: it nulls the fragment's view fields and detaches both listeners,
 * so the released views no longer point back at the fragment. The binding keeps the target and the
 * two clicked views as its own state, and unbind may run only once for each construction.
 */
package com.quavebex.dominos.fragments.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavebex.dominos.R;

public class BasicInfoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private BasicInfoFragment target;

  /**
   * Kept only so unbind can remove its listener; the fragment has no field for this button.
   */
  private View logoutButton;

  private View saveButton;

  /**
   * Must run on the main thread. Each findRequired call throws if the view is missing, and each
   * typed lookup also throws if the view is of another class. So a layout that drops or retypes
   * one of these ids fails here at bind time rather than later. The string argument names the
   * field or method in that error message.
   */
  @UiThread
  public BasicInfoFragment_ViewBinding(final BasicInfoFragment target, View source) {
    this.target = target;

    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.nameTextInputEditText, "field 'nameEditText'", TextInputEditText.class);
    target.surnameEditText = Utils.findRequiredViewAsType(source, R.id.surnameTextInputEditText, "field 'surnameEditText'", TextInputEditText.class);
    target.telephoneEditText = Utils.findRequiredViewAsType(source, R.id.telephoneTextInputEditText, "field 'telephoneEditText'", TextInputEditText.class);
    target.currentPasswordEditText = Utils.findRequiredViewAsType(source, R.id.currentPasswordTextInputEditText, "field 'currentPasswordEditText'", TextInputEditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.passwordTextInputEditText, "field 'passwordEditText'", TextInputEditText.class);
    target.repeatPasswordEditText = Utils.findRequiredViewAsType(source, R.id.repeatPasswordInputEditText, "field 'repeatPasswordEditText'", TextInputEditText.class);
    target.nameInputLayout = Utils.findRequiredViewAsType(source, R.id.nameTextInputLayout, "field 'nameInputLayout'", TextInputLayout.class);
    target.surnameInputLayout = Utils.findRequiredViewAsType(source, R.id.surnameTextInputLayout, "field 'surnameInputLayout'", TextInputLayout.class);
    target.telephoneInputLayout = Utils.findRequiredViewAsType(source, R.id.telephoneTextInputLayout, "field 'telephoneInputLayout'", TextInputLayout.class);
    target.passwordInputLayout = Utils.findRequiredViewAsType(source, R.id.passwordTextInputLayout, "field 'passwordInputLayout'", TextInputLayout.class);
    target.repeatPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.repeatPasswordTextInputLayout, "field 'repeatPasswordInputLayout'", TextInputLayout.class);
    target.currentPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.currentPasswordTextInputLayout, "field 'currentPasswordInputLayout'", TextInputLayout.class);
    target.linearLayoutLanguages = Utils.findRequiredViewAsType(source, R.id.linearLayoutLanguages, "field 'linearLayoutLanguages'", LinearLayout.class);
    target.nativeFlagImageButton = Utils.findRequiredViewAsType(source, R.id.nativeFlagImageButton, "field 'nativeFlagImageButton'", ImageButton.class);
    target.englishFlagImageButton = Utils.findRequiredViewAsType(source, R.id.englishFlagImageButton, "field 'englishFlagImageButton'", ImageButton.class);
    target.layoutPasswords = Utils.findRequiredViewAsType(source, R.id.layoutPasswords, "field 'layoutPasswords'", LinearLayout.class);
    target.titleTextViewSocial = Utils.findRequiredViewAsType(source, R.id.titleTextViewSocial, "field 'titleTextViewSocial'", TextView.class);
    target.consentCardView = Utils.findRequiredViewAsType(source, R.id.consentCardView, "field 'consentCardView'", CardView.class);
    target.consentRecyclerView = Utils.findRequiredViewAsType(source, R.id.consentRecyclerView, "field 'consentRecyclerView'", RecyclerView.class);
    View view;
    // The logout and save buttons are looked up untyped because only their click listeners are
    // needed, not fields on the fragment.
    view = Utils.findRequiredView(source, R.id.logoutButton, "method 'onLogoutClick'");
    logoutButton = view;
    // DebouncingOnClickListener suppresses repeat clicks that arrive in quick succession, so a
    // fast double tap calls onLogoutClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.saveButton, "method 'onSaveButtonClick'");
    saveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BasicInfoFragment target = this.target;
    // A second unbind throws instead of passing silently, so callers must unbind exactly once for
    // each binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEditText = null;
    target.surnameEditText = null;
    target.telephoneEditText = null;
    target.currentPasswordEditText = null;
    target.passwordEditText = null;
    target.repeatPasswordEditText = null;
    target.nameInputLayout = null;
    target.surnameInputLayout = null;
    target.telephoneInputLayout = null;
    target.passwordInputLayout = null;
    target.repeatPasswordInputLayout = null;
    target.currentPasswordInputLayout = null;
    target.linearLayoutLanguages = null;
    target.nativeFlagImageButton = null;
    target.englishFlagImageButton = null;
    target.layoutPasswords = null;
    target.titleTextViewSocial = null;
    target.consentCardView = null;
    target.consentRecyclerView = null;

    // The anonymous listeners capture the fragment, so detaching them stops the buttons from
    // keeping the fragment reachable after unbind.
    logoutButton.setOnClickListener(null);
    logoutButton = null;
    saveButton.setOnClickListener(null);
    saveButton = null;
  }
}
