/*
 * Connects an AddAddressActivity to its layout with ButterKnife. The constructor looks up each
 * required view by id, casts it to the expected widget class and stores it in the matching field
 * of the activity. It then attaches debounced click listeners that forward the edit, add and
 * delete buttons to the activity's handlers. The three button views are also kept here because
 * unbind needs them to detach those listeners. The binding holds the activity until unbind, which
 * can run once and leaves every bound field on the activity null.
 */
package com.quavebex.dominos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavebex.dominos.library.HorizontalFlowLayout;

public class AddAddressActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; unbind uses this to detect a second call.
   */
  private AddAddressActivity target;

  /**
   * Kept only so unbind can remove the click listener; the constructor does not store these
   * buttons in the activity.
   */
  private View editButton;
  private View addButton;
  private View deleteButton;

  /**
   * Uses the window's decor view as the lookup root, so every id below must resolve in the
   * activity's current content view; constructing this before setContentView makes the required
   * lookups throw.
   */
  @UiThread
  public AddAddressActivity_ViewBinding(AddAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any root view to search. Views are looked up in the order written; if one is missing
   * or of the wrong class, ButterKnife throws IllegalStateException using the quoted description,
   * the fields assigned before it stay set, and no click listener has been attached yet.
   */
  @UiThread
  public AddAddressActivity_ViewBinding(final AddAddressActivity target, View source) {
    this.target = target;

    // Reused for the three button lookups, which are bound only to attach listeners.
    View view;
    target.addressFields =
        Utils.findRequiredViewAsType(source, R.id.linearLayoutAddressFields, "field 'addressFields'", HorizontalFlowLayout.class);
    target.partialAddressFields =
        Utils.findRequiredViewAsType(source, R.id.linearLayoutPartialAddressFields, "field 'partialAddressFields'", HorizontalFlowLayout.class);
    // Each input is bound twice, once as its TextInputLayout wrapper and once as the inner
    // TextInputEditText, so both ids must exist in the layout.
    target.friendlyName =
        Utils.findRequiredViewAsType(source, R.id.friendlyNameTextInputLayout, "field 'friendlyName'", TextInputLayout.class);
    target.friendlyNameEditText =
        Utils.findRequiredViewAsType(source, R.id.friendlyNameTextInputEditText, "field 'friendlyNameEditText'", TextInputEditText.class);
    target.street = Utils.findRequiredViewAsType(source, R.id.streetTextInputLayout, "field 'street'", TextInputLayout.class);
    target.streetEditText =
        Utils.findRequiredViewAsType(source, R.id.streetTextInputEditText, "field 'streetEditText'", TextInputEditText.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.numberTextInputLayout, "field 'number'", TextInputLayout.class);
    target.numberEditText =
        Utils.findRequiredViewAsType(source, R.id.numberTextInputEditText, "field 'numberEditText'", TextInputEditText.class);
    target.floor = Utils.findRequiredViewAsType(source, R.id.floorTextInputLayout, "field 'floor'", TextInputLayout.class);
    target.floorEditText =
        Utils.findRequiredViewAsType(source, R.id.floorTextInputEditText, "field 'floorEditText'", TextInputEditText.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.cityTextInputLayout, "field 'city'", TextInputLayout.class);
    target.cityEditText =
        Utils.findRequiredViewAsType(source, R.id.cityTextInputEditText, "field 'cityEditText'", TextInputEditText.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.stateTextInputLayout, "field 'state'", TextInputLayout.class);
    target.stateEditText =
        Utils.findRequiredViewAsType(source, R.id.stateTextInputEditText, "field 'stateEditText'", TextInputEditText.class);
    target.postalCode =
        Utils.findRequiredViewAsType(source, R.id.postalCodeTextInputLayout, "field 'postalCode'", TextInputLayout.class);
    target.postalCodeEditText =
        Utils.findRequiredViewAsType(source, R.id.postalCodeTextInputEditText, "field 'postalCodeEditText'", TextInputEditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phoneTextInputLayout, "field 'phone'", TextInputLayout.class);
    target.phoneEditText =
        Utils.findRequiredViewAsType(source, R.id.phoneTextInputEditText, "field 'phoneEditText'", TextInputEditText.class);
    target.block = Utils.findRequiredViewAsType(source, R.id.blockTextInputLayout, "field 'block'", TextInputLayout.class);
    target.blockEditText =
        Utils.findRequiredViewAsType(source, R.id.blockTextInputEditText, "field 'blockEditText'", TextInputEditText.class);
    target.doorBell = Utils.findRequiredViewAsType(source, R.id.doorBellTextInputLayout, "field 'doorBell'", TextInputLayout.class);
    target.doorBellEditText =
        Utils.findRequiredViewAsType(source, R.id.doorBellTextInputEditText, "field 'doorBellEditText'", TextInputEditText.class);
    target.apartment = Utils.findRequiredViewAsType(source, R.id.apartmentTextInputLayout, "field 'apartment'", TextInputLayout.class);
    target.apartmentEditText =
        Utils.findRequiredViewAsType(source, R.id.apartmentTextInputEditText, "field 'apartmentEditText'", TextInputEditText.class);
    target.entrance = Utils.findRequiredViewAsType(source, R.id.entranceTextInputLayout, "field 'entrance'", TextInputLayout.class);
    target.entranceEditText =
        Utils.findRequiredViewAsType(source, R.id.entranceTextInputEditText, "field 'entranceEditText'", TextInputEditText.class);
    target.orderComments =
        Utils.findRequiredViewAsType(source, R.id.orderCommentsTextInputLayout, "field 'orderComments'", TextInputLayout.class);
    target.orderCommentsEditText = Utils.findRequiredViewAsType(source, R.id.orderCommentsTextInputEditText,
        "field 'orderCommentsEditText'", TextInputEditText.class);
    // Binding only stores the checkbox and the container; no listener is attached to the checkbox
    // here, so any reaction to its state is left to the activity.
    target.invoiceCheckBox = Utils.findRequiredViewAsType(source, R.id.invoiceCheckBox, "field 'invoiceCheckBox'", AppCompatCheckBox.class);
    target.invoiceLinearLayout =
        Utils.findRequiredViewAsType(source, R.id.invoiceLinearLayout, "field 'invoiceLinearLayout'", LinearLayout.class);
    target.taxId = Utils.findRequiredViewAsType(source, R.id.taxIdTextInputLayout, "field 'taxId'", TextInputLayout.class);
    target.taxIdEditText =
        Utils.findRequiredViewAsType(source, R.id.taxIdTextInputEditText, "field 'taxIdEditText'", TextInputEditText.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.companyNameTextInputLayout, "field 'companyName'", TextInputLayout.class);
    target.companyNameEditText =
        Utils.findRequiredViewAsType(source, R.id.companyNameTextInputEditText, "field 'companyNameEditText'", TextInputEditText.class);
    target.taxOffice = Utils.findRequiredViewAsType(source, R.id.taxOfficeTextInputLayout, "field 'taxOffice'", TextInputLayout.class);
    target.taxOfficeEditText =
        Utils.findRequiredViewAsType(source, R.id.taxOfficeTextInputEditText, "field 'taxOfficeEditText'", TextInputEditText.class);
    target.companyActivity =
        Utils.findRequiredViewAsType(source, R.id.companyActivityTextInputLayout, "field 'companyActivity'", TextInputLayout.class);
    target.companyActivityEditText = Utils.findRequiredViewAsType(source, R.id.companyActivityTextInputEditText,
        "field 'companyActivityEditText'", TextInputEditText.class);
    target.policyTextView = Utils.findRequiredViewAsType(source, R.id.policyTextView, "field 'policyTextView'", TextView.class);
    target.activityTitle = Utils.findRequiredViewAsType(source, R.id.addAddressTitle, "field 'activityTitle'", TextView.class);
    target.deleteRelativeLayout =
        Utils.findRequiredViewAsType(source, R.id.deleteRelativeLayout, "field 'deleteRelativeLayout'", RelativeLayout.class);
    target.addRelativeLayout =
        Utils.findRequiredViewAsType(source, R.id.addRelativeLayout, "field 'addRelativeLayout'", RelativeLayout.class);
    target.bottomLinearLayout =
        Utils.findRequiredViewAsType(source, R.id.bottomLinearLayout, "field 'bottomLinearLayout'", LinearLayout.class);
    // The cities container, its hint label and the spinner are stored as plain views; no selection
    // listener is set on the spinner here.
    target.cities = Utils.findRequiredViewAsType(source, R.id.layoutCities, "field 'cities'", LinearLayout.class);
    target.textSpinnerCitiesHint =
        Utils.findRequiredViewAsType(source, R.id.textSpinnerCitiesHint, "field 'textSpinnerCitiesHint'", TextView.class);
    target.spinnerCities = Utils.findRequiredViewAsType(source, R.id.spinnerCities, "field 'spinnerCities'", Spinner.class);
    // The description string names the handler method and appears in ButterKnife's error if the
    // button is missing.
    view = Utils.findRequiredView(source, R.id.editButton, "method 'onEditButtonClick'");
    editButton = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, so a
    // quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures target, so the view keeps the activity reachable until
        // unbind clears the listener.
        target.onEditButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.addButton, "method 'onAddButtonClick'");
    addButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.deleteButton, "method 'onDeleteButtonClick'");
    deleteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAddressActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field set in the constructor so the activity stops referencing the views;
    // using one afterwards gives NullPointerException.
    target.addressFields = null;
    target.partialAddressFields = null;
    target.friendlyName = null;
    target.friendlyNameEditText = null;
    target.street = null;
    target.streetEditText = null;
    target.number = null;
    target.numberEditText = null;
    target.floor = null;
    target.floorEditText = null;
    target.city = null;
    target.cityEditText = null;
    target.state = null;
    target.stateEditText = null;
    target.postalCode = null;
    target.postalCodeEditText = null;
    target.phone = null;
    target.phoneEditText = null;
    target.block = null;
    target.blockEditText = null;
    target.doorBell = null;
    target.doorBellEditText = null;
    target.apartment = null;
    target.apartmentEditText = null;
    target.entrance = null;
    target.entranceEditText = null;
    target.orderComments = null;
    target.orderCommentsEditText = null;
    target.invoiceCheckBox = null;
    target.invoiceLinearLayout = null;
    target.taxId = null;
    target.taxIdEditText = null;
    target.companyName = null;
    target.companyNameEditText = null;
    target.taxOffice = null;
    target.taxOfficeEditText = null;
    target.companyActivity = null;
    target.companyActivityEditText = null;
    target.policyTextView = null;
    target.activityTitle = null;
    target.deleteRelativeLayout = null;
    target.addRelativeLayout = null;
    target.bottomLinearLayout = null;
    target.cities = null;
    target.textSpinnerCitiesHint = null;
    target.spinnerCities = null;

    // Removing the listeners drops the views' references to the captured activity; the button
    // fields are nulled after because they were needed only for this.
    editButton.setOnClickListener(null);
    editButton = null;
    addButton.setOnClickListener(null);
    addButton = null;
    deleteButton.setOnClickListener(null);
    deleteButton = null;
  }
}
