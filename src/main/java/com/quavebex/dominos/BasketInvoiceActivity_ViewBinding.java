/*
 * Connects a BasketInvoiceActivity to its inflated layout. The constructor looks up eight required
 * views by id and assigns them into the activity's fields. It then wires the add and delete
 * buttons so that a debounced click calls submit() or deleteInvoice() on the activity. The binding
 * holds the activity and both button views until unbind(), which may run once: it clears every
 * field it set and removes the two click listeners, and a second call throws.
 */
package com.quavebex.dominos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BasketInvoiceActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled in. unbind() sets this to null, which is how a repeated
     * unbind is detected.
     */
    private BasketInvoiceActivity target;

    /**
     * Kept only so that unbind() can detach the click listener it set on this button.
     */
    private View addButton;

    private View deleteButton;

    @UiThread
    public BasketInvoiceActivity_ViewBinding(BasketInvoiceActivity target) {
        // Uses the window's decor view as the root, so lookups search the whole activity layout;
        // the window must already hold the content view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BasketInvoiceActivity_ViewBinding(final BasketInvoiceActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent from the layout or the view is not of the given
        // class, and the quoted text names the field in that error.
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
        target.taxIdTextInputLayout = Utils.findRequiredViewAsType(source, R.id.taxIdTextInputLayout, "field 'taxIdTextInputLayout'", TextInputLayout.class);
        target.companyNameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.companyNameTextInputLayout, "field 'companyNameTextInputLayout'", TextInputLayout.class);
        target.companyAddressTextInputLayout = Utils.findRequiredViewAsType(source, R.id.companyAddressTextInputLayout, "field 'companyAddressTextInputLayout'", TextInputLayout.class);
        target.taxOfficeTextInputLayout = Utils.findRequiredViewAsType(source, R.id.taxOfficeTextInputLayout, "field 'taxOfficeTextInputLayout'", TextInputLayout.class);
        target.companyActivityTextInputLayout = Utils.findRequiredViewAsType(source, R.id.companyActivityTextInputLayout, "field 'companyActivityTextInputLayout'", TextInputLayout.class);
        target.deleteRelativeLayout = Utils.findRequiredViewAsType(source, R.id.deleteRelativeLayout, "field 'deleteRelativeLayout'", RelativeLayout.class);
        target.addRelativeLayout = Utils.findRequiredViewAsType(source, R.id.addRelativeLayout, "field 'addRelativeLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.addButton, "method 'submit'");
        addButton = view;
        // The debouncing listener ignores repeat clicks that arrive before the first one has been
        // handled on the main thread, so a quick double tap reaches submit() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.submit();
            }
        });
        view = Utils.findRequiredView(source, R.id.deleteButton, "method 'deleteInvoice'");
        deleteButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.deleteInvoice();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BasketInvoiceActivity target = this.target;
        // Guards against unbinding twice; the target is cleared right after, so this check trips
        // on any later call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.linearLayout = null;
        target.taxIdTextInputLayout = null;
        target.companyNameTextInputLayout = null;
        target.companyAddressTextInputLayout = null;
        target.taxOfficeTextInputLayout = null;
        target.companyActivityTextInputLayout = null;
        target.deleteRelativeLayout = null;
        target.addRelativeLayout = null;

        // Listeners are removed as well as references, so the button views no longer hold the
        // activity through the anonymous listeners.
        addButton.setOnClickListener(null);
        addButton = null;
        deleteButton.setOnClickListener(null);
        deleteButton = null;
    }
}
