/*
 * Connects LandingActivity's view fields to views found by id in a source view, and clears them
 * again on unbind. The single-argument constructor searches the activity window's decor view, so
 * it can run only after the content view is set. Every lookup is required: a missing id or wrong
 * view type makes the constructor throw, with the field description in the message.
 */
package com.quavebex.dominos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LandingActivity_ViewBinding implements Unbinder {
  private LandingActivity target;

  @UiThread
  public LandingActivity_ViewBinding(LandingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LandingActivity_ViewBinding(LandingActivity target, View source) {
    this.target = target;

    // Each view is cast to the type its field declares, e.g. the flag buttons as ImageButton and
    // the banners as RecyclerView.
    target.nativeFlag = Utils.findRequiredViewAsType(source, R.id.nativeFlagImageButton, "field 'nativeFlag'", ImageButton.class);
    target.englishFlag = Utils.findRequiredViewAsType(source, R.id.englishFlagImageButton, "field 'englishFlag'", ImageButton.class);
    target.languageLayout = Utils.findRequiredViewAsType(source, R.id.linearLayoutLanguages, "field 'languageLayout'", LinearLayout.class);
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.loginImageButton, "field 'loginButton'", ImageButton.class);
    target.signUpButton = Utils.findRequiredViewAsType(source, R.id.signUpImageButton, "field 'signUpButton'", ImageButton.class);
    target.bannersRecyclerView = Utils.findRequiredViewAsType(source, R.id.bannersRecyclerView, "field 'bannersRecyclerView'", RecyclerView.class);
    target.menuButton = Utils.findRequiredViewAsType(source, R.id.menuButton, "field 'menuButton'", AppCompatButton.class);
    target.gameButton = Utils.findRequiredViewAsType(source, R.id.gameButton, "field 'gameButton'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LandingActivity target = this.target;
    // A second unbind is rejected; target is nulled first so any later call reaches this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once unbinding is done.
    target.nativeFlag = null;
    target.englishFlag = null;
    target.languageLayout = null;
    target.loginButton = null;
    target.signUpButton = null;
    target.bannersRecyclerView = null;
    target.menuButton = null;
    target.gameButton = null;
  }
}
