/*
 * Binds DealsActivity's list and price views by id and forwards taps on the add-cart button to
 * onAddCartButtonClick. The one-argument constructor uses the window's decor view as the search
 * root. Lookups throw when a view is missing or has the wrong type. unbind may run once: it clears
 * both fields, removes the button listener and nulls the target, so a second call throws
 * IllegalStateException.
 */
package com.quavebex.dominos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DealsActivity_ViewBinding implements Unbinder {
    private DealsActivity target;
    private View addCartButton;
  
    @UiThread
    public DealsActivity_ViewBinding(DealsActivity dealsActivity) {
        this(dealsActivity, dealsActivity.getWindow().getDecorView());
    }

    @UiThread
    public DealsActivity_ViewBinding(final DealsActivity dealsActivity, View view) {

        this.target = dealsActivity;
       
        dealsActivity.dealsRecyclerView = Utils.findRequiredViewAsType(view, R.id.dealsRecyclerView, "field 'dealsRecyclerView'", RecyclerView.class);
        dealsActivity.priceTextView = Utils.findRequiredViewAsType(view, R.id.priceTextView, "field 'priceTextView'", TextView.class);
  
        // The root parameter is reused to hold the button, which is kept so unbind can detach its
        // listener.
        view = Utils.findRequiredView(view, R.id.addCartButton, "method 'onAddCartButtonClick'");
        addCartButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                dealsActivity.onAddCartButtonClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DealsActivity dealsActivity = target;
        if (dealsActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        
        dealsActivity.dealsRecyclerView = null;
        dealsActivity.priceTextView = null;
        addCartButton.setOnClickListener(null);
        addCartButton = null;
    }
}
