/*
 * Connects GameActivity's six view fields to views looked up by id under a root view, which
 * defaults to the window's decor view. Each lookup is a required one, so a missing id or a wrong
 * view type fails while binding rather than later. unbind() nulls every field and can run only
 * once: it drops its target first, and a second call throws IllegalStateException.
 */
package com.quavebex.dominos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GameActivity_ViewBinding implements Unbinder {
  private GameActivity target;

  @UiThread
  public GameActivity_ViewBinding(GameActivity target) {
    // Binding against the decor view lets ids anywhere in the activity's window be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameActivity_ViewBinding(GameActivity target, View source) {
    this.target = target;

    target.imageRotating = Utils.findRequiredViewAsType(source, R.id.imageRotating, "field 'imageRotating'", ImageView.class);
    target.imagePin = Utils.findRequiredViewAsType(source, R.id.imagePin, "field 'imagePin'", ImageView.class);
    target.imageHand = Utils.findRequiredViewAsType(source, R.id.imageHand, "field 'imageHand'", ImageView.class);
    target.codeInputEditText = Utils.findRequiredViewAsType(source, R.id.codeInputEditText, "field 'codeInputEditText'", TextInputEditText.class);
    target.findCodeTextView = Utils.findRequiredViewAsType(source, R.id.findCodeTextView, "field 'findCodeTextView'", TextView.class);
    target.termsTextView = Utils.findRequiredViewAsType(source, R.id.termsTextView, "field 'termsTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageRotating = null;
    target.imagePin = null;
    target.imageHand = null;
    target.codeInputEditText = null;
    target.findCodeTextView = null;
    target.termsTextView = null;
  }
}
