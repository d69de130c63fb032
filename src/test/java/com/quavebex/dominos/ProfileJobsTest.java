/*
 * Drives the customer profile screens in Robolectric and checks each result twice: on the views
 * (field errors, alert text, list rows) and on the server, read over a separate HttpURLConnection
 * session. Each test signs a customer in through AppHost, clicks the profile item of the
 * navigation and works on the activity that click starts. The basicInfo, consent and save helpers
 * act on the Basic info tab; alert waits for a shown AlertDialog and closes it. call and session
 * keep their own cookie string, so the server can be queried without the app's session.
 */
package com.quavebex.dominos;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavebex.dominos.retrofit.objects.address.CustomerAddress;
import com.quavebex.dominos.utilities.DominosCodes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Runs before every test, so each one begins with AppHost.newProcess instead of whatever the
     * previous test left behind.
     */
    @Before
    public void newProcess() throws Exception {
        AppHost.newProcess();
    }

    /**
     * Returns the activity that the click on the profile navigation item started, as handed back
     * by AppHost.next for the signed-in activity.
     */
    static Activity profile(String email) throws Exception {
        Activity order = AppHost.signedIn(email);
        order.findViewById(R.id.relativeLayoutNavProfile).performClick();
        return AppHost.next(order);
    }

    /** Profile on its Basic info tab, once the customer and the consents have loaded. */
    static Activity basicInfo(String email) throws Exception {
        final Activity profile = profile(email);
        // Both conditions are needed: consent(profile, 3) is non-null only once four consent rows
        // are laid out, and the name field fills once the customer has loaded. Waiting on just one
        // would let a test read a row or field that is still empty.
        AppHost.waitUntil(() -> consent(profile, 3) != null && ((TextView) profile.findViewById(R.id.nameTextInputEditText)).length() > 0);
        return profile;
    }

    /** A row of the consents list: 0 is its title, then terms, marketing and marketing by SMS. */
    static View consent(Activity profile, int row) {
        // getChildAt gives null for a row not laid out yet, which the wait in basicInfo relies on.
        return ((RecyclerView) profile.findViewById(R.id.consentRecyclerView)).getChildAt(row);
    }

    /** Waits for an alert showing and returns its message; the alert is then closed. */
    static String alert() throws Exception {
        // A one-element array, because the lambda below can only capture effectively final locals.
        final Dialog[] alert = new Dialog[1];
        AppHost.waitUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Keeps the last shown dialog that is an AlertDialog and still showing. Other
                // dialogs and dismissed ones leave alert[0] as it was.
                alert[0] = dialog instanceof AlertDialog && dialog.isShowing() ? dialog : alert[0];
            }
            return alert[0] != null;
        });
        // Dismissing before returning means the next alert() call sees this dialog as not showing,
        // so it waits for a new one.
        alert[0].dismiss();
        return ((TextView) alert[0].findViewById(android.R.id.message)).getText().toString();
    }

    /** A call to the server from outside the app; cookie[0] carries the session in and out. */
    static JsonObject call(String method, String path, String body, String[] cookie) throws IOException {
        // The path is appended to baseUrl as given, so callers pass it without a leading slash,
        // e.g. "customer/login".
        HttpURLConnection connection = (HttpURLConnection) new URL(AppHost.server().baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Cookie", cookie[0]);
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the header keys sends the request. Index 1 is the first header because key 0
        // belongs to the status line; the loop stops at the first null key. Each Set-Cookie keeps
        // only its name=value part, so "SID=abc; Path=/" adds "SID=abc; " to cookie[0].
        for (int i = 1; connection.getHeaderFieldKey(i) != null; i++) {
            if (connection.getHeaderFieldKey(i).equalsIgnoreCase("Set-Cookie")) {
                cookie[0] += connection.getHeaderField(i).split(";")[0] + "; ";
            }
        }
        // The body must be a JSON object; an error status makes getInputStream throw IOException
        // instead.
        return new JsonParser().parse(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Logs in with an empty cookie and returns the array holding the session cookies for later
     * calls. The JSON is built by concatenation, so email and password must not contain quotes.
     */
    static String[] session(String email, String password) throws IOException {
        String[] cookie = {""};
        call("POST", "customer/login", "{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}", cookie);
        return cookie;
    }

    /** Fills name, phone and the three password fields of Basic info, then taps save. */
    private static void save(Activity profile, String... texts) {
        // The order of this array matches the order of texts, which needs at least five entries.
        int[] fields = {R.id.nameTextInputEditText, R.id.telephoneTextInputEditText, R.id.currentPasswordTextInputEditText,
                R.id.passwordTextInputEditText, R.id.repeatPasswordInputEditText};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) profile.findViewById(fields[i])).setText(texts[i]);
        }
        tap(profile.findViewById(R.id.saveButton));
    }

    /** Taps a view and lets the main looper run, as the next tap comes later (taps are debounced). */
    static void tap(View view) {
        view.performClick();
        // Running the queued main-looper tasks lets the click's handling finish before the test
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null when the layout shows no error, as the null check in the validation test
     * expects.
     */
    private static CharSequence error(Activity activity, int id) {
        return ((TextInputLayout) activity.findViewById(id)).getError();
    }

    @Test
    public void basicInfoLoadsThenSavesNamePhoneConsentAndNewPassword() throws Exception {
        Activity profile = basicInfo("basic@example.com");
        assertEquals("Ivan", ((TextView) profile.findViewById(R.id.nameTextInputEditText)).getText().toString());
        assertEquals("Petrov", ((TextView) profile.findViewById(R.id.surnameTextInputEditText)).getText().toString());

        consent(profile, 2).findViewById(R.id.switchConsent).performClick();
        // the SMS consent depends on the e-mail one just ticked
        AppHost.waitUntil(() -> consent(profile, 3).findViewById(R.id.switchConsent).isEnabled());
        consent(profile, 3).findViewById(R.id.switchConsent).performClick();
        // Changes the password from secret1, the current one, to secret22.
        save(profile, "Maria", "0888123456", "secret1", "secret22", "secret22");
        assertEquals(profile.getString(R.string.update_customer_successful), alert());

        // Logging in with the new password shows that the change reached the server. Server
        // options have no title entry, so UI rows 2 and 3 are options 1 and 2.
        String[] cookie = session("basic@example.com", "secret22");
        JsonObject customer = call("GET", "customer", null, cookie);
        assertEquals("Maria", customer.get("first_name").getAsString());
        assertEquals("0888123456", customer.get("contact_phone").getAsString());
        JsonArray consents = call("GET", "customer/get_gdpr/profile", null, cookie).getAsJsonArray("options");
        assertTrue(consents.get(1).getAsJsonObject().get("ticked").getAsBoolean());
        assertTrue(consents.get(2).getAsJsonObject().get("ticked").getAsBoolean());
    }

    @Test
    public void basicInfoSendsNothingForAnEmptyFieldBadPhoneHalfOrUnequalPasswordsOrARequiredConsentOff() throws Exception {
        Activity profile = basicInfo("basiccheck@example.com");
        String empty = profile.getString(R.string.this_field_cannot_be_empty);
        // With everything empty, name and phone both show the empty-field error.
        save(profile, "", "", "", "", "");
        assertEquals(empty, error(profile, R.id.nameTextInputLayout));
        assertEquals(empty, error(profile, R.id.telephoneTextInputLayout));

        // The hyphen in "0888-12" fails the digits-only check. A current password with empty new
        // and repeat fields makes both of them required.
        save(profile, "Ivan", "0888-12", "secret1", "", "");
        assertEquals(profile.getString(R.string.this_field_must_contain_only_number), error(profile, R.id.telephoneTextInputLayout));
        assertEquals(empty, error(profile, R.id.passwordTextInputLayout));
        assertEquals(empty, error(profile, R.id.repeatPasswordTextInputLayout));

        // "0888" passes the phone check, so only the repeat field shows an error for the mismatch.
        save(profile, "Ivan", "0888", "secret1", "secret33", "secret34");
        assertEquals(profile.getString(R.string.passwords_are_not_the_same), error(profile, R.id.repeatPasswordTextInputLayout));
        assertNull(error(profile, R.id.telephoneTextInputLayout));

        // Row 1, the terms consent, is switched off. The save after it has valid fields and no
        // password change.
        consent(profile, 1).findViewById(R.id.switchConsent).performClick();
        save(profile, "Ivan", "0888", "", "", "");
        String[] none = {""};
        // The expected text is option 0's confirmation, fetched without a session, so the test
        // does not fix the wording itself.
        assertEquals(call("GET", "customer/get_gdpr/profile", null, none).getAsJsonArray("options").get(0)
                .getAsJsonObject().get("confirmation").getAsString(), alert());
        // The login still works with secret1 and the customer has no "0888", so none of the saves
        // above reached the server.
        assertFalse(call("GET", "customer", null, session("basiccheck@example.com", "secret1")).toString().contains("0888"));
    }

    @Test
    public void addressesTabListsAddressesOpensAddAddressToAddOrEditAndCouponsTabListsCoupons() throws Exception {
        Activity profile = profile("addresses@example.com");
        String[] cookie = session("addresses@example.com", "secret1");
        String address = "{\"friendly_name\":\"Home\",\"street\":\"bul. Vitosha\",\"number\":\"15\",\"city\":\"Sofia\","
                + "\"phone\":\"0888123456\",\"latitude\":\"42.6930\",\"longitude\":\"23.3208\"}";
        // The address is created on the server before the addresses tab (page 2) is opened, so the
        // list loads it.
        call("POST", "customer/addresses", address, cookie);
        ((ViewPager) profile.findViewById(R.id.viewPager)).setCurrentItem(2);
        final RecyclerView addresses = profile.findViewById(R.id.addressRecyclerView);
        AppHost.waitUntil(() -> addresses.getChildCount() == 1);
        // The friendly name "Home" is shown as "HOME".
        assertEquals("HOME", ((TextView) addresses.getChildAt(0).findViewById(R.id.addressNameTextView)).getText().toString());

        // Clicking a row starts AddAddressActivity in edit mode with that address; the floating
        // button starts it in add mode.
        addresses.getChildAt(0).performClick();
        Intent edit = shadowOf(profile).getNextStartedActivity();
        assertEquals(AddAddressActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(DominosCodes.ProfileAction.EDIT_ADDRESS, edit.getSerializableExtra("profileAction"));
        assertEquals("Home", ((CustomerAddress) edit.getParcelableExtra("customerAddress")).getFriendlyNameNullSafe());
        profile.findViewById(R.id.addAddressFloatingActionButton).performClick();
        Intent add = shadowOf(profile).getNextStartedActivity();
        assertEquals(DominosCodes.ProfileAction.ADD_ADDRESS, add.getSerializableExtra("profileAction"));
        // The test posts the "Work" address itself instead of filling the form. Returning
        // RESULT_OK for the add intent then makes the list reload to two rows.
        call("POST", "customer/addresses", address.replace("Home", "Work"), cookie);
        shadowOf(profile).receiveResult(add, Activity.RESULT_OK, null);
        AppHost.waitUntil(() -> addresses.getChildCount() == 2);

        ((ViewPager) profile.findViewById(R.id.viewPager)).setCurrentItem(3);
        final RecyclerView coupons = profile.findViewById(R.id.couponRecyclerView);
        // The wait needs laid-out rows and all four adapter items before the first code is read.
        AppHost.waitUntil(() -> coupons.getChildCount() > 0 && coupons.getAdapter().getItemCount() == 4);
        assertEquals("PIZZA20", ((TextView) coupons.getChildAt(0).findViewById(R.id.couponCodeTextView)).getText().toString());
    }

    @Test
    public void paymentMethodsTabShowsTheSavedCardAndRemovesIt() throws Exception {
        Activity order = AppHost.signedIn("cards@example.com");
        // The card is added after sign-in but before the profile opens, so the payments tab loads
        // it.
        AppHost.server().addSavedCard("cards@example.com", "Visa", "4242");
        order.findViewById(R.id.relativeLayoutNavProfile).performClick();
        Activity profile = AppHost.next(order);
        final RecyclerView cards = profile.findViewById(R.id.paymentsRecyclerView);
        AppHost.waitUntil(() -> cards.getChildCount() == 1);
        // endsWith, since the row text carries more before the last four digits.
        assertTrue(((TextView) cards.getChildAt(0).findViewById(R.id.paymentMethodTextView)).getText().toString().endsWith("4242"));

        cards.getChildAt(0).findViewById(R.id.removeImageView).performClick();
        assertEquals(profile.getString(R.string.credit_card_removed_successfully), alert());
        // The placeholder shows once the list is empty, after the removal alert.
        AppHost.waitUntil(() -> profile.findViewById(R.id.placeholderFavoritesPayment).getVisibility() == View.VISIBLE);
        assertEquals(0, cards.getChildCount());
    }
}
