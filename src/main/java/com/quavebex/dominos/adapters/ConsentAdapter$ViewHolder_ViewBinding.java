/*
 * Fills the four views of a consent row holder, including the switch that acts as the consent's
 * checkbox, and clears them on unbind. Each lookup throws, naming the field, when its ID is absent
 * or has another type, so the item layout and these types must agree. unbind drops target before
 * nulling the fields, so a second call throws.
 */
package com.quavebex.dominos.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavebex.dominos.R;
import com.kyleduo.switchbutton.SwitchButton;

public class ConsentAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ConsentAdapter.ViewHolder target;

    @UiThread
    public ConsentAdapter$ViewHolder_ViewBinding(ConsentAdapter.ViewHolder target, View source) {
        this.target = target;

        target.layoutConsent = Utils.findRequiredViewAsType(source, R.id.layoutConsent, "field 'layoutConsent'", LinearLayout.class);
        // The cast succeeds only if the layout declares the kyleduo SwitchButton class for this
        // ID.
        target.switchConsent = Utils.findRequiredViewAsType(source, R.id.switchConsent, "field 'switchConsent'", SwitchButton.class);
        target.titleConsent = Utils.findRequiredViewAsType(source, R.id.titleConsent, "field 'titleConsent'", TextView.class);
        target.consentError = Utils.findRequiredViewAsType(source, R.id.consentError, "field 'consentError'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConsentAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.layoutConsent = null;
        target.switchConsent = null;
        target.titleConsent = null;
        target.consentError = null;
    }
}
