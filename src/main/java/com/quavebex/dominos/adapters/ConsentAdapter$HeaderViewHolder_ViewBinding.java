/*
 * Binds the single title view of the consent list header and releases it again. The lookup throws,
 * naming the field, if consentTitle is missing or not a TextView. unbind nulls target first, so
 * calling it twice throws IllegalStateException.
 */
package com.quavebex.dominos.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavebex.dominos.R;

public class ConsentAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
    private ConsentAdapter.HeaderViewHolder target;

    @UiThread
    public ConsentAdapter$HeaderViewHolder_ViewBinding(ConsentAdapter.HeaderViewHolder target, View source) {
        this.target = target;

        target.consentTitle = Utils.findRequiredViewAsType(source, R.id.consentTitle, "field 'consentTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConsentAdapter.HeaderViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.consentTitle = null;
    }
}
