/*
 * Connects the views of one dough row to a CustomizeDoughAdapter.ViewHolder. The constructor finds
 * each view by id inside the inflated row and stores it in a field of the holder, and unbind()
 * sets those fields back to null. The binding keeps its holder until unbind(), which may run only
 * once.
 */
package com.quavebex.dominos.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavebex.dominos.R;

public class CustomizeDoughAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder that receives the views; unbind() sets it to null, which marks the binding as
     * cleared.
     */
    private CustomizeDoughAdapter.ViewHolder target;

    @UiThread
    public CustomizeDoughAdapter$ViewHolder_ViewBinding(CustomizeDoughAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each required lookup throws an error naming the quoted field when the id is missing from
        // the row, and the typed lookups also check the view's class.
        target.doughView = Utils.findRequiredView(source, R.id.doughRelativeLayout, "field 'doughView'");
        target.doughTitle = Utils.findRequiredViewAsType(source, R.id.doughTitleTextView, "field 'doughTitle'", TextView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", AppCompatCheckBox.class);
        target.doughImage = Utils.findRequiredViewAsType(source, R.id.doughImageView, "field 'doughImage'", ImageView.class);
        target.doughDescription = Utils.findRequiredViewAsType(source, R.id.doughDescriptionTextView, "field 'doughDescription'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomizeDoughAdapter.ViewHolder target = this.target;
        // A second call to unbind() fails here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.doughView = null;
        target.doughTitle = null;
        target.checkBox = null;
        target.doughImage = null;
        target.doughDescription = null;

        this.target = null;
    }
}
