/*
 * Binds ConsentsFragment's list field to its layout and routes debounced taps on the save button
 * to onSaveButtonClick. unbind clears the field and the listener, and throws if it is called a
 * second time.
 */
package com.quavebex.dominos.fragments.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavebex.dominos.R;

public class ConsentsFragment_ViewBinding implements Unbinder {
  private ConsentsFragment target;

  /**
   * Kept only so unbind can detach its listener; the fragment has no field for it.
   */
  private View saveButton;

  @UiThread
  public ConsentsFragment_ViewBinding(final ConsentsFragment target, View source) {
    this.target = target;

    // Throws at bind time if the layout lacks this id or the view is not a RecyclerView.
    target.consentsRecyclerView = Utils.findRequiredViewAsType(source, R.id.consentsRecyclerView, "field 'consentsRecyclerView'", RecyclerView.class);
    View view;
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
    ConsentsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.consentsRecyclerView = null;

    saveButton.setOnClickListener(null);
    saveButton = null;
  }
}
