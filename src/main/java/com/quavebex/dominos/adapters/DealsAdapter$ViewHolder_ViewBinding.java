/*
 * Connects the views of one deal row to a DealsAdapter.ViewHolder. The constructor finds the
 * image, title, description, select button and progress bar by id within the row and assigns them
 * to the holder, and unbind() clears them. After unbind() the binding holds no holder and cannot
 * be unbound again.
 */
package com.quavebex.dominos.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavebex.dominos.R;

public class DealsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private DealsAdapter.ViewHolder target;

    @UiThread
    public DealsAdapter$ViewHolder_ViewBinding(DealsAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each required lookup throws an error naming the quoted field if the id is absent or the
        // view has a different class.
        target.dealImage = Utils.findRequiredViewAsType(source, R.id.dealImageView, "field 'dealImage'", ImageView.class);
        target.dealTitle = Utils.findRequiredViewAsType(source, R.id.dealTitleTextView, "field 'dealTitle'", TextView.class);
        target.dealDescription = Utils.findRequiredViewAsType(source, R.id.dealDescriptionTextView, "field 'dealDescription'", TextView.class);
        target.dealSelectButton = Utils.findRequiredViewAsType(source, R.id.selectDealButton, "field 'dealSelectButton'", AppCompatButton.class);
        target.dealProgressBar = Utils.findRequiredViewAsType(source, R.id.dealProgressBar, "field 'dealProgressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DealsAdapter.ViewHolder target = this.target;
        // A repeated unbind() ends here with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.dealImage = null;
        target.dealTitle = null;
        target.dealDescription = null;
        target.dealSelectButton = null;
        target.dealProgressBar = null;

        // Clearing target is what makes the check above fail on a later call.
        this.target = null;
    }
}
