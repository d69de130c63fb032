/*
 * Checks country-specific rules under Robolectric: the add-address form's visible fields and
 * validation errors, and the payment tabs with the pairs of tab and entry that pass validation.
 * Each test starts from a fresh process. The error helper reads a TextInputLayout's error as a
 * String, or null when none is set.
 */
package com.quavebex.dominos;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import com.quavebex.dominos.custom.CountrySettings;
import com.quavebex.dominos.utilities.DominosCodes;
import com.quavebex.dominos.utilities.objects.PaymentMethod;
import com.quavebex.dominos.utilities.objects.PaymentMethodCheckout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CountrySettingsTest {

    @Before
    public void newProcess() throws Exception {
        AppHost.newProcess();
    }

    /** BG shows every address field but the state; name, street, number, city and a digits-only phone are required. */
    @Test
    public void theAddressFormRequiresNameStreetNumberCityAndADigitsOnlyPhone() throws Exception {
        // The form is opened through the Henson-generated intent builder with the add-address
        // profile action.
        Activity form = AppHost.start(Henson.with(RuntimeEnvironment.getApplication()).gotoAddAddressActivity()
                .profileAction(DominosCodes.ProfileAction.ADD_ADDRESS).build());
        assertEquals(View.GONE, form.findViewById(R.id.stateTextInputLayout).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.doorBellTextInputLayout).getVisibility());

        // With every field empty, each required field reports the empty-field error, while the
        // empty phone gets the digits-only error instead. The optional postal code and floor show
        // no error.
        form.findViewById(R.id.addButton).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the button takes the next click after this
        String empty = form.getString(R.string.this_field_cannot_be_empty);
        assertEquals(empty, error(form, R.id.friendlyNameTextInputLayout));
        assertEquals(empty, error(form, R.id.streetTextInputLayout));
        assertEquals(empty, error(form, R.id.numberTextInputLayout));
        assertEquals(empty, error(form, R.id.cityTextInputLayout));
        assertEquals(form.getString(R.string.this_field_must_contain_only_number), error(form, R.id.phoneTextInputLayout));
        assertNull(error(form, R.id.postalCodeTextInputLayout));
        assertNull(error(form, R.id.floorTextInputLayout));

        int[] fields = {R.id.friendlyNameTextInputEditText, R.id.streetTextInputEditText, R.id.numberTextInputEditText,
                R.id.cityTextInputEditText, R.id.phoneTextInputEditText};
        // The phone 088 123 contains a space, so it still fails the digits-only rule. The other
        // four fields now pass, and the form does not finish.
        String[] values = {"Home", "Vitosha", "12", "Sofia", "088 123"};
        for (int i = 0; i < fields.length; i++)
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        form.findViewById(R.id.addButton).performClick();
        assertNull(error(form, R.id.friendlyNameTextInputLayout));
        assertNull(error(form, R.id.cityTextInputLayout));
        assertEquals(form.getString(R.string.this_field_must_contain_only_number), error(form, R.id.phoneTextInputLayout));
        assertFalse(form.isFinishing());
    }

    /** BG's tabs are cash then ePay (none at index 2, PayPal's); an order needs a tab and one of its entries. */
    @Test
    public void paymentNeedsATabAndAnEntryOfIt() {
        List<PaymentMethodCheckout> tabs = CountrySettings.getAvailablePaymentMethods();
        assertEquals(2, tabs.size());
        assertEquals(DominosCodes.CASH, tabs.get(0).key);
        assertEquals("ePay", tabs.get(1).key);

        PaymentMethod cash = new PaymentMethod("Cash", R.drawable.icon_cash);
        // Only the cash tab with a cash entry passes here; a null on either side fails.
        assertTrue(CountrySettings.checkValidPaymentMethod(tabs.get(0), cash));
        assertFalse(CountrySettings.checkValidPaymentMethod(tabs.get(1), null)); // ePay tab, no card stored
        assertFalse(CountrySettings.checkValidPaymentMethod(null, cash));
    }

    private static String error(Activity activity, int layout) {
        // getError returns null when no error is set, and converting only a non-null value lets
        // the tests use assertNull for "no error".
        CharSequence error = ((TextInputLayout) activity.findViewById(layout)).getError();
        return error == null ? null : error.toString();
    }
}
