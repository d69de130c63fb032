/*
 * Robolectric tests that drive the app's basket screens (menu, dough dialog, customise,
 * half-and-half, deals, basket, coupons, invoices, donation) against the loopback shop server that
 * AppHost starts. Each test begins in an emptied app process with the server's clock fixed, and
 * ends by waiting out any HTTP calls still running. The static helpers do the navigating: menu()
 * logs in and opens a store's menu, tab/row/holder reach list rows, and click/press tap views and
 * run the main looper. bind() rebinds a holder to another item so tests can check that a reused
 * row keeps no state from its last item. Expected prices are what the server computes, wrapped in
 * the app's currency_sign string by lv().
 */
package com.quavebex.dominos;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavebex.dominos.adapters.DealsAdapter;
import com.quavebex.dominos.adapters.DealsMenuAdapter;
import com.quavebex.dominos.adapters.MenuAdapter;
import com.quavebex.dominos.custom.DominosActivity;
import com.quavebex.dominos.retrofit.DominosRestClient;
import com.quavebex.dominos.retrofit.RetrofitInterface;
import com.quavebex.dominos.retrofit.objects.address.CustomerAddress;
import com.quavebex.dominos.retrofit.objects.game.GameRequest;
import com.quavebex.dominos.utilities.DominosCodes;
import com.quavebex.dominos.utilities.DominosData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Building the basket: menu, dough, customise, half-and-half, deals, basket, coupons, invoices,
 * donation, and the rules they rest on. Prices are the server's (stubs/server seed data).
 */
@RunWith(RobolectricTestRunner.class)
public class BasketJobsTest {

    /**
     * Runs before every test, so basket, login and singleton state from an earlier test never
     * reach this one.
     */
    @Before
    public void newProcess() throws Exception {
        AppHost.newProcess();
        // The server is created once and kept in a static field across tests, so its clock is set
        // again here; anything it decides by time then gives the same answer on every run.
        AppHost.server().setNow(LocalDateTime.of(2026, 12, 16, 12, 0));
    }

    /** Lets the answers still on their way reach this test's screens, not the next test's. */
    @After
    public void settle() throws Exception {
        // Waits until the OkHttp dispatcher behind the app's Retrofit client has no running calls;
        // without this, a late answer could be handled by the next test's freshly reset screens.
        AppHost.settle();
    }

    /**
     * Logs in on the Login screen (the app then shows DeliveryMethodActivity), then opens the menu
     * of a store for carry-out, or for delivery to an address in store 1's area saved first, with
     * the order info and intent that CarryOutStoreActivity / SelectAddressActivity set once a time
     * is picked ("NOW").
     */
    static Activity menu(String email, String storeId, boolean delivery) throws Exception {
        // Registers and verifies the account on the server, then goes through launcher, landing
        // and login; the screen it returns serves as the context for the REST client and the
        // Henson intent below.
        DominosActivity start = (DominosActivity) AppHost.signedIn(email);
        // The login answer fills in the customer asynchronously; waiting here keeps the address
        // calls and the order info from going ahead before the app holds a customer.
        AppHost.waitUntil(() -> DominosData.getInstance().getCustomer() != null);
        CustomerAddress address = null;
        if (delivery) {
            address = new CustomerAddress();
            address.setStreet("bul. Vitosha");
            address.setNumber("15");
            address.setCity("Sofia");
            address.setPhone("0888123456");
            address.setLatitude(42.6930);
            address.setLongitude(23.3208);
            // These calls use execute(), so they run synchronously on the test thread and the
            // address is stored on the server before the menu opens.
            RetrofitInterface api = DominosRestClient.with(start, false);
            api.addCustomerAddress(address).execute();
            // The address is read back for the id the server assigned; get(0) works because a
            // freshly registered account has only this one address.
            address = api.getCustomerAddresses().execute().body().getCustomerAddresses().get(0);
        }
        // Sets the order info directly, as the store and address screens would; for carry-out both
        // fields end up null.
        DominosData.getInstance().getOrderInfo().address_id = delivery ? address.getId() : null;
        DominosData.getInstance().getOrderInfo().selectedCustomerAddress = address;
        Intent intent = Henson.with(start).gotoMenuActivity().justShowMenu(false)
                .orderType(delivery ? DominosCodes.DeliveryMethod.DELIVERY : DominosCodes.DeliveryMethod.CARRY_OUT)
                .storeId(storeId).time("NOW").build();
        // Started directly rather than through AppHost.next, because no screen here launched the
        // menu.
        Activity menu = AppHost.start(intent);
        // Waits until the menu screen's list view exists before a test goes on to reach its tabs.
        AppHost.waitUntil(() -> menu.findViewById(R.id.menuRecyclerView) != null);
        return menu;
    }

    /** The list of a menu tab: 0 deals, 1 pizzas (half-and-half first), 2 starters, 3 drinks. */
    static RecyclerView tab(Activity menu, int index) throws Exception {
        // Selecting the page is not enough by itself: the fragment's view is only created on a
        // later layout pass, which waitUntil lets the main looper run.
        ViewPager pager = menu.findViewById(R.id.viewPager);
        pager.setCurrentItem(index);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        AppHost.waitUntil(() -> tabs.getItem(index).getView() != null);
        return tabs.getItem(index).getView().findViewById(R.id.menuRecyclerView);
    }

