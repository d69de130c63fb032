/*
 * Drives the order set-up screens end to end under Robolectric, against the test server that
 * AppHost provides. Before every test the server's clock is fixed at noon. Helpers sign customers
 * up and add addresses directly over HTTP, log in through the app, then walk the screens by
 * clicking views. Lists, pickers, dialogs and started activities appear asynchronously, so the
 * helpers wait for them with AppHost.waitUntil, and they hand activity results back by hand. The
 * DeviceGeocoder shadow knows three fixed points, so map long presses, searches and GPS fixes
 * resolve to predictable addresses and store ids.
 */
package com.quavebex.dominos;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.quavebex.dominos.adapters.BannerCarouselAdapter;
import com.quavebex.dominos.adapters.DealsAdapter;
import com.quavebex.dominos.fragments.menu.MenuFragment;
import com.quavebex.dominos.library.MapData;
import com.quavebex.dominos.retrofit.objects.menu.Combo;
import com.quavebex.dominos.utilities.DominosCodes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order set-up: delivery or carry-out, addresses, the map, stores, times, the menu without an account. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OrderSetupJobsTest.DeviceGeocoder.class)
public class OrderSetupJobsTest {

    @Before
    public void newProcess() throws Exception {
        AppHost.newProcess();
        // Fixing the server's notion of now keeps every answer that depends on the time the same
        // from run to run.
        AppHost.server().setNow(LocalDateTime.of(2026, 12, 16, 12, 0));
    }

    @Test
    public void bannerLinkCarriesThroughTheDeliveryChoiceToTheMenu() throws Exception {
        // The banner's deal C1 opens as soon as the deals list shows it.
        Intent deal = waitForStart(bannerMenu("banner@example.com", 0));
        assertEquals(DealsActivity.class.getName(), deal.getComponent().getClassName());
        // The extra is a MapData key, not the combo itself, so the combo is looked up through it.
        assertEquals("C1", MapData.access().<Combo>get(deal.getStringExtra("objectId")).getId());
    }

    @Test
    public void pizzaBannerOpensThePizzaToCustomise() throws Exception {
        // The Pepperoni (102) has several specs, so its /basket link opens it to customise.
        Intent customize = waitForStart(bannerMenu("banner-pizza@example.com", 1));
        assertEquals(CustomizeActivity.class.getName(), customize.getComponent().getClassName());
        assertEquals("102", customize.getStringExtra("productId"));
    }

    /** Logs in, taps the banner, chooses delivery to the saved address and "Now"; gives the menu. */
    private static Activity bannerMenu(String email, int position) throws Exception {
        Activity delivery = deliveryMethod(email, 42.6930, 23.3208);
        RecyclerView banners = delivery.findViewById(R.id.bannersRecyclerView);
        AppHost.waitUntil(() -> banners.getAdapter() != null);
        // Banner rows are addressed from HALF_MAX, so position 0 is the row at HALF_MAX and 1 the
        // row after it.
        View banner = BasketJobsTest.row(banners, BannerCarouselAdapter.HALF_MAX + position).findViewById(R.id.imageViewFragment);
        // The click listener only appears once the row has bound its banner, so clicking earlier
        // would do nothing.
        AppHost.waitUntil(() -> banner.hasOnClickListeners());
        banner.performClick();
        // The banner first asks for the delivery method in a dialog. Choosing delivery opens the
        // address list.
        ShadowDialog.getLatestDialog().findViewById(R.id.deliveryImageButton).performClick();
        Activity select = AppHost.next(delivery);
        row(select, R.id.addressRecyclerView, 0).performClick();
        // Button 1 is Now, so the menu is opened for the current time.
        picker(select, 1);
        return AppHost.next(select);
    }

