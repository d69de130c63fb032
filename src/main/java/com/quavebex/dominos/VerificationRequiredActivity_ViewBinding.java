/*
 * Connects a VerificationRequiredActivity to its layout. The constructor stores the email TextView
 * in the activity's userEmail field and routes taps on the email button to openEmail through a
 * debouncing listener. unbind undoes both, and it may run only once: a second call throws because
 * target is already null.
 */
package com.quavebex.dominos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VerificationRequiredActivity_ViewBinding implements Unbinder {
  private VerificationRequiredActivity target;

  private View buttonEmail;

  @UiThread
  public VerificationRequiredActivity_ViewBinding(VerificationRequiredActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set when
    // this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerificationRequiredActivity_ViewBinding(final VerificationRequiredActivity target,
      View source) {
    this.target = target;

    View view;
    target.userEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'userEmail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buttonEmail, "method 'openEmail'");
    buttonEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openEmail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationRequiredActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userEmail = null;

    // Removing the listener drops the anonymous listener's reference to the activity, which was
    // captured as the final target.
    buttonEmail.setOnClickListener(null);
    buttonEmail = null;
  }
}