    /**
     * A position that is off screen has no holder until the layout pass after scrolling runs, so
     * this waits for it; a position past the end of the list times out after 15 s.
     */
    static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        AppHost.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Same as row(), but hands back the holder itself so a test can rebind it to other items with
     * bind().
     */
    static RecyclerView.ViewHolder holder(RecyclerView list, int position) throws Exception {
        row(list, position);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Binds an item of the list to a holder, as the list does when scrolling reuses it. */
    @SuppressWarnings("unchecked")
    static View bind(RecyclerView list, RecyclerView.ViewHolder holder, int item) {
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(holder, item);
        // The view is returned straight after binding, with no looper run, so whatever a test
        // reads shows only what binding that one item set.
        return holder.itemView;
    }

    /**
     * waitUntil(() -> true) skips its loop and only idles the main looper once, running work the
     * click posted; server answers arrive later, which is why await() exists.
     */
    static void click(View view, int id) throws Exception {
        view.findViewById(id).performClick();
        AppHost.waitUntil(() -> true);
    }

    /** Clicks the view with the id outside the lists of a screen or dialog. */
    static void press(Object screen, int id) throws Exception {
        // Searches the whole screen or dialog but never inside lists, so an id that also appears
        // on list rows resolves to the screen's own button; click() then finds that view again by
        // the same id.
        click(find(screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView()
                : ((Dialog) screen).getWindow().getDecorView(), id), id);
    }

    /**
     * Depth-first, taking the first match in child order; null when nothing matches, in which case
     * click() throws a NullPointerException.
     */
    static View find(View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && !(view instanceof RecyclerView) && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The view under that id has to be a TextView (or a subclass), or the cast throws.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits for the server's answer to show. */
    static void await(String expected, TextView view) throws Exception {
        // Polls for up to 5 s; on a timeout the AssertionError is swapped for assertEquals, so the
        // failure shows the expected and the actual text.
        try {
            AppHost.waitUntil(() -> expected.equals(view.getText().toString()), 5000);
        } catch (AssertionError e) {
            assertEquals(expected, view.getText().toString());
        }
    }

    /**
     * The price string goes into currency_sign unchanged, so whether a dot or a comma is expected
     * comes from the test's literal, matching how each screen prints its prices.
     */
    static String lv(Activity a, String price) {
        return a.getString(R.string.currency_sign, price);
    }

    /**
     * Looked up on whichever activity is passed, since each screen carries its own bottom
     * navigation.
     */
    static TextView badge(Activity a) {
        return a.findViewById(R.id.navBasketNumber);
    }

    /**
     * Returns the most recently shown dialog, so callers read it right after the tap that opens
     * one.
     */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * android.R.id.message is the text view of a standard alert dialog's layout; the tests read
     * warnings through it.
     */
    static String message() {
        return text(dialog().getWindow().getDecorView(), android.R.id.message);
    }

    /** Hands the result of a finished screen to the one that started it for a result. */
    static void result(Activity to, Activity from) throws Exception {
        // Activities built one by one in Robolectric pass no results back, so the result code and
        // intent that the finished screen set are handed to the caller here; waiting for
        // isFinishing first means they are set by then.
        AppHost.waitUntil(from::isFinishing);
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        AppHost.waitUntil(() -> true);
    }

    /**
     * Writes into the field inside the TextInputLayout; tests later read error text from the
     * layout itself.
     */
    static void type(Activity a, int layout, String text) {
        ((TextInputLayout) a.findViewById(layout)).getEditText().setText(text);
    }

    /** Opens the Margherita's dough dialog and taps a size tab and a pan. */
    static Dialog dough(RecyclerView pizzas, int size, int pan) throws Exception {
        // Row 1 is the Margherita, since row 0 of the pizza tab is half-and-half; size is the
        // position of a tab, pan a row of the dough list, and the dialog is left open for the
        // caller to confirm or inspect.
        click(row(pizzas, 1), R.id.spinnerTextView);
        Dialog dough = dialog();
        ((ViewGroup) dough.findViewById(R.id.tabLayoutLinearLayout)).getChildAt(size).performClick();
        click(row(dough.findViewById(R.id.selectDoughRecyclerView), pan), R.id.doughRelativeLayout);
        return dough;
    }

    /** Opens the first deal (two large pizzas) and picks the given pizza of each step's list. */
    static Activity deal(Activity menu, int... pizzas) throws Exception {
        // Row 0 of the deals tab is the two-large-pizza deal; each value picks a product for the
        // step at the same index, for example deal(menu, 1, 0) gives step 0 product 1 and step 1
        // product 0.
        click(row(tab(menu, 0), 0), R.id.selectDealButton);
        Activity deals = AppHost.next(menu);
        for (int step = 0; step < pizzas.length; step++) {
            pick(deals, step, pizzas[step]);
        }
        return deals;
    }

    /** Opens the picker of a deal's step and picks the given product of its list. */
    static void pick(Activity deals, int step, int product) throws Exception {
        // The step header opens the picker dialog, the card selects a product and OK confirms it;
        // the choice only counts once OK is pressed.
        click(row(deals.findViewById(R.id.dealsRecyclerView), step), R.id.dealsHeaderLayout);
        Dialog pick = dialog();
        click(row(pick.findViewById(R.id.selectDealsMenuItemRecyclerView), product), R.id.productCardView);
        press(pick, R.id.okDialogButton);
    }

    /** Picks the thin pan in the dough dialog of a deal's step; gives the step's dough label. */
    static String thin(RecyclerView steps, int step) throws Exception {
        // Row 1 of the dough list is the thin pan; the label is read from the row again after OK,
        // because the step's row is redrawn with the new dough.
        click(row(steps, step), R.id.spinnerTextView);
        Dialog dough = dialog();
        click(row(dough.findViewById(R.id.selectDoughRecyclerView), 1), R.id.doughRelativeLayout);
        press(dough, R.id.okDialogButton);
        return text(row(steps, step), R.id.spinnerTextView);
    }

    /** On the customise screen a row opened: adds green peppers and hands the product back. */
    static void addPeppers(Activity from) throws Exception {
        // The edit button has already started the customise screen; row 3 of its toppings is green
        // peppers, and the chosen product goes back through result() to the screen that started
        // it.
        Activity customize = AppHost.next(from);
        click(row(customize.findViewById(R.id.otherRecyclerView), 3), R.id.checkBoxSingleQuantityRelativeLayout);
        press(customize, R.id.addToBasketFloatingActionButton);
        result(from, customize);
    }

    /** Adds to the basket and closes the screen; gives the badge, the server's total. */
    static String add(Activity screen, int button) throws Exception {
        // Waits only for the screen to start finishing, then reads that screen's badge straight
        // away.
        press(screen, button);
        AppHost.waitUntil(screen::isFinishing);
        return badge(screen).getText().toString();
    }

    /** Opens the basket from the bottom navigation; the controller pauses and resumes it. */
    static ActivityController<BasketActivity> basket(Activity from) throws Exception {
        // Built through a controller rather than AppHost.start so tests can pause and resume the
        // basket around another screen; waiting for a non-empty total means the server's first
        // answer has been shown.
        press(from, R.id.relativeLayoutNavBasket);
        ActivityController<BasketActivity> basket = Robolectric.buildActivity(BasketActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        AppHost.waitUntil(() -> total(basket).getText().length() > 0);
        return basket;
    }

    /** Logs in, adds a pizza (row 1 Margherita 13.90, row 2 Pepperoni 15.90) and opens the basket. */
    static ActivityController<BasketActivity> basket(String email, int pizza) throws Exception {
        // Carry-out from store 1, so no address is saved for these baskets.
        Activity menu = menu(email, "1", false);
        // Row 1 adds the Margherita and row 2 the Pepperoni, so the basket opens at 13.90 or
        // 15.90.
        click(row(tab(menu, 1), pizza), R.id.addCartButton);
        return basket(menu);
    }

    /** Adds a coupon code in the basket's own field. */
    static void coupon(BasketActivity b, String code) throws Exception {
        ((EditText) b.findViewById(R.id.couponTextInputEditText)).setText(code);
        // press() searches outside lists, so this is the basket's own add button, not one on a
        // coupon row.
        press(b, R.id.addCouponFloatingActionButton);
    }

    static TextView total(ActivityController<BasketActivity> basket) {
        return basket.get().findViewById(R.id.totalPriceTextView);
    }

    /** Taps a button on a row of a basket list and waits for the server's new total. */
    static void tap(ActivityController<BasketActivity> basket, int list, int position, int button, String total) throws Exception {
        // The expected total is wrapped with lv() on the basket screen itself before await
        // compares it.
        click(row(basket.get().findViewById(list), position), button);
        await(lv(basket.get(), total), total(basket));
    }

    @Test
    public void browseTheMenuDealsFirstAndAddProductsTheBadgeShowsTheServerTotal() throws Exception {
        // Every test uses its own address, since each one registers a new account on the server,
        // which lives on across tests.
        Activity menu = menu("basket-menu@example.com", "1", false);
        // Tab 0 holding the deals adapter is what puts deals first.
        assertTrue(tab(menu, 0).getAdapter() instanceof DealsAdapter);
        View margherita = row(tab(menu, 1), 1);
        assertEquals(lv(menu, "13.90"), text(margherita, R.id.productPriceTextView));
        click(margherita, R.id.addCartButton);
        await(lv(menu, "13.90"), badge(menu));
        click(row(tab(menu, 3), 0), R.id.addCartButton);
        // Row 0 of the drinks tab at 2.50: 13.90 + 2.50 = 16.40 on the badge.
        await(lv(menu, "16.40"), badge(menu));
    }

    @Test
    public void chooseDoughAndSizeInTheDoughDialog() throws Exception {
        Activity menu = menu("basket-dough@example.com", "1", false);
        RecyclerView pizzas = tab(menu, 1);
        // Size tab 0 and pan row 1 (thin), then OK; the card's label and its price both change to
        // match that dough.
        press(dough(pizzas, 0, 1), R.id.okDialogButton);
        View margherita = row(pizzas, 1);
        assertEquals("Средна 25 см  Тънко", text(margherita, R.id.spinnerTextView));
        assertEquals(lv(menu, "9.90"), text(margherita, R.id.productPriceTextView));
        click(margherita, R.id.addCartButton);
        await(lv(menu, "9.90"), badge(menu));
    }

    @Test
    public void customiseSauceToppingsSingleAndDoubleAndDough() throws Exception {
        Activity menu = menu("basket-custom@example.com", "1", false);
        // The edit button opens the customise screen for the Margherita in row 1.
        click(row(tab(menu, 1), 1), R.id.editButton);
        Activity customize = AppHost.next(menu);
        click(row(customize.findViewById(R.id.sauceRecyclerView), 1), R.id.checkBoxSingleQuantityRelativeLayout);
        click(row(customize.findViewById(R.id.cheeseRecyclerView), 1), R.id.checkBoxSingleQuantityRelativeLayout);
        RecyclerView toppings = customize.findViewById(R.id.otherRecyclerView);
        click(row(toppings, 1), R.id.checkBoxSingleQuantityRelativeLayout);
        click(row(toppings, 2), R.id.checkBoxSingleQuantityRelativeLayout);
        // Ticking the double box on the row just ticked single puts that topping on twice.
        click(row(toppings, 2), R.id.checkBoxDoubleQuantityRelativeLayout);
        ((ViewGroup) customize.findViewById(R.id.tabLayoutLinearLayout)).getChildAt(2).performClick();
        // XL 17.90; BBQ sauce for tomato free; cheddar, ham and mushrooms twice at 2.50
        assertEquals(lv(customize, "27,90"), text(customize.getWindow().getDecorView(), R.id.priceTag));
        // 17.90 for XL plus cheddar, ham and mushrooms twice at 2.50 each (4 × 2.50 = 10.00) gives
        // 27.90; the customise price uses a comma and the badge a dot.
        assertEquals(lv(menu, "27.90"), add(customize, R.id.addToBasketFloatingActionButton));
    }

    @Test
    public void halfAndHalfWithEachHalfChosenAndCustomised() throws Exception {
        // Row 0 of the pizza tab is half-and-half, opened through its spinner rather than the edit
        // button.
        Activity menu = menu("basket-half@example.com", "1", false);
        click(row(tab(menu, 1), 0), R.id.spinnerTextView);
        Activity half = AppHost.next(menu);
        ((ViewGroup) half.findViewById(R.id.tabLayoutLinearLayout)).getChildAt(2).performClick();
        RecyclerView halves = half.findViewById(R.id.halfAndHalfRecyclerView);
        // Half 1 gets product row 1 of the picker; half 0 is then customised with green peppers.
        click(row(halves, 1), R.id.pizzaSelect);
        Dialog pick = dialog();
        click(row(pick.findViewById(R.id.selectDealsMenuItemRecyclerView), 1), R.id.productCardView);
        press(pick, R.id.okDialogButton);
        click(row(halves, 0), R.id.editButton);
        addPeppers(half);
        assertEquals("+ Зелени чушки", text(row(halves, 0), R.id.productExtraTextView));
        assertEquals("Пеперони", text(row(halves, 1), R.id.productTitleTextView));
        // XL: the dearer half 19.90, plus half of the peppers' 2.50
        assertEquals(lv(menu, "21.15"), add(half, R.id.addCartButton));
        // A product the menu doesn't have closes the screen.
        assertTrue(AppHost.start(Henson.with(menu).gotoHalfAndHalfActivity().productId("999").build()).isFinishing());
    }

    @Test
    public void dealWithEachStepChosenDoughCustomisedAndTheOfferPrice() throws Exception {
        Activity menu = menu("basket-deal@example.com", "1", false);
        // Step 0 takes product 1 and step 1 product 0; the server prices the pair at the deal's
        // 24,90.
        Activity deals = deal(menu, 1, 0);
        TextView price = deals.findViewById(R.id.priceTextView);
        await(lv(deals, "24,90"), price);
        RecyclerView steps = deals.findViewById(R.id.dealsRecyclerView);
        // Only step 1 changes to thin; the label comes from that step's own row.
        assertEquals("Голяма 30 см  Тънко", thin(steps, 1));
        click(row(steps, 0), R.id.editButton);
        addPeppers(deals);
        // Peppers on step 0 raise the deal from 24,90 to 26,90, a rise of 2,00, which the badge
        // then shows with a dot.
        await(lv(deals, "26,90"), price);
        assertEquals(lv(menu, "26.90"), add(deals, R.id.addCartButton));
    }

    @Test
    public void reviewAndEditTheBasketWithTotalsFromTheServer() throws Exception {
        Activity menu = menu("basket-edit@example.com", "1", false);
        click(row(tab(menu, 1), 1), R.id.addCartButton);
        // 13.90 for the Margherita plus 24.90 for the deal = 38.80.
        assertEquals(lv(menu, "38.80"), add(deal(menu, 0, 0), R.id.addCartButton));
        ActivityController<BasketActivity> basket = basket(menu);
        BasketActivity b = basket.get();
        assertEquals(lv(b, "38.80"), total(basket).getText().toString());
        int deals = R.id.dealsRecyclerView, lines = R.id.basketRecyclerView;
        // A second deal: 2 × 24.90 + 13.90 = 63.70; taking it away returns 38.80, and removing the
        // deal leaves 13.90.
        tap(basket, deals, 0, R.id.addQuantityImageView, "63.70");
        tap(basket, deals, 0, R.id.removeQuantityImageView, "38.80");
        tap(basket, deals, 0, R.id.removeProductImageView, "13.90");
        // the garlic dip: one free with each pizza, 0.80 for more; at none the server gives one
        tap(basket, lines, 1, R.id.addQuantityImageView, "14.70");
        tap(basket, lines, 1, R.id.removeQuantityImageView, "13.90");
        // Lowering the dip past its free one leaves the total at 13.90, and the row stays with
        // quantity 1.
        tap(basket, lines, 1, R.id.removeQuantityImageView, "13.90");
        RecyclerView list = b.findViewById(lines);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("1", text(row(list, 1), R.id.productQuantityTextView));
        // Two Margheritas, 2 × 13.90 = 27.80; the suggestion row adds the 2.50 cola, 13.90 + 2.50
        // = 16.40.
        tap(basket, lines, 0, R.id.addQuantityImageView, "27.80");
        tap(basket, lines, 0, R.id.removeQuantityImageView, "13.90");
        tap(basket, R.id.suggestionsRecyclerView, 0, R.id.addCartButton, "16.40");
        // Removing the Margherita leaves only the cola at 2.50, now the first line.
        tap(basket, lines, 0, R.id.removeProductImageView, "2.50");
        assertEquals("Кола", text(row(list, 0), R.id.basketItemTitleTextView));
    }

    @Test
    public void couponsInlineAndFromTheCouponScreenTheServerDecides() throws Exception {
        // Pepperoni at 15.90; pizza20 takes 20 % off: 15.90 × 0.8 = 12.72.
        ActivityController<BasketActivity> basket = basket("basket-coupon@example.com", 2);
        BasketActivity b = basket.get();
        coupon(b, "pizza20");
        await(lv(b, "12.72"), total(basket));
        RecyclerView coupons = b.findViewById(R.id.couponRecyclerView);
        assertEquals("pizza20", text(row(coupons, 0), R.id.couponCodeTextView));

        // A game request sent straight to the server before the coupon screen loads its list.
        DominosRestClient.with(b, false).playGame(new GameRequest("11111111")).execute();
        press(b, R.id.couponsFloatingActionButton);
        Activity couponScreen = AppHost.next(b);
        // Pausing the basket while the coupon screen shows, then resuming it, is how the basket
        // comes to reload and show the coupon chosen there.
        basket.pause();
        RecyclerView list = couponScreen.findViewById(R.id.couponRecyclerView);
        AppHost.waitUntil(() -> list.getAdapter() != null);
        // Row 3 of the coupon screen's list is the coupon that adds a free cola.
        click(row(list, 3), R.id.couponCardView);
        couponScreen.finish();
        basket.resume();
        RecyclerView lines = b.findViewById(R.id.basketRecyclerView);
        AppHost.waitUntil(() -> lines.getAdapter().getItemCount() == 3);
        assertEquals("Кола", text(row(lines, 1), R.id.basketItemTitleTextView));
        // The cola added by the coupon shows a new price of 0.0, with a single decimal as that row
        // prints it.
        assertEquals(lv(b, "0.0"), text(row(lines, 1), R.id.basketProductNewPriceTextView));
        assertEquals("FREECOLA", text(row(coupons, 1), R.id.couponCodeTextView));
        // Removing the cola line also drops its coupon, while the total stays at 12.72.
        click(row(lines, 1), R.id.removeProductImageView);
        AppHost.waitUntil(() -> coupons.getAdapter().getItemCount() == 1);
        assertEquals(lv(b, "12.72"), total(basket).getText().toString());
        // the row goes at once, with its removal
        row(coupons, 0).findViewById(R.id.removeImageView).performClick();
        // The count is checked with no looper run, so the row must be gone before any server
        // answer; the total only returns to 15.90 once the server replies.
        assertEquals(0, coupons.getAdapter().getItemCount());
        await(lv(b, "15.90"), total(basket));
    }

    @Test
    public void onlyABasketWithNothingDueShowsTheCashFreeTab() throws Exception {
        // The Margherita at 13.90, so tab 0 is first seen without the cash-free label.
        ActivityController<BasketActivity> basket = basket("basket-cash-free@example.com", 1);
        BasketActivity b = basket.get();
        TabLayout.Tab cash = ((TabLayout) b.findViewById(R.id.tabLayout)).getTabAt(0);
        assertNotEquals(b.getString(R.string.cash_free), cash.getText().toString());
        coupon(b, "GIFT20");
        await(lv(b, "0.00"), total(basket));
        // With the GIFT20 coupon the server's total is 0.00, and only then does tab 0 read
        // cash_free.
        assertEquals(b.getString(R.string.cash_free), cash.getText().toString());
    }

    @Test
    public void companyInvoiceAddEditAndDelete() throws Exception {
        BasketActivity b = basket("basket-invoice@example.com", 1).get();
        // The checkbox is reached through the decor view because it is not on a list row; ticking
        // it shows the invoice section.
        click(b.getWindow().getDecorView(), R.id.invoiceCheckBox);
        assertEquals(View.VISIBLE, b.findViewById(R.id.invoiceLinearLayout).getVisibility());
        press(b, R.id.addInvoiceFloatingActionButton);
        Activity invoice = AppHost.next(b);
        type(invoice, R.id.taxIdTextInputLayout, "BG123456789");
        type(invoice, R.id.companyNameTextInputLayout, "Acme Ltd");
        type(invoice, R.id.companyAddressTextInputLayout, "1 Main St, Sofia");
        type(invoice, R.id.companyActivityTextInputLayout, "Catering");
        press(invoice, R.id.addButton);
        // The new invoice comes back as the result of the invoice screen and is listed as tax id
        // and company name.
        result(b, invoice);
        RecyclerView list = b.findViewById(R.id.invoiceRecyclerView);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("BG123456789 - Acme Ltd", text(row(list, 0), R.id.invoceCodeTextView));
        // a second quick tap lands while the list redraws after the first
        View card = row(list, 0).findViewById(R.id.invoiceCardView);
        // Two taps with no looper run between them, so the second lands before the list's redraw
        // after the first has run.
        card.performClick();
        card.performClick();

        // The edit button reopens the invoice screen for the saved entry; its result updates the
        // row in place.
        click(row(list, 0), R.id.editImageView);
        Activity edit = AppHost.next(b);
        type(edit, R.id.companyNameTextInputLayout, "Acme Group");
        press(edit, R.id.addButton);
        result(b, edit);
        // Waits for the holder at position 0 as well, since the row is redrawn after the result
        // and can be briefly without a holder.
        AppHost.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null && "BG123456789 - Acme Group"
                .equals(text(list.findViewHolderForAdapterPosition(0).itemView, R.id.invoceCodeTextView)));

        click(row(list, 0), R.id.editImageView);
        Activity delete = AppHost.next(b);
        // The same screen's delete button empties the list once its result is handed back.
        press(delete, R.id.deleteButton);
        result(b, delete);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void charityDonationIsAddedToTheTotal() throws Exception {
        ActivityController<BasketActivity> basket = basket("basket-charity@example.com", 1);
        // The donation options are radio buttons laid out in a flow layout; child 1 adds 2.00 and
        // child 2 adds 5.00 to 13.90.
        ViewGroup options = basket.get().findViewById(R.id.charityRadioHorizontalFlowLayout);
        click(options.getChildAt(1), R.id.radioButton);
        await(lv(basket.get(), "15.90"), total(basket));
        click(options.getChildAt(2), R.id.radioButton);
        // 18.90 rather than 20.90 shows the second donation replaces the first, and the first
        // button is then unchecked.
        await(lv(basket.get(), "18.90"), total(basket));
        assertFalse(((CompoundButton) options.getChildAt(1).findViewById(R.id.radioButton)).isChecked());
    }

    @Test
    public void toppingLimitExhaustedToppingLastSauceAndUnavailablePan() throws Exception {
        // store 2 has no jalapeños and no large thin dough
        Activity menu = menu("basket-rules@example.com", "2", false);
        RecyclerView pizzas = tab(menu, 1);
        // Size tab 1 with pan row 1 is large thin, which store 2 lacks, so the dialog warns with
        // pan_not_available.
        RecyclerView pans = dough(pizzas, 1, 1).findViewById(R.id.selectDoughRecyclerView);
        assertEquals(menu.getString(R.string.pan_not_available), message());
        // the row of the unavailable pan, reused for an available one, is not drawn faded
        View reused = bind(pans, holder(pans, 1), 0);
        // The row of the unavailable pan, rebound to pan 0, has to return to full opacity, 255.
        assertEquals(255, ((ImageView) reused.findViewById(R.id.doughImageView)).getImageAlpha());

        click(row(pizzas, 1), R.id.editButton);
        Activity customize = AppHost.next(menu);
        pans = customize.findViewById(R.id.selectDoughRecyclerView);
        // The customise screen's own dough list gives the same warning for the same pan, and its
        // reused row has to be both opaque and enabled again.
        click(row(pans, 1), R.id.doughRelativeLayout);
        assertEquals(menu.getString(R.string.pan_not_available), message());
        reused = bind(pans, holder(pans, 1), 0);
        assertEquals(255, ((ImageView) reused.findViewById(R.id.doughImageView)).getImageAlpha());
        assertTrue(reused.findViewById(R.id.checkBox).isEnabled());
        RecyclerView toppings = customize.findViewById(R.id.otherRecyclerView);
        // Row 9 is jalapeños, which store 2 has run out of, so it shows exhausted_topping.
        click(row(toppings, 9), R.id.checkBoxSingleQuantityRelativeLayout);
        assertEquals(menu.getString(R.string.exhausted_topping), message());
        // Unticking the only sauce is refused with sauce_deselection_warning.
        click(row(customize.findViewById(R.id.sauceRecyclerView), 0), R.id.checkBoxSingleQuantityRelativeLayout);
        assertEquals(menu.getString(R.string.sauce_deselection_warning), message());
        // mozzarella and seven more make eight; the ninth is refused
        for (int i = 0; i < 8; i++) {
            // Clicks rows 0 to 7; together with the mozzarella already on the pizza they reach the
            // limit of 8, so the click on row 7 is refused and shows max_toppings_reached
            // formatted with 8.
            click(row(toppings, i), R.id.checkBoxSingleQuantityRelativeLayout);
        }
        assertEquals(String.format(menu.getString(R.string.max_toppings_reached), 8), message());
        assertFalse(((CompoundButton) row(toppings, 7).findViewById(R.id.checkBoxSingleQuantity)).isChecked());
        // a chosen topping's row reused for the exhausted one, then for the chosen one again at
        // the limit: the choice stays, shown full, checked and able to be unchecked
        RecyclerView.ViewHolder chosen = holder(toppings, 1);
        // Binding the exhausted item onto the holder of a chosen topping must not change the count
        // of chosen toppings, which stays 8.
        bind(toppings, chosen, 9);
        assertEquals(8, ((CustomizeActivity) customize).getToppingsSize());
        CompoundButton single = bind(toppings, chosen, 1).findViewById(R.id.checkBoxSingleQuantity);
        // Bound back to row 1 at the limit, the chosen topping is enabled and checked, so it can
        // still be unticked.
        assertTrue(single.isEnabled() && single.isChecked());
        assertEquals(1f, chosen.itemView.findViewById(R.id.itemLinearLayout).getAlpha(), 0);
        assertEquals(8, ((CustomizeActivity) customize).getToppingsSize());
    }

    @Test
    public void reusedMenuCardsShowOnlyTheirOwnProduct() throws Exception {
        Activity menu = menu("basket-menu-rows@example.com", "1", false);
        RecyclerView pizzas = tab(menu, 1);
        // The adapter's items are changed in memory with no notify and no server call; only bind()
        // applies the change to the holder.
        MenuAdapter cards = (MenuAdapter) pizzas.getAdapter();
        // as a server may send them: the Vegetariana sold out, the Carbonara out of its hours and
        // the BBQ Chicken to be made to order
        cards.getItem(3).setExhausted(true);
        cards.getItem(4).setAvailable(false);
        cards.getItem(5).setCustomiseMandatory(true);
        RecyclerView.ViewHolder card = holder(pizzas, 1);
        // The unavailable Carbonara's card shows an empty dough label rather than a label kept
        // from the Margherita bound before it.
        assertEquals("", text(bind(pizzas, card, 4), R.id.spinnerTextView));
        // The Pepperoni's add button is fully opaque after the holder showed the unavailable item.
        assertEquals(1f, bind(pizzas, card, 2).findViewById(R.id.addCartButton).getAlpha(), 0);
        bind(pizzas, card, 3);
        // After the sold-out Vegetariana, the made-to-order card hides the sold-out mark and shows
        // its image fully opaque.
        assertEquals(View.INVISIBLE, bind(pizzas, card, 5).findViewById(R.id.soldOutImageView).getVisibility());
        assertEquals(255, ((ImageView) card.itemView.findViewById(R.id.productImageView)).getImageAlpha());
        bind(pizzas, card, 3);
        // Half-and-half bound after the sold-out card: no sold-out mark, a full image, and its
        // spinner shown.
        View half = bind(pizzas, card, 0);
        assertEquals(View.INVISIBLE, half.findViewById(R.id.soldOutImageView).getVisibility());
        assertEquals(255, ((ImageView) half.findViewById(R.id.productImageView)).getImageAlpha());
        assertEquals(View.VISIBLE, half.findViewById(R.id.spinnerTextView).getVisibility());
        bind(pizzas, card, 2);
        // Half-and-half, bound after the Pepperoni, has no click listener on relativeLayout1.
        assertFalse(bind(pizzas, card, 0).findViewById(R.id.relativeLayout1).hasOnClickListeners());
    }

    @Test
    public void reusedDealRowsShowOnlyTheirOwnStep() throws Exception {
        Activity menu = menu("basket-deal-rows@example.com", "1", false);
        // C5: a Margherita alone, then a drink, then a Pepperoni or a Vegetariana
        click(row(tab(menu, 0), 4), R.id.selectDealButton);
        Activity deals = AppHost.next(menu);
        RecyclerView steps = deals.findViewById(R.id.dealsRecyclerView);
        // the dough chosen for the lone Margherita is the deal's, not the menu's Margherita's
        assertEquals("Голяма 30 см  Тънко", thin(steps, 0));
        // Choosing thin dough inside the deal leaves the app's record of menu pizza doughs empty.
        assertTrue(DominosData.getInstance().getPizzaSelectedDoughs().isEmpty());

        RecyclerView.ViewHolder lone = holder(steps, 0), drink = holder(steps, 1);
        // The lone Margherita's holder, bound to the not yet chosen drink step, shows the
        // deal_select prompt and hides the product view.
        View step = bind(steps, lone, 1);
        assertEquals(View.VISIBLE, step.findViewById(R.id.stepSelect).getVisibility());
        assertEquals(deals.getString(R.string.deal_select), text(step, R.id.stepSelect));
        assertEquals(View.GONE, step.findViewById(R.id.productView).getVisibility());
        // The lone-pizza step has no header click listener, and rebinding the holders back leaves
        // them as they were.
        assertFalse(bind(steps, drink, 0).findViewById(R.id.dealsHeaderLayout).hasOnClickListeners());
        bind(steps, drink, 1);
        bind(steps, lone, 0);
        // Steps 1 and 2 get their first product each before the Pepperoni is made to order.
        pick(deals, 1, 0);
        pick(deals, 2, 0);
        // the Pepperoni to be made to order, on the rows of the Margherita and of the cola
        ((DealsMenuAdapter) steps.getAdapter()).getItem(2).getProducts().get(0).setCustomiseMandatory(true);
        // On the lone Margherita's holder the made-to-order Pepperoni has no click listener, and
        // on the cola's holder its dough spinner is shown.
        assertFalse(bind(steps, lone, 2).findViewById(R.id.relativeLayout1).hasOnClickListeners());
        assertEquals(View.VISIBLE, bind(steps, drink, 2).findViewById(R.id.spinnerTextView).getVisibility());
    }

    @Test
    public void aDealWithAStepNotChosenIsNotAdded() throws Exception {
        Activity menu = menu("basket-deal-step@example.com", "1", false);
        // Only step 0 of the two-step deal gets a pizza.
        Activity deals = deal(menu, 1);
        press(deals, R.id.addCartButton);
        assertFalse(deals.isFinishing());
        // With a step still open the price shows "-", the screen stays, and the basket holds no
        // item.
        assertEquals(lv(deals, "-"), text(deals.getWindow().getDecorView(), R.id.priceTextView));
        assertEquals(0, DominosData.getInstance().countBasketItems());
    }

    @Test
    public void blankCouponCodesAndACouponTheServerRejects() throws Exception {
        ActivityController<BasketActivity> basket = basket("basket-coupon-rules@example.com", 1);
        BasketActivity b = basket.get();
        String empty = b.getString(R.string.this_field_cannot_be_empty);
        // A code of spaces counts as empty and sets the error on the layout.
        coupon(b, "  ");
        assertEquals(empty, ((TextInputLayout) b.findViewById(R.id.couponTextInputLayout)).getError());
        coupon(b, "NOSUCH");
        RecyclerView coupons = b.findViewById(R.id.couponRecyclerView);
        // The server rejects NOSUCH: it is still listed with the server's error text, and the
        // total stays at 13.90.
        AppHost.waitUntil(() -> coupons.getAdapter() != null && coupons.getAdapter().getItemCount() == 1);
        assertEquals("Този код за купон не е валиден.", text(row(coupons, 0), R.id.couponErrorTextView));
        assertEquals(lv(b, "13.90"), total(basket).getText().toString());

        press(b, R.id.couponsFloatingActionButton);
        // A code added before the coupon screen's request returns is listed once it does.
        ActivityController<BasketCouponActivity> screen = Robolectric.buildActivity(BasketCouponActivity.class,
                shadowOf(b).getNextStartedActivity()).create();
        Activity couponScreen = screen.get();
        type(couponScreen, R.id.couponTextInputLayout, "HAND1");
        couponScreen.findViewById(R.id.addCouponFloatingActionButton).performClick();
        screen.start().postCreate(null).resume().visible();
        RecyclerView list = couponScreen.findViewById(R.id.couponRecyclerView);
        AppHost.waitUntil(() -> list.getAdapter() != null);
        // Once the screen's own list arrives, the code added early is the last row.
        assertEquals("HAND1", text(row(list, list.getAdapter().getItemCount() - 1), R.id.couponCodeTextView));
        // A second press with no new code typed shows the empty-field error on the coupon screen.
        press(couponScreen, R.id.addCouponFloatingActionButton);
        assertEquals(empty, ((TextInputLayout) couponScreen.findViewById(R.id.couponTextInputLayout)).getError());
    }

    @Test
    public void invoiceFieldsLeftBlankAreNotSent() throws Exception {
        BasketActivity b = basket("basket-invoice-rules@example.com", 1).get();
        click(b.getWindow().getDecorView(), R.id.invoiceCheckBox);
        press(b, R.id.addInvoiceFloatingActionButton);
        Activity invoice = AppHost.next(b);
        // A name of one space counts as blank, like the fields left untouched.
        type(invoice, R.id.companyNameTextInputLayout, " ");
        press(invoice, R.id.addButton);
        // All four fields show the empty-field error and the screen stays open, so nothing is
        // sent.
        for (int field : new int[]{R.id.taxIdTextInputLayout, R.id.companyNameTextInputLayout,
                R.id.companyAddressTextInputLayout, R.id.companyActivityTextInputLayout}) {
            assertEquals(b.getString(R.string.this_field_cannot_be_empty), ((TextInputLayout) invoice.findViewById(field)).getError());
        }
        assertFalse(invoice.isFinishing());
    }

    @Test
    public void aDeliveryBelowTheServersMinimumOrderIsNotPlaced() throws Exception {
        // Delivery to the saved address in store 1's area, with only the 2.50 cola in the basket.
        Activity menu = menu("basket-minimum@example.com", "1", true);
        click(row(tab(menu, 3), 0), R.id.addCartButton);
        ActivityController<BasketActivity> basket = basket(menu);
        BasketActivity b = basket.get();
        assertEquals(lv(b, "2.50"), total(basket).getText().toString());
        RecyclerView consents = b.findViewById(R.id.consentRecyclerView);
        AppHost.waitUntil(() -> consents.getAdapter() != null);
        // The consent in row 1 is switched on first, so the only thing that blocks the order is
        // the amount.
        click(row(consents, 1), R.id.switchConsent);
        press(b, R.id.completeOrderFloatingActionButton);
        // 2.50 is below the server's minimum of 15.0, so the order is refused with
        // minimum_order_warning formatted with that number.
        assertEquals(String.format(b.getString(R.string.minimum_order_warning), 15.0), message());
    }
}
