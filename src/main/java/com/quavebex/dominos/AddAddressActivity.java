/*
 * Shows a form for creating or editing a customer delivery address and sends it to the backend. In
 * add mode it opens the auto-complete address screen at once; the lookup result fills street,
 * number, city and postal code (locked when filled), plus coordinates and store id. In edit mode
 * the passed CustomerAddress fills every field. On save, visible fields are read and checked
 * against the country's required-field map from CountrySettings, and errors are shown. A
 * CustomerAddress is then built and sent as an add or update request, depending on profileAction.
 * Saving and deleting are refused for the address the current basket uses, and a successful
 * request closes the screen with RESULT_OK.
 */
package com.quavebex.dominos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.quavebex.dominos.custom.CountrySettings;
import com.quavebex.dominos.custom.DominosActivity;
import com.quavebex.dominos.dialogs.DominosAlertDialog;
import com.quavebex.dominos.library.HorizontalFlowLayout;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.retrofit.DominosRestClient;
import com.quavebex.dominos.retrofit.objects.DominosCallback;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.retrofit.objects.address.CustomerAddress;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;
import com.quavebex.dominos.utilities.AnalyticsUtilities;
import com.quavebex.dominos.utilities.DominosCodes;
import com.quavebex.dominos.utilities.DominosData;
import com.quavebex.dominos.utilities.Utilities;
import com.quavebex.dominos.utilities.objects.PartialAddress;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AddAddressActivity extends DominosActivity {


    private static final String TAG = "AddAddressActivity";
    /**
     * Request code for the auto-complete screen; onActivityResult only acts on results that carry
     * it.
     */
    private static final int RESULT_FROM_AUTO_SUGGEST = 834;
    @BindView(R.id.addAddressTitle)
    TextView activityTitle;
    @BindView(R.id.streetTextInputEditText)
    public TextInputEditText streetEditText;
    @BindView(R.id.streetTextInputLayout)
    public TextInputLayout street;
    /**
     * Optional extra, set when an existing address is opened; its id and store id feed the save
     * and delete requests.
     */
    @Nullable
    CustomerAddress customerAddress;
    /**
     * Required extra that selects add or edit mode: it picks the title and delete button, whether
     * the lookup opens at start, and whether saving calls add or update.
     */
    DominosCodes.ProfileAction profileAction;
    /**
     * Last address returned by the lookup screen, passed back to that screen when the edit button
     * is tapped; null until a lookup result arrives.
     */
    private PartialAddress customerPartialAddress;
    @BindView(R.id.entranceTextInputEditText)
    public TextInputEditText entranceEditText;
    @BindView(R.id.entranceTextInputLayout)
    public TextInputLayout entrance;
    @BindView(R.id.floorTextInputEditText)
    public TextInputEditText floorEditText;
    @BindView(R.id.floorTextInputLayout)
    public TextInputLayout floor;
    @BindView(R.id.numberTextInputEditText)
    public TextInputEditText numberEditText;
    @BindView(R.id.numberTextInputLayout)
    public TextInputLayout number;
    @BindView(R.id.cityTextInputEditText)
    public TextInputEditText cityEditText;
    @BindView(R.id.cityTextInputLayout)
    public TextInputLayout city;
    @BindView(R.id.stateTextInputEditText)
    public TextInputEditText stateEditText;
    @BindView(R.id.stateTextInputLayout)
    public TextInputLayout state;
    @BindView(R.id.doorBellTextInputEditText)
    public TextInputEditText doorBellEditText;
    @BindView(R.id.doorBellTextInputLayout)
    public TextInputLayout doorBell;
    @BindView(R.id.friendlyNameTextInputEditText)
    public TextInputEditText friendlyNameEditText;
    @BindView(R.id.friendlyNameTextInputLayout)
    public TextInputLayout friendlyName;
    @BindView(R.id.postalCodeTextInputEditText)
    public TextInputEditText postalCodeEditText;
    @BindView(R.id.postalCodeTextInputLayout)
    public TextInputLayout postalCode;
    @BindView(R.id.orderCommentsTextInputEditText)
    public TextInputEditText orderCommentsEditText;
    @BindView(R.id.orderCommentsTextInputLayout)
    public TextInputLayout orderComments;
    @BindView(R.id.phoneTextInputEditText)
    public TextInputEditText phoneEditText;
    @BindView(R.id.phoneTextInputLayout)
    public TextInputLayout phone;
    @BindView(R.id.blockTextInputEditText)
    public TextInputEditText blockEditText;
    @BindView(R.id.blockTextInputLayout)
    public TextInputLayout block;
    @BindView(R.id.apartmentTextInputEditText)
    public TextInputEditText apartmentEditText;
    @BindView(R.id.apartmentTextInputLayout)
    public TextInputLayout apartment;
    @BindView(R.id.linearLayoutAddressFields)
    public HorizontalFlowLayout addressFields;
    @BindView(R.id.deleteRelativeLayout)
    RelativeLayout deleteRelativeLayout;
    @BindView(R.id.bottomLinearLayout)
    LinearLayout bottomLinearLayout;
    @BindView(R.id.addRelativeLayout)
    RelativeLayout addRelativeLayout;
    @BindView(R.id.policyTextView)
    TextView policyTextView;
    @BindView(R.id.invoiceCheckBox)
    public AppCompatCheckBox invoiceCheckBox;
    @BindView(R.id.invoiceLinearLayout)
    public LinearLayout invoiceLinearLayout;
    @BindView(R.id.linearLayoutPartialAddressFields)
    public HorizontalFlowLayout partialAddressFields;
    @BindView(R.id.companyNameTextInputLayout)
    public TextInputLayout companyName;
    @BindView(R.id.companyNameTextInputEditText)
    public TextInputEditText companyNameEditText;
    @BindView(R.id.taxIdTextInputLayout)
    public TextInputLayout taxId;
    @BindView(R.id.taxIdTextInputEditText)
    public TextInputEditText taxIdEditText;
    @BindView(R.id.companyActivityTextInputLayout)
    public TextInputLayout companyActivity;
    @BindView(R.id.companyActivityTextInputEditText)
    public TextInputEditText companyActivityEditText;
    @BindView(R.id.taxOfficeTextInputLayout)
    public TextInputLayout taxOffice;
    @BindView(R.id.taxOfficeTextInputEditText)
    public TextInputEditText taxOfficeEditText;
    @BindView(R.id.layoutCities)
    public LinearLayout cities;
    @BindView(R.id.spinnerCities)
    Spinner spinnerCities;
    @BindView(R.id.textSpinnerCitiesHint)
    TextView textSpinnerCitiesHint;
    /**
     * Spinner choices; setSpinnerPosition matches a city against them ignoring case, and
     * validateInformation can use the upper-cased selection as the city.
     */
    String[] selectedCities = {
            "Bucuresti",
            "Voluntari",
            "Pitesti",
            "Ploiesti",
            "Ilfov",
            "Sibiu",
            "Brasov",
            "Giurgiu",
            "Valcea"
    };
    /**
     * Which address fields the current country requires, loaded in onCreate; a field missing from
     * the map counts as not required.
     */
    private Map<DominosCodes.AddressFields, Boolean> necessaryFields;
    /**
     * Store id sent with the saved address: taken from the existing address, then replaced by the
     * lookup's store_id when one comes back.
     */
    private String storeId;
    /**
     * Coordinates from the last address applied through setUpAddress; getAddressObject writes them
     * into the saved address unchanged.
     */
    private double latitude;
    private double longitude;

    /**
     * Reopens the lookup in the current mode so street, number, city and postal code can be chosen
     * again.
     */
    @OnClick(R.id.editButton)
    public void onEditButtonClick() {
        gotoAutoSuggestActivity(profileAction);
    }

    /**
     * Opens the auto-complete screen for a result, passing the mode and the last partial address
     * (null before any lookup); the answer arrives in onActivityResult.
     */
    private void gotoAutoSuggestActivity(DominosCodes.ProfileAction profileAction) {
        startActivityForResult(
                Henson.with(this)
                        .gotoAutoCompleteAddressActivity()
                        .profileAction(profileAction)
                        .customerPartialAddress(customerPartialAddress)
                        .build(),
                RESULT_FROM_AUTO_SUGGEST
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        setSupportActionBar(ButterKnife.findById(this, R.id.toolbar));
        enableBackButton();
        // Relies on profileAction being set before this point; in add mode the lookup screen opens
        // at once, on top of this still-empty form.
        if (profileAction == DominosCodes.ProfileAction.ADD_ADDRESS)
            gotoAutoSuggestActivity(profileAction);

        // Both sides are fixed literals, so this comparison is false and only the else branch
        // runs, hiding the city spinner.
        if ("BG".equals("RO")) {
            cities.setVisibility(View.VISIBLE);
            // The adapter shows selectedCities in the order declared, so a spinner position equals
            // an index into that array.
            final ArrayAdapter spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, selectedCities);
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerCities.setAdapter(spinnerAdapter);
            spinnerCities.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                    // The passed view may be null, so it is checked before its left padding is
                    // removed and its text is greyed.
                    final TextView selectedTextView = (TextView) view;
                    if (selectedTextView != null) {
                        selectedTextView.setPadding(0, selectedTextView.getPaddingTop(), selectedTextView.getPaddingRight(), selectedTextView.getPaddingBottom());
                        selectedTextView.setTextColor(ContextCompat.getColor(AddAddressActivity.this, R.color.disabled_edit_text));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            cities.setVisibility(View.GONE);
        }
        // Runs on every layout pass of the address container, because the listener stays
        // registered, so CountrySettings arranges the fields after they have been measured.
        addressFields.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                CountrySettings.setUpAddressLayout(AddAddressActivity.this);
            }
        });
        // The same applies to the partial address container, which has its own CountrySettings
        // setup.
        partialAddressFields.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                CountrySettings.setUpPartialAddressLayout(AddAddressActivity.this);
            }
        });
        // The invoice box and its section start hidden; setUpAddress can still tick the box for an
        // address with a tax id, which makes the tax fields count in validation.
        invoiceCheckBox.setVisibility(View.GONE);
        invoiceLinearLayout.setVisibility(View.GONE);
        // Must be loaded before any validation, because isFieldValidLength reads this map.
        necessaryFields = CountrySettings.getNecessaryAddressFields();
        // An existing address fills the form and supplies the initial store id.
        if (customerAddress != null) {
            setUpAddress(customerAddress);
            storeId = customerAddress.getStoreId();
        }
        setUpBottom(profileAction);
        friendlyName.requestFocus();

        if ("BG".equals("MT")) {
            // Only letters and digits are accepted in the street number
            InputFilter filter = new InputFilter() {
                // Returning an empty string drops the whole inserted text if any character in it
                // is not a letter or digit, so pasting '12-A' inserts nothing; returning null
                // keeps the input as typed.
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    for (int i = start; i < end; i++) {
                        if (!Character.isLetterOrDigit(source.charAt(i))) {
                            return "";
                        }
                    }
                    return null;
                }
            };
            numberEditText.setFilters(new InputFilter[]{filter});
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful lookup is applied, and a cancelled one leaves the form as it was. The
        // partial address replaces street, number, city, postal code and coordinates, keeps every
        // other field, and must be present in data under 'partial_address'.
        if (requestCode == RESULT_FROM_AUTO_SUGGEST && resultCode == Activity.RESULT_OK) {
            customerPartialAddress = data.getParcelableExtra("partial_address");
            setUpAddress(customerPartialAddress);
            // The lookup's store id overrides the one taken from the existing address.
            storeId = data.getStringExtra("store_id");
            setSpinnerPosition(customerPartialAddress.getCity());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.addButton)
    public void onAddButtonClick() {
        String addressId;
        // The basket's address id is read only when a basket exists; with none, nothing blocks the
        // save.
        if (DominosData.getInstance().isBasketInitialized()) {
            addressId = DominosData.getInstance().getBasket().getAddressId();
        } else
            addressId = null;
        // Editing the address the basket uses is refused. Example: if the basket uses address 'A1'
        // and this screen was opened on 'A1', the dialog shows; a new address has no id and goes
        // on to validation.
        if (addressId != null && addressId.equals(getAddressId())) {
            new DominosAlertDialog.Builder(this)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.address_edit_not_allowed)
                    .setPositiveButton(R.string.ok, null)
                    .setCancelable(false)
                    .show();
        } else
            validateInformation();
    }

    @OnClick(R.id.deleteButton)
    public void onDeleteButtonClick() {
        String addressId;
        if (DominosData.getInstance().isBasketInitialized()) {
            addressId = DominosData.getInstance().getBasket().getAddressId();
        } else
            addressId = null;
        // Same guard as for saving: the address the basket uses cannot be deleted either.
        if (addressId != null && addressId.equals(getAddressId())) {
            new DominosAlertDialog.Builder(this)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.address_edit_not_allowed)
                    .setPositiveButton(R.string.ok, null)
                    .setCancelable(false)
                    .show();
        } else
            deleteCustomerAddress();
    }

    /**
     * In edit mode only the title changes and the delete button stays. Otherwise the delete area
     * is hidden with weight 0 while the bar's weight sum becomes 1, so the add area takes the full
     * width, and the policy text is shown with clickable links.
     */
    private void setUpBottom(DominosCodes.ProfileAction action) {
        if (action == DominosCodes.ProfileAction.EDIT_ADDRESS) {
            activityTitle.setText(R.string.add_address_title_edit);
        } else {
            bottomLinearLayout.setWeightSum(1);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) deleteRelativeLayout.getLayoutParams();
            layoutParams.weight = 0;
            deleteRelativeLayout.setVisibility(View.GONE);
            policyTextView.setMovementMethod(LinkMovementMethod.getInstance());
            policyTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the four lookup fields, which setupInputLayout disables when non-empty, and stores the
     * coordinates; every other field is left as it is. A null argument throws
     * NullPointerException.
     */
    private void setUpAddress(@NonNull PartialAddress partialAddress) throws NullPointerException {
        Log.from(this).debug("PartialAddress: " + new Gson().toJson(partialAddress));
        setupInputLayout(streetEditText, partialAddress.getStreet());
        setupInputLayout(numberEditText, partialAddress.getNumber());
        setupInputLayout(cityEditText, partialAddress.getCity());
        setupInputLayout(postalCodeEditText, partialAddress.getPostalCode());
        latitude = partialAddress.getLatitude();
        longitude = partialAddress.getLongitude();
    }

    /**
     * Fills the whole form from a saved address: first its partial address (street, number, city,
     * postal code, coordinates), then the remaining fields, the invoice data and the spinner.
     */
    private void setUpAddress(@NonNull CustomerAddress customerAddress) throws NullPointerException {
        PartialAddress partialAddress = new PartialAddress(customerAddress);
        setUpAddress(partialAddress);
        Log.from(this).debug("CustomerAddress: " + new Gson().toJson(customerAddress));
        setupInputLayout(friendlyNameEditText, customerAddress.getFriendlyName());
        setupInputLayout(floorEditText, customerAddress.getFloor());
        setupInputLayout(phoneEditText, customerAddress.getPhone());
        setupInputLayout(blockEditText, customerAddress.getBlock());
        setupInputLayout(apartmentEditText, customerAddress.getApartment());
        setupInputLayout(entranceEditText, customerAddress.getEntrance());
        setupInputLayout(doorBellEditText, customerAddress.getDoorBell());
        setupInputLayout(orderCommentsEditText, customerAddress.getDeliveryComments());

        // performClick toggles the box, so this assumes it starts unticked. A non-empty tax id
        // turns it on, which makes validation check the tax fields and getAddressObject copy them.
        if (customerAddress.getTaxId() != null && !customerAddress.getTaxId().equals("")) {
            invoiceCheckBox.performClick();

            setupInputLayout(taxIdEditText, customerAddress.getTaxId());
            setupInputLayout(companyNameEditText, customerAddress.getCompanyName());
            setupInputLayout(taxOfficeEditText, customerAddress.getTaxDepartment());
            setupInputLayout(companyActivityEditText, customerAddress.getCompanyActivity());
        }
        setSpinnerPosition(customerAddress.getCity());

    }

    /**
     * Sets or clears one field's error with the same rule as the save check, so a stale error
     * disappears once the field is fixed.
     */
    private void showNotEmptyValidation(DominosCodes.AddressFields addressField, String field, TextInputLayout inputLayout) {
        if (!isFieldValidLength(addressField, field)) {
            inputLayout.setError(getString(R.string.this_field_cannot_be_empty));
        } else
            inputLayout.setError(null);
    }

    private void setupInputLayout(@NonNull TextInputEditText editText, String value) {
        editText.setText(Utilities.nonNullValueTrimmed(value));
        // The fields coming from the address lookup stay editable only when empty
        List<TextInputEditText> editTextsList = Arrays.asList(streetEditText, numberEditText, cityEditText, postalCodeEditText);
        // Example: a lookup that has a street but no number locks the street field and leaves the
        // number editable.
        if (editTextsList.contains(editText))
            editText.setEnabled(Utilities.isEmpty(value));
    }

    /**
     * A field fails only when the country map marks it required (true) and its text is null or
     * empty. Example: PHONE mapped to true with no text fails; FLOOR absent from the map passes
     * even when null.
     */
    private boolean isFieldValidLength(DominosCodes.AddressFields addressField, String field) {
        boolean visible = necessaryFields.containsKey(addressField) ? necessaryFields.get(addressField) : false;
        boolean isFieldNull = field == null;
        boolean isFieldEmpty = (field == null || field.length() == 0);
        return !visible || (!isFieldNull && !isFieldEmpty);
    }

    /**
     * Reads every field, decides whether the form can be saved, and shows errors on all fields
     * before sending anything, so each problem is marked at once, not only the first.
     */
    private void validateInformation() {
        // Stays false unless every check below passes.
        boolean okToContinue = false;
        // Fields whose layout is hidden come back as null and are valid only when not required.
        String friendlyNameField = getFieldsContent(friendlyName, friendlyNameEditText);
        String streetField = getFieldsContent(street, streetEditText);
        String numberField = getFieldsContent(number, numberEditText);
        String floorField = getFieldsContent(floor, floorEditText);
        String stateField = getFieldsContent(state, stateEditText);
        String cityField = getFieldsContent(city, cityEditText);
        String postalCodeField = getFieldsContent(postalCode, postalCodeEditText);
        // The literal comparison is false, so the value from getFieldsContent is kept.
        postalCodeField = "BG".equals("NO") ? postalCodeEditText.getText().toString().trim() : postalCodeField;
        String doorBellField = getFieldsContent(doorBell, doorBellEditText);
        String phoneField = getFieldsContent(phone, phoneEditText);
        String blockField = getFieldsContent(block, blockEditText);
        String apartmentField = getFieldsContent(apartment, apartmentEditText);
        String entranceField = getFieldsContent(entrance, entranceEditText);
        String deliveryCommentsField = getFieldsContent(orderComments, orderCommentsEditText);
        String taxIdField = getFieldsContent(taxId, taxIdEditText);
        String companyNameField = getFieldsContent(companyName, companyNameEditText);
        String taxOfficeField = getFieldsContent(taxOffice, taxOfficeEditText);
        String companyActivityField = getFieldsContent(companyActivity, companyActivityEditText);

        // The && chain stops at the first failure. The phone value must also be digits only, so a
        // hidden phone field (null) blocks saving even when it is not required. CountrySettings
        // adds its own country-specific checks last.
        if (isFieldValidLength(DominosCodes.AddressFields.FRIENDLY_NAME, friendlyNameField) &&
                isFieldValidLength(DominosCodes.AddressFields.STREET, streetField) &&
                isFieldValidLength(DominosCodes.AddressFields.NUMBER, numberField) &&
                isFieldValidLength(DominosCodes.AddressFields.STATE, stateField) &&
                isFieldValidLength(DominosCodes.AddressFields.CITY, cityField) &&
                isFieldValidLength(DominosCodes.AddressFields.FLOOR, floorField) &&
                isFieldValidLength(DominosCodes.AddressFields.POSTAL_CODE, postalCodeField) &&
                isFieldValidLength(DominosCodes.AddressFields.DOOR_BELL, doorBellField) &&
                isFieldValidLength(DominosCodes.AddressFields.FLOOR, floorField) &&
                isFieldValidLength(DominosCodes.AddressFields.PHONE, phoneField) &&
                phoneField != null && phoneField.matches("^[0-9]+$") &&
                isFieldValidLength(DominosCodes.AddressFields.BLOCK, blockField) &&
                isFieldValidLength(DominosCodes.AddressFields.APARTMENT, apartmentField) &&
                isFieldValidLength(DominosCodes.AddressFields.ENTRANCE, entranceField) &&
                isFieldValidLength(DominosCodes.AddressFields.ORDER_COMMENTS, deliveryCommentsField) &&
                CountrySettings.isFieldValidLength(this)) {

            okToContinue = true;
            // Tax fields are checked only when the invoice box is ticked.
            if (invoiceCheckBox.isChecked()) {
                if (!isFieldValidLength(DominosCodes.AddressFields.TAX_ID, taxIdField))
                    okToContinue = false;
                if (!isFieldValidLength(DominosCodes.AddressFields.COMPANY_NAME, companyNameField))
                    okToContinue = false;
                if (!isFieldValidLength(DominosCodes.AddressFields.TAX_OFFICE, taxOfficeField)
                        || !isFieldValidLength(DominosCodes.AddressFields.COMPANY_ACTIVITY, companyActivityField))
                    okToContinue = false;
            }
        }

        // Errors are refreshed for every field even when the form is valid, which clears messages
        // left from an earlier attempt.
        showNotEmptyValidation(DominosCodes.AddressFields.FRIENDLY_NAME, friendlyNameField, friendlyName);
        showNotEmptyValidation(DominosCodes.AddressFields.STREET, streetField, street);
        showNotEmptyValidation(DominosCodes.AddressFields.NUMBER, numberField, number);
        showNotEmptyValidation(DominosCodes.AddressFields.CITY, cityField, city);
        showNotEmptyValidation(DominosCodes.AddressFields.STATE, stateField, state);
        showNotEmptyValidation(DominosCodes.AddressFields.POSTAL_CODE, postalCodeField, postalCode);
        showNotEmptyValidation(DominosCodes.AddressFields.FLOOR, floorField, floor);
        showNotEmptyValidation(DominosCodes.AddressFields.PHONE, phoneField, phone);
        showNotEmptyValidation(DominosCodes.AddressFields.BLOCK, blockField, block);
        showNotEmptyValidation(DominosCodes.AddressFields.APARTMENT, apartmentField, apartment);
        showNotEmptyValidation(DominosCodes.AddressFields.ENTRANCE, entranceField, entrance);
        showNotEmptyValidation(DominosCodes.AddressFields.ORDER_COMMENTS, deliveryCommentsField, orderComments);
        showNotEmptyValidation(DominosCodes.AddressFields.DOOR_BELL, doorBellField, doorBell);


        if (invoiceCheckBox.isChecked()) {
            showNotEmptyValidation(DominosCodes.AddressFields.TAX_ID, taxIdField, taxId);
            showNotEmptyValidation(DominosCodes.AddressFields.COMPANY_NAME, companyNameField, companyName);
            showNotEmptyValidation(DominosCodes.AddressFields.TAX_OFFICE, taxOfficeField, taxOffice);
            showNotEmptyValidation(DominosCodes.AddressFields.COMPANY_ACTIVITY, companyActivityField, companyActivity);
        }

        // This replaces the phone error set above. Any non-null text that is not all digits,
        // including empty text, shows the numbers-only message; digits-only text or a hidden phone
        // (null) clears the error.
        if (phoneField != null && !phoneField.matches("^[0-9]+$"))
            phone.setError(getResources().getString(R.string.this_field_must_contain_only_number));
        else
            phone.setError(null);

        CountrySettings.showNotEmptyValidation(this);

        // The literal comparison is false, so the typed city is kept instead of the spinner
        // choice.
        if ("BG".equals("RO"))
            cityField = spinnerCities.getSelectedItem().toString().toUpperCase();

        // Nothing is sent when validation failed; the errors shown above are the only feedback.
        if (okToContinue) {
            CustomerAddress address = getAddressObject(
                    friendlyNameField,
                    streetField,
                    latitude,
                    longitude,
                    numberField,
                    floorField,
                    stateField,
                    cityField,
                    postalCodeField,
                    phoneField,
                    doorBellField,
                    blockField,
                    apartmentField,
                    entranceField,
                    deliveryCommentsField,
                    taxIdField,
                    companyNameField,
                    taxOfficeField,
                    companyActivityField
            );
            // Add mode creates a new address; every other mode updates the existing one.
            if (profileAction == DominosCodes.ProfileAction.ADD_ADDRESS) {
                addCustomerAddress(address);
            } else {
                updateCustomerAddress(address);
            }
        }
    }

    /**
     * Returns the opened address's id, or an empty string for a new address or one without an id;
     * both the basket guard and the saved object use it.
     */
    private String getAddressId() {
        String addressId;
        if (customerAddress != null && customerAddress.getId() != null) {
            addressId = customerAddress.getId();
        } else
            addressId = "";
        return addressId;
    }

    @Nullable
    private String getFieldsContent(View view, TextInputEditText textView) {
        String textViewString = null, visibilityString = null;

        int visibility = view.getVisibility();
        if (visibility == View.GONE) visibilityString = "GONE";
        else if (visibility == View.INVISIBLE) visibilityString = "INVISIBLE";
        else if (visibility == View.VISIBLE) visibilityString = "VISIBLE";

        if ((visibilityString.equals("GONE") || visibilityString.equals("INVISIBLE")))
            return textViewString;
        else
            return textView.getText().toString().trim();
    }

    @NonNull
    private CustomerAddress getAddressObject(String friendlyName, String street, double latitude,
                                             double longitude, String number, String floor, String state,
                                             String city, String postalCode, String phone,
                                             String doorBell, String block, String apartment,
                                             String entrance, String orderComments, String taxId,
                                             String companyName, String taxOffice,
                                             String companyActivity) {
        // A fresh object is built on each save, so only the values set here reach the request.
        CustomerAddress address = new CustomerAddress();
        address.setId(getAddressId());
        address.setStoreId(storeId);
        address.setFriendlyName(friendlyName);
        address.setStreet(street);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setNumber(number);
        address.setFloor(floor);
        address.setState(state);
        address.setCity(city);
        address.setPostalCode(postalCode);
        address.setPhone(phone);
        address.setDoorBell(doorBell);
        address.setBlock(block);
        address.setApartment(apartment);
        address.setEntrance(entrance);
        address.setDeliveryComments(orderComments);
        // The literal comparison is true, so the state sent is always the city value, replacing
        // the state read from the form.
        if ("BG".equals("BG"))
            address.setState(city);

        // Without a ticked invoice box the tax setters are skipped, and those fields stay unset on
        // the new object.
        if (invoiceCheckBox.isChecked()) {
            address.setTaxId(taxId);
            address.setCompanyName(companyName);
            address.setTaxDepartment(taxOffice);
            address.setCompanyActivity(companyActivity);
        }
        return address;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void handleActionCode(ActionCode actionCode) {
        if (actionCode == ActionCode.DELETE_ADDRESS)
            onDeleteButtonClick();
        else if (actionCode == ActionCode.UPDATE_ADDRESS)
            validateInformation();
        else if (actionCode == ActionCode.ADD_ADDRESS)
            validateInformation();
    }

    @Override
    public View getAView() {
        return invoiceCheckBox;
    }

    /**
     * Selects the spinner entry that matches the city, ignoring case, after the two escaped
     * characters are turned into plain s and S; for example 'SIBIU' selects index 5. If nothing
     * matches, the selection is left alone. The literal comparison is false, so no selection is
     * made here.
     */
    private void setSpinnerPosition(String city) {
        if (city != null && "BG".equals("RO")) {
            city = specialCharsReplace(city);
            int pos = 0;
            for (String text : selectedCities) {
                if (text.toUpperCase().equals(city.toUpperCase())) {
                    spinnerCities.setSelection(pos, false);
                    break;
                }
                ++pos;
            }
        }
    }

    private String specialCharsReplace(String city) {
        return city.replaceAll("\u0219", "s").replaceAll("\u0218", "S");
    }

    /**
     * Nothing is sent when customerAddress is null.
     */
    private void deleteCustomerAddress() {
        if (customerAddress != null)
            deleteCustomerAddress(customerAddress);
    }

    /**
     * Sends a delete request built from the address; on success the screen closes with RESULT_OK.
     */
    private void deleteCustomerAddress(@NonNull CustomerAddress address) {
        DominosRestClient.with(this).deleteCustomerAddress(address.generateDeleteAddress())
                .enqueue(new DominosCallback<BaseResponse, DominosActivity>(this, ActionCode.DELETE_ADDRESS) {
                    @Override
                    public void handleSuccessResponse(BaseResponse response) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
    }

    private void updateCustomerAddress(@NonNull CustomerAddress address) {
        // On success, logs an 'Edit Address' analytics event, sets RESULT_OK and closes; the id
        // from getAddressId identifies which address is updated.
        DominosRestClient.with(this).updateCustomerAddress(address)
                .enqueue(new DominosCallback<BaseResponse, DominosActivity>(this, ActionCode.UPDATE_ADDRESS) {
                    @Override
                    public void handleSuccessResponse(BaseResponse response) {
                        AnalyticsUtilities.sendToGoogleAnalytics("Edit Address", AddAddressActivity.this);
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
    }

    private void addCustomerAddress(@NonNull CustomerAddress address) {
        // Same flow as the update, but it logs a 'Confirm Address' event; the address sent has no
        // id of its own.
        DominosRestClient.with(this).addCustomerAddress(address)
                .enqueue(new DominosCallback<BaseResponse, DominosActivity>(this, ActionCode.ADD_ADDRESS) {
                    @Override
                    public void handleSuccessResponse(BaseResponse response) {
                        AnalyticsUtilities.sendToGoogleAnalytics("Confirm Address", AddAddressActivity.this);
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
    }

}
