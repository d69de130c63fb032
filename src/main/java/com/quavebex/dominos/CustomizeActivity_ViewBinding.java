/*
 * Binds the customize screen's views to fields on a CustomizeActivity and sends taps on the
 * add-to-basket floating action button to its onAddToBasketClick handler. The two-argument
 * constructor looks up each view by id under a given root and assigns it. A lookup fails if a view
 * is missing or has the wrong type. The one-argument form uses the activity window's decor view as
 * that root. unbind reverses the work once: it clears every assigned field, detaches the click
 * listener and drops the activity reference, so a second call throws.
 */
package com.quavebex.dominos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CustomizeActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity while bindings are live; it becomes null after unbind, which is how a
     * repeated unbind is detected.
     */
    private CustomizeActivity target;
    /**
     * Kept so unbind can remove the listener set on it.
     */
    private View addToBasketButton;
  
    @UiThread
    public CustomizeActivity_ViewBinding(CustomizeActivity customizeActivity) {
        // Using the decor view means lookups search the whole window content, so the activity's
        // layout must already be set when this runs.
        this(customizeActivity, customizeActivity.getWindow().getDecorView());
    }

    @UiThread
    public CustomizeActivity_ViewBinding(final CustomizeActivity customizeActivity, View view) {

        this.target = customizeActivity;
       
        // findRequiredViewAsType throws instead of returning null when the id is absent or the
        // view is not the requested class; the quoted string names the field in that error.
        customizeActivity.sauceRecyclerView = Utils.findRequiredViewAsType(view, R.id.sauceRecyclerView, "field 'sauceRecyclerView'", RecyclerView.class);
        customizeActivity.cheeseRecyclerView = Utils.findRequiredViewAsType(view, R.id.cheeseRecyclerView, "field 'cheeseRecyclerView'", RecyclerView.class);
        customizeActivity.tabLayoutLinearLayout = Utils.findRequiredViewAsType(view, R.id.tabLayoutLinearLayout, "field 'tabLayoutLinearLayout'", LinearLayout.class);
        customizeActivity.pizzaImage = Utils.findRequiredViewAsType(view, R.id.pizzaImage, "field 'pizzaImage'", ImageView.class);
        customizeActivity.selectDoughRecyclerView = Utils.findRequiredViewAsType(view, R.id.selectDoughRecyclerView, "field 'selectDoughRecyclerView'", RecyclerView.class);
        customizeActivity.otherRecyclerView = Utils.findRequiredViewAsType(view, R.id.otherRecyclerView, "field 'otherRecyclerView'", RecyclerView.class);
        customizeActivity.doughCardView = Utils.findRequiredViewAsType(view, R.id.doughCardView, "field 'doughCardView'", CardView.class);
        customizeActivity.sauceTextView = Utils.findRequiredViewAsType(view, R.id.sauceTextView, "field 'sauceTextView'", TextView.class);
        customizeActivity.sauceCardView = Utils.findRequiredViewAsType(view, R.id.sauceCardView, "field 'sauceCardView'", CardView.class);
        customizeActivity.cheeseTextView = Utils.findRequiredViewAsType(view, R.id.cheeseTextView, "field 'cheeseTextView'", TextView.class);
        customizeActivity.cheeseCardView = Utils.findRequiredViewAsType(view, R.id.cheeseCardView, "field 'cheeseCardView'", CardView.class);
        customizeActivity.warningLayout = Utils.findRequiredViewAsType(view, R.id.warningLayout, "field 'warningLayout'", LinearLayout.class);
        customizeActivity.warningToppingsMessage = Utils.findRequiredViewAsType(view, R.id.warningToppingsMessage, "field 'warningToppingsMessage'", TextView.class);
        customizeActivity.priceTag = Utils.findRequiredViewAsType(view, R.id.priceTag, "field 'priceTag'", TextView.class);
  
        // The root parameter is reused to hold the button; all field lookups are already done, so
        // replacing the root affects nothing above.
        view = Utils.findRequiredView(view, R.id.addToBasketFloatingActionButton, "method 'onAddToBasketClick'");
        addToBasketButton = view;
        // DebouncingOnClickListener ignores a second click that arrives before the first has been
        // handled, so a quick double tap does not call onAddToBasketClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                customizeActivity.onAddToBasketClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the fields can still be cleared after target is reset.
        CustomizeActivity customizeActivity = target;
        if (customizeActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before clearing fields makes any later unbind fail at the check above.
        target = null;
        
        customizeActivity.sauceRecyclerView = null;
        customizeActivity.cheeseRecyclerView = null;
        customizeActivity.tabLayoutLinearLayout = null;
        customizeActivity.pizzaImage = null;
        customizeActivity.selectDoughRecyclerView = null;
        customizeActivity.otherRecyclerView = null;
        customizeActivity.doughCardView = null;
        customizeActivity.sauceTextView = null;
        customizeActivity.sauceCardView = null;
        customizeActivity.cheeseTextView = null;
        customizeActivity.cheeseCardView = null;
        customizeActivity.warningLayout = null;
        customizeActivity.warningToppingsMessage = null;
        customizeActivity.priceTag = null;
        // Removing the listener stops the anonymous listener, which captures the activity, from
        // keeping it reachable through the button.
        addToBasketButton.setOnClickListener(null);
        addToBasketButton = null;
    }
}