    @Test
    public void deliveryAddressAndTimeOpenTheMenuOfTheStoreTheServerGives() throws Exception {
        Activity delivery = deliveryMethod("address@example.com", 42.6930, 23.3208);
        delivery.findViewById(R.id.deliveryTextView).performClick();
        Activity select = AppHost.next(delivery);
        row(select, R.id.addressRecyclerView, 0).performClick();
        // Button 2 is OK, which takes the time the picker shows. The menu therefore gets a clock
        // time in HH:MM form rather than NOW.
        picker(select, 2);
        Activity menu = AppHost.next(select);
        // Store 1 is the one the server gives for the saved address's coordinates.
        assertEquals("1", menu.getIntent().getStringExtra("storeId"));
        assertTrue(menu.getIntent().getStringExtra("time").matches("\\d\\d:\\d\\d"));
        assertEquals("DELIVERY", String.valueOf(menu.getIntent().getSerializableExtra("orderType")));
    }

    @Test
    public void addEditAndDeleteAnAddressFromTheBasketFlowAndFromProfile() throws Exception {
        // No address is saved at sign-up, so the customer's address list starts empty.
        Activity delivery = deliveryMethod("addresses@example.com", null, null);
        delivery.findViewById(R.id.deliveryImageButton).performClick();
        Activity select = AppHost.next(delivery);
        // Without addresses the form opens at once, and the form opens the map.
        Activity form = AppHost.next(select);
        assertEquals(AddAddressActivity.class, form.getClass());
        Activity map = AppHost.next(form);
        search(map, "Витоша 15");
        back(map, form);
        type(form, R.id.friendlyNameTextInputEditText, "Вкъщи");
        type(form, R.id.phoneTextInputEditText, "0888123456");
        form.findViewById(R.id.addButton).performClick();
        back(form, select);
        // The list shows the typed friendly name in capitals, which is why the expected name is
        // upper case.
        showsAddress(select, "ВКЪЩИ");
        assertEquals("бул. Витоша 15, София", text(row(select, R.id.addressRecyclerView, 0), R.id.addressDescriptionTextView));

        select.findViewById(R.id.relativeLayoutNavProfile).performClick();
        Activity profile = AppHost.next(select);
        ((TabLayout) profile.findViewById(R.id.tabLayout)).getTabAt(2).select();
        row(profile, R.id.addressRecyclerView, 0).performClick();
        form = AppHost.next(profile);
        type(form, R.id.friendlyNameTextInputEditText, "Офис");
        form.findViewById(R.id.addButton).performClick();
        back(form, profile);
        showsAddress(profile, "ОФИС");

        row(profile, R.id.addressRecyclerView, 0).performClick();
        form = AppHost.next(profile);
        // Deleting finishes the form. Because the deleted address was the only one, the profile
        // list is then waited on until it has no rows.
        form.findViewById(R.id.deleteButton).performClick();
        back(form, profile);
        RecyclerView list = (RecyclerView) profile.findViewById(R.id.addressRecyclerView);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void theMapFindsTheAddressBySearchLongPressAndGps() throws Exception {
        Activity form = addressForm("map@example.com");

        // Long press on the middle of the map, which shows the whole country: the device's
        // geocoder gives the address nearest to that point it knows, the one in Mladost.
        Activity map = AppHost.next(form);
        View mapView = map.findViewById(R.id.mapView);
        // First at the map's right edge, over the sea, where the geocoder finds nothing: no
        // address is chosen and no marker placed.
        longPress(mapView, mapView.getWidth() - 1, mapView.getHeight() / 2f);
        // The middle of the map is nearest to the second known address, which lies in store 2's
        // area.
        longPress(mapView, mapView.getWidth() / 2f, mapView.getHeight() / 2f);
        // The map hands back store id 2, and that address's street fills the form.
        assertEquals("2", back(map, form));
        assertEquals("бул. Александър Малинов", ((EditText) form.findViewById(R.id.streetTextInputEditText)).getText().toString());

        // The Places search field.
        form.findViewById(R.id.editButton).performClick();
        map = AppHost.next(form);
        search(map, "Витоша 15");
        assertEquals("1", back(map, form));
        assertEquals("бул. Витоша", ((EditText) form.findViewById(R.id.streetTextInputEditText)).getText().toString());

        // The GPS button with the device's location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // These coordinates equal the third known address exactly, at distance 0, so that address
        // and store 3 follow.
        locate(42.7122, 23.2611);
        form.findViewById(R.id.editButton).performClick();
        map = AppHost.next(form);
        map.findViewById(R.id.gpsImageButton).performClick();
        assertEquals("3", back(map, form));
        assertEquals("бул. Царица Йоанна", ((EditText) form.findViewById(R.id.streetTextInputEditText)).getText().toString());
    }

    @Test
    public void carryOutStoreAndTimeWithTheNearestStoresFirst() throws Exception {
        Activity delivery = deliveryMethod("carryout@example.com", null, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The device sits at the second known address, so that area's store is nearest and is
        // expected first, with its distance shown.
        locate(42.6493, 23.3788);
        delivery.findViewById(R.id.carryOutImageButton).performClick();
        Activity stores = AppHost.next(delivery);
        View nearest = row(stores, R.id.closestStoresRecyclerView, 0);
        assertEquals("София – Младост", text(nearest, R.id.storeNameTextView));
        assertEquals(View.VISIBLE, nearest.findViewById(R.id.distanceTextView).getVisibility());
        nearest.findViewById(R.id.storeCardView).performClick();
        Activity store = AppHost.next(stores);
        assertEquals("София – Младост", ((TextView) store.findViewById(R.id.storeNameTextView)).getText().toString());
        store.findViewById(R.id.nextImageButton).performClick();
        // Carry-out with Now passes the literal NOW as the time, unlike OK in the delivery test,
        // which gives a clock time.
        picker(store, 1);
        Activity menu = AppHost.next(store);
        assertEquals("2", menu.getIntent().getStringExtra("storeId"));
        assertEquals("NOW", menu.getIntent().getStringExtra("time"));
        assertEquals("CARRY_OUT", String.valueOf(menu.getIntent().getSerializableExtra("orderType")));
    }

    @Test
    public void theMenuWithoutAnAccountShowsOnlyAndAddingAsksToLogIn() throws Exception {
        // Launching with no session gives the landing screen. Its menu button opens the store list
        // without any login.
        Activity landing = AppHost.next(AppHost.launch());
        landing.findViewById(R.id.menuButton).performClick();
        Activity stores = AppHost.next(landing);
        row(stores, R.id.allStoresRecyclerView, 0).findViewById(R.id.storeCardView).performClick();
        FragmentActivity menu = (FragmentActivity) AppHost.next(stores);
        assertTrue(menu.getIntent().getBooleanExtra("justShowMenu", false));
        // The pizza list sits in the second fragment. Waiting for more than one fragment avoids
        // reading it before it is added.
        AppHost.waitUntil(() -> menu.getSupportFragmentManager().getFragments().size() > 1);
        View pizza = row(menu.getSupportFragmentManager().getFragments().get(1).getView(), R.id.menuRecyclerView, 1);
        assertEquals(View.VISIBLE, pizza.findViewById(R.id.addCartButton).getVisibility());
        pizza.findViewById(R.id.addCartButton).performClick();
        // dialogMessage also resets the shadow and idles, so the next click must show a new dialog
        // of its own.
        assertEquals(menu.getString(R.string.you_have_to_login_to_add_this_product), dialogMessage());
        ((TabLayout) menu.findViewById(R.id.tabLayout)).getTabAt(0).select();
        View deal = row(menu, R.id.menuRecyclerView, 0);
        deal.findViewById(R.id.selectDealButton).performClick();
        assertEquals(menu.getString(R.string.you_have_to_login_to_add_this_offer), dialogMessage());
        // a deal chosen from a banner link opens on its row's next bind: it asks to log in too
        RecyclerView deals = (RecyclerView) deal.getParent();
        DealsAdapter adapter = (DealsAdapter) deals.getAdapter();
        // Marking the first combo as selected makes the next bind of its row act on it, as a
        // banner link does.
        adapter.selectCombo(adapter.getItem(0));
        // Clearing earlier starts means only what the rebind starts is seen below. A null result
        // shows no deal screen opened for the guest.
        shadowOf(menu).clearNextStartedActivities();
        adapter.bindViewHolder((DealsAdapter.ViewHolder) deals.getChildViewHolder(deal), 0);
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void anAddressNeedsItsRequiredFieldsADigitsPhoneAndAPlaceOnTheMap() throws Exception {
        Activity form = addressForm("form@example.com");
        Activity map = AppHost.next(form);
        // Next on the map before any address is found only shows a dialog and does not finish the
        // map.
        map.findViewById(R.id.addButton).performClick();
        assertEquals(map.getString(R.string.you_have_to_type_the_address_first), dialogMessage());
        search(map, "Витоша 15");
        back(map, form);
        // The dash breaks the digits-only rule for the phone, and the friendly name is left empty,
        // so both field errors are expected.
        type(form, R.id.phoneTextInputEditText, "0888-123");
        form.findViewById(R.id.addButton).performClick();
        assertEquals(form.getString(R.string.this_field_cannot_be_empty), error(form, R.id.friendlyNameTextInputLayout));
        assertEquals(form.getString(R.string.this_field_must_contain_only_number), error(form, R.id.phoneTextInputLayout));
        // Two seconds of main-looper time let any delayed finish run, and the form must still be
        // open after them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(form.isFinishing());
    }

    @Test
    public void anUnservedAddressCantBeChosenAndTheBasketsAddressCantBeChangedOrDeleted() throws Exception {
        // The sign-up address is at coordinates no store serves. The second address is in store
        // 1's area, and the test expects the two as rows 0 and 1.
        Activity delivery = deliveryMethod("basket@example.com", 42.1354, 24.7453);
        address("basket@example.com", 42.6930, 23.3208);
        delivery.findViewById(R.id.deliveryImageButton).performClick();
        Activity select = AppHost.next(delivery);
        row(select, R.id.addressRecyclerView, 0).performClick();
        assertEquals(select.getString(R.string.no_store_serves_this_address), dialogMessage());

        row(select, R.id.addressRecyclerView, 1).performClick();
        picker(select, 1);
        Activity menu = AppHost.next(select);
        menu.findViewById(R.id.relativeLayoutNavProfile).performClick();
        Activity profile = AppHost.next(menu);
        ((TabLayout) profile.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // Row 1 is the address the order was just set up for. The form is expected to refuse both
        // editing and deleting it.
        row(profile, R.id.addressRecyclerView, 1).performClick();
        Activity form = AppHost.next(profile);
        form.findViewById(R.id.addButton).performClick();
        assertEquals(form.getString(R.string.address_edit_not_allowed), dialogMessage());
        form.findViewById(R.id.deleteButton).performClick();
        assertEquals(form.getString(R.string.address_edit_not_allowed), dialogMessage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(form.isFinishing());
    }

    /**
     * Signs a verified customer up on the server, with an address at the point when one is given,
     * and logs in through the app: the DeliveryMethodActivity the customer then sees.
     */
    private static Activity deliveryMethod(String email, Double latitude, Double longitude) throws Exception {
        // The password is the same one that address() uses for its own login.
        AppHost.customer(email, "secret1");
        if (latitude != null) {
            address(email, latitude, longitude);
        }
        return AppHost.logIn(email);
    }

    /** The new-address form of a logged-in customer, opened as the address lists open it. */
    private static Activity addressForm(String email) throws Exception {
        deliveryMethod(email, null, null);
        // The ADD_ADDRESS profile action makes the form open for a new address rather than an
        // existing one.
        return AppHost.start(Henson.with(RuntimeEnvironment.getApplication()).gotoAddAddressActivity()
                .profileAction(DominosCodes.ProfileAction.ADD_ADDRESS).build());
    }

    /** Adds an address at the point to the customer's account on the server. */
    private static void address(String email, double latitude, double longitude) throws IOException {
        String cookie = null;
        HttpURLConnection login = post("customer/login", null, "{\"email\":\"" + email + "\",\"password\":\"secret1\"}");
        // Header index 0 is the status line, whose key is null, so the scan starts at 1 and stops
        // at the first null key.
        for (int i = 1; login.getHeaderFieldKey(i) != null; i++) {
            // The last SHOPSESSID header wins, cut at the first semicolon to keep name=value
            // without its attributes. With none, the address is posted with no cookie.
            cookie = login.getHeaderField(i).startsWith("SHOPSESSID") ? login.getHeaderField(i).split(";")[0] : cookie;
        }
        // The doubles are concatenated in Java's decimal form, e.g. 42.6930 becomes 42.693, which
        // is a valid JSON number.
        post("customer/addresses", cookie, "{\"friendly_name\":\"Адрес\",\"street\":\"бул. Витоша\",\"number\":\"15\","
                + "\"city\":\"София\",\"phone\":\"0888123456\",\"latitude\":" + latitude + ",\"longitude\":" + longitude + "}");
    }

    private static HttpURLConnection post(String path, String cookie, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppHost.server().baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json");
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        connection.setDoOutput(true);
        // Writing the body and then opening the input stream sends the request and waits for the
        // response. HttpURLConnection throws IOException on an error status, so a failed login or
        // add fails the test.
        connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        connection.getInputStream().close();
        // The connection is returned after its body is closed, so the caller can still read the
        // response headers.
        return connection;
    }

    /** The device reports this location from its GPS. */
    private static void locate(double latitude, double longitude) {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // The fix is stamped with the current wall time.
        here.setTime(System.currentTimeMillis());
        // The provider is enabled before the fix is simulated, so code that checks or listens on
        // GPS receives it.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits until the first address of the screen's list has this name. */
    private static void showsAddress(Activity activity, String name) throws Exception {
        // The condition is re-read on every poll, because the list only refreshes once the server
        // has answered.
        AppHost.waitUntil(() -> name.equals(text(row(activity, R.id.addressRecyclerView, 0), R.id.addressNameTextView)));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String error(Activity activity, int id) {
        // String.valueOf gives "null" when the layout has no error, so a missing error fails the
        // comparison with a readable value.
        return String.valueOf(((TextInputLayout) activity.findViewById(id)).getError());
    }

    /** The message of the dialog shown last, which is then forgotten, so a later call needs a new one. */
    private static String dialogMessage() {
        // The message view is taken before the reset, so its text can still be read afterwards.
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        ShadowDialog.reset();
        // ButterKnife takes one click per frame: let the frame pass.
        shadowOf(Looper.getMainLooper()).idle();
        return message.getText().toString();
    }

    /** The row at the position of the list, once the list shows it. */
    private static View row(Activity activity, int list, int position) throws Exception {
        // Searching the whole decor view also finds lists that sit inside fragments.
        return row(activity.getWindow().getDecorView(), list, position);
    }

    private static View row(View screen, int list, int position) throws Exception {
        RecyclerView recycler = (RecyclerView) screen.findViewById(list);
        // getChildAt counts laid-out child views, so position is a child index. Waiting for more
        // children than position keeps the index in range.
        AppHost.waitUntil(() -> recycler.getAdapter() != null && recycler.getChildCount() > position);
        return recycler.getChildAt(position);
    }

    private static void longPress(View mapView, float x, float y) {
        long down = SystemClock.uptimeMillis();
        // Both events share the down time. One second of looper time between them passes the
        // long-press timeout, so the map sees a long press, not a tap.
        mapView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        mapView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Types the text into the Places search field and confirms it with the keyboard's action. */
    private static void search(Activity map, String text) {
        // Here the autocomplete fragment's root view is the EditText itself, hence the cast.
        EditText field = (EditText) map.getFragmentManager().findFragmentById(R.id.place_autocomplete_fragment).getView();
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Idling lets the search result reach the map before the caller moves on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the order-time picker and taps a button of its bar: 0 cancel, 1 "Now", 2 OK (the
     * time shown, the store time nearest to the device's clock).
     */
    private static void picker(Activity activity, int button) throws Exception {
        // The picker is a platform DialogFragment, so it is looked up by its tag in
        // getFragmentManager rather than in the support manager.
        AppHost.waitUntil(() -> activity.getFragmentManager().findFragmentByTag("PickerTime") != null);
        DialogFragment picker = (DialogFragment) activity.getFragmentManager().findFragmentByTag("PickerTime");
        ((ViewGroup) picker.getView().findViewById(R.id.done_background)).getChildAt(button).performClick();
    }

    /**
     * On the map screen taps Next, or on the form waits for it to close; hands the result to the
     * screen that started it, as the system does, and gives the store id of a map result.
     */
    private static String back(Activity from, Activity to) throws Exception {
        if (from instanceof AutoCompleteAddressActivity) {
            // ButterKnife takes one click per frame: the one before must have passed.
            shadowOf(Looper.getMainLooper()).idle();
            from.findViewById(R.id.addButton).performClick();
        }
        // Waiting on isFinishing also covers a form that closes only after a server call.
        AppHost.waitUntil(() -> from.isFinishing());
        Intent result = shadowOf(from).getResultIntent();
        // Robolectric does not deliver the result on its own, so it is passed to the starting
        // screen with the original intent and code. Idling then runs that screen's handling before
        // the caller reads it.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), result);
        shadowOf(Looper.getMainLooper()).idle();
        return result == null ? null : result.getStringExtra("store_id");
    }

    private static Intent waitForStart(Activity activity) throws Exception {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the intent is kept in a
        // one-element array the lambda can write to rather than fetched twice.
        AppHost.waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * The device's geocoder, knowing three addresses in Sofia: bul. Vitosha 15 (store 1's area),
     * one in Mladost (store 2's) and one in Lyulin (store 3's). A point gives the nearest of them,
     * or nothing when that is 3 degrees away or more (the sea).
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {

        @Implementation
        protected static boolean isPresent() {
            // Reporting a geocoder as present lets the app use this shadow instead of a fallback.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Distance is plain Euclidean in degrees. A point at 42.6493, 23.3788 is 0 from the
            // second address, about 0.073 from the first and 0.134 from the third, so the second
            // is chosen.
            Address nearest = null;
            for (Address address : known()) {
                if (nearest == null || Math.hypot(address.getLatitude() - latitude, address.getLongitude() - longitude)
                        < Math.hypot(nearest.getLatitude() - latitude, nearest.getLongitude() - longitude)) {
                    nearest = address;
                }
            }
            List<Address> found = new ArrayList<>();
            // At most one address is returned whatever maxResults asks for, and none when the
            // nearest is 3 or more away.
            if (Math.hypot(nearest.getLatitude() - latitude, nearest.getLongitude() - longitude) < 3) {
                found.add(nearest);
            }
            return found;
        }

        @Implementation
        protected void getFromLocationName(String name, int maxResults, Geocoder.GeocodeListener listener) {
            List<Address> found = new ArrayList<>();
            for (Address address : known()) {
                // This is a substring match on the full address line, so a partial street and
                // number is enough to match.
                if (address.getAddressLine(0).contains(name)) {
                    found.add(address);
                }
            }
            // The listener is answered synchronously, on the calling thread.
            listener.onGeocode(found);
        }

        private static List<Address> known() {
            // A fresh list is built on each call, so no caller can change what the other calls
            // see.
            List<Address> known = new ArrayList<>();
            known.add(address("бул. Витоша", "15", "1000", 42.6930, 23.3208));
            known.add(address("бул. Александър Малинов", "51", "1784", 42.6493, 23.3788));
            known.add(address("бул. Царица Йоанна", "64", "1324", 42.7122, 23.2611));
            return known;
        }

        private static Address address(String street, String number, String postalCode, double latitude, double longitude) {
            Address address = new Address(new Locale("bg"));
            address.setThoroughfare(street);
            address.setSubThoroughfare(number);
            address.setLocality("София");
            address.setPostalCode(postalCode);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            address.setAddressLine(0, street + " " + number + ", " + postalCode + " София");
            return address;
        }
    }
}
