/*
 * Looks up each view of the basket screen by resource id from a root view and stores it in the
 * matching field of the basket activity, then clears those fields again on unbind. Every lookup is
 * required, so Butter Knife's Utils throws when an id is absent or the view has another type. The
 * constructors must therefore run after the layout is inflated. This binding registers no click
 * listeners, so unbind only has field references to drop.
 */
package com.quavebex.dominos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BasketActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, and the null check in unbind uses it to
   * detect a second call.
   */
  private BasketActivity target;

  @UiThread
  public BasketActivity_ViewBinding(BasketActivity target) {
    // Uses the activity's decor view as root, so the content view must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BasketActivity_ViewBinding(BasketActivity target, View source) {
    this.target = target;

    // The quoted description is used only to word the exception when the view is absent or of the
    // wrong type.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.contentBasket, "field 'scrollView'", ScrollView.class);
    target.relative = Utils.findRequiredViewAsType(source, R.id.relative, "field 'relative'", RelativeLayout.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.timeTextView, "field 'timeTextView'", TextView.class);
    target.totalPriceTextView = Utils.findRequiredViewAsType(source, R.id.totalPriceTextView, "field 'totalPriceTextView'", TextView.class);
    target.addressDescription = Utils.findRequiredViewAsType(source, R.id.addressDescriptionTextView, "field 'addressDescription'", TextView.class);
    target.suggestionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.suggestionsRecyclerView, "field 'suggestionsRecyclerView'", RecyclerView.class);
    target.basketRecyclerView = Utils.findRequiredViewAsType(source, R.id.basketRecyclerView, "field 'basketRecyclerView'", RecyclerView.class);
    target.dealsRecyclerView = Utils.findRequiredViewAsType(source, R.id.dealsRecyclerView, "field 'dealsRecyclerView'", RecyclerView.class);
    target.couponRecyclerView = Utils.findRequiredViewAsType(source, R.id.couponRecyclerView, "field 'couponRecyclerView'", RecyclerView.class);
    target.couponEditText = Utils.findRequiredViewAsType(source, R.id.couponTextInputEditText, "field 'couponEditText'", TextInputEditText.class);
    target.couponInputLayout = Utils.findRequiredViewAsType(source, R.id.couponTextInputLayout, "field 'couponInputLayout'", TextInputLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.orderTimeTitleTextView = Utils.findRequiredViewAsType(source, R.id.orderTimeTitleTextView, "field 'orderTimeTitleTextView'", TextView.class);
    target.basketMethodMessage = Utils.findRequiredViewAsType(source, R.id.basketMethodMessage, "field 'basketMethodMessage'", TextView.class);
    target.addressPhone = Utils.findRequiredViewAsType(source, R.id.addressPhoneEditText, "field 'addressPhone'", EditText.class);
    target.addressComments = Utils.findRequiredViewAsType(source, R.id.addressCommentsEditText, "field 'addressComments'", EditText.class);
    target.completeOrderFloatingActionButton = Utils.findRequiredViewAsType(source, R.id.completeOrderFloatingActionButton, "field 'completeOrderFloatingActionButton'", FloatingActionButton.class);
    target.couponsFloatingActionButton = Utils.findRequiredViewAsType(source, R.id.couponsFloatingActionButton, "field 'couponsFloatingActionButton'", FloatingActionButton.class);
    target.paymentCardView = Utils.findRequiredViewAsType(source, R.id.paymentCardView, "field 'paymentCardView'", CardView.class);
    // The payment text field is bound to the id textView2, so renaming that layout id means
    // changing this lookup too.
    target.paymentTextView = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'paymentTextView'", TextView.class);
    // Cast to the support AppCompatCheckBox, so the layout element must be of that type or a
    // subclass of it.
    target.invoiceCheckBox = Utils.findRequiredViewAsType(source, R.id.invoiceCheckBox, "field 'invoiceCheckBox'", AppCompatCheckBox.class);
    target.invoiceLinearLayout = Utils.findRequiredViewAsType(source, R.id.invoiceLinearLayout, "field 'invoiceLinearLayout'", LinearLayout.class);
    target.invoiceRecyclerView = Utils.findRequiredViewAsType(source, R.id.invoiceRecyclerView, "field 'invoiceRecyclerView'", RecyclerView.class);
    target.addInvoiceFloatingActionButton = Utils.findRequiredViewAsType(source, R.id.addInvoiceFloatingActionButton, "field 'addInvoiceFloatingActionButton'", FloatingActionButton.class);
    target.consentRecyclerView = Utils.findRequiredViewAsType(source, R.id.consentRecyclerView, "field 'consentRecyclerView'", RecyclerView.class);
  }

  /**
   * Marked CallSuper, so a subclass that overrides unbind must still call this method to release
   * the fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the method null this.target before clearing the fields, so a second call
    // fails the check below and throws instead of running twice.
    BasketActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the views so the activity no longer holds the old view tree, and
    // activity code must not use these fields after unbinding.
    target.scrollView = null;
    target.relative = null;
    target.timeTextView = null;
    target.totalPriceTextView = null;
    target.addressDescription = null;
    target.suggestionsRecyclerView = null;
    target.basketRecyclerView = null;
    target.dealsRecyclerView = null;
    target.couponRecyclerView = null;
    target.couponEditText = null;
    target.couponInputLayout = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.orderTimeTitleTextView = null;
    target.basketMethodMessage = null;
    target.addressPhone = null;
    target.addressComments = null;
    target.completeOrderFloatingActionButton = null;
    target.couponsFloatingActionButton = null;
    target.paymentCardView = null;
    target.paymentTextView = null;
    target.invoiceCheckBox = null;
    target.invoiceLinearLayout = null;
    target.invoiceRecyclerView = null;
    target.addInvoiceFloatingActionButton = null;
    target.consentRecyclerView = null;
  }
}
