/*
 * Drives the basket screen end to end under Robolectric, with each test starting from a fresh
 * process whose fake server clock newProcess fixes. The private helpers build on the statically
 * imported basket helpers. form fills the phone and the required consent, page selects a payment
 * tab and waits for its fragment view, and complete presses the order button and confirms. shows
 * and ok wait for an alert and dismiss it. form has to run before complete, because an unticked
 * consent stops the order, as the consent test shows. The tests cover cash and gateway checkout,
 * the tracker without an order, checkout validation and the up-sell dialog.
 */
package com.quavebex.dominos;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.quavebex.dominos.dialogs.UpSellDialog;
import com.quavebex.dominos.library.AnalyticsApplication;
import com.quavebex.dominos.retrofit.DominosRestClient;
import com.quavebex.dominos.retrofit.objects.payment.gateway.CancelOrderRequest;
import com.quavebex.dominos.retrofit.objects.upsell.UpSell;
import com.quavebex.dominos.retrofit.objects.upsell.UpSellProduct;
import com.quavebex.dominos.utilities.DominosData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.quavebex.dominos.BasketJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checkout (cash; the BG build offers no card-on-delivery or PayPal tab), the ePay gateway, saved
 * cards on the ePay tab and order tracking. The minimum order is checked in BasketJobsTest.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {

    @Before
    public void newProcess() throws Exception {
        // A new process for each test keeps basket, session and singleton state from leaking
        // between tests. The server clock is set right after it, so every test starts from the
        // same server time, which the cash test later moves on by two minutes.
        AppHost.newProcess();
        AppHost.server().setNow(LocalDateTime.of(2026, 12, 16, 12, 0));
    }

    @After
    public void settle() throws Exception {
        // Runs after every test; the gateway test also calls it mid-test so pending work finishes
        // before it queries the server directly.
        AppHost.settle();
    }

    /** Types the contact phone and ticks the required consent (row 1) once the consents have loaded. */
    private static void form(BasketActivity b) throws Exception {
        // The phone must be set before complete is pressed. Row 1 of the consent list is the
        // required delivery-terms consent, whose inline error the rules test checks when it is
        // left unticked.
        b.addressPhone.setText("0888123456");
        RecyclerView consents = b.findViewById(R.id.consentRecyclerView);
        // The adapter appears only once the consents have loaded; clicking before that would find
        // no row to tick.
        AppHost.waitUntil(() -> consents.getAdapter() != null);
        click(row(consents, 1), R.id.switchConsent);
    }

    /** Taps the complete button and OK on the confirm dialog. */
    private static void complete(BasketActivity b) throws Exception {
        // The confirm dialog has to be on screen before ok can take its positive button, so the
        // message is checked first.
        press(b, R.id.completeOrderFloatingActionButton);
        assertEquals(b.getString(R.string.confirm_order_message), message());
        ok();
    }

    /** Waits for a dialog with the message. */
    private static void shows(String expected) throws Exception {
        try {
            // If the wait ends in an AssertionError, it is caught so that the assertEquals below
            // reports the expected text next to the dialog's actual message, rather than a bare
            // timeout.
            AppHost.waitUntil(() -> expected.equals(message()), 5000);
        } catch (AssertionError e) {
            assertEquals(expected, message());
        }
    }

    /**
     * The cast fails unless the current dialog is an AlertDialog. The wait on an always-true
     * condition is there only to give queued work a turn before the caller goes on.
     */
    private static void ok() throws Exception {
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitUntil(() -> true);
    }

    /** The page of a payment tab: 0 cash, 1 ePay. */
    private static View page(BasketActivity b, int index) throws Exception {
        ((TabLayout) b.findViewById(R.id.tabLayout)).getTabAt(index).select();
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) b.findViewById(R.id.viewPager)).getAdapter();
        // Returns only once the page's fragment reports a view, so callers can call findViewById
        // on the result straight away.
        AppHost.waitUntil(() -> pages.getItem(index).getView() != null);
        return pages.getItem(index).getView();
    }

    private static String orderId(Activity gateway) {
        // The gateway activity receives its URL as the GatewayData extra; that URL's order_id
        // parameter is the id the gateway test later tries to cancel.
        return Uri.parse(gateway.getIntent().getStringExtra("GatewayData")).getQueryParameter("order_id");
    }

    @Test
    public void cashCheckoutFromTheReminderEmptiesTheBasketSendsThePurchaseAndTracksTheOrder() throws Exception {
        Activity menu = menu("checkout-cash@example.com", "1", false);
        // Row 1 of tab 1 is added once; the purchase hit later reports its revenue as 13.9.
        click(row(tab(menu, 1), 1), R.id.addCartButton);
        await(lv(menu, "13.90"), badge(menu));
        // the basket reminder's notification opens the basket over the menu
        Intent reminder = new Intent(menu, BasketActivity.class).setAction("isFromNotification").putExtra("isFromNotification", true);
        // The menu stays open under this basket and is expected to be finishing together with it
        // once the order goes through.
        BasketActivity b = (BasketActivity) AppHost.start(reminder);
        form(b);
        complete(b);
        shows(b.getString(R.string.completed_order_success));
        ok();
        // Once the success dialog is dismissed, the next activity the basket starts must be the
        // tracker.
        Activity tracker = AppHost.next(b);
        assertEquals(TrackerActivity.class, tracker.getClass());
        assertTrue(b.isFinishing() && menu.isFinishing());
        assertEquals(0, DominosData.getInstance().countBasketItems());
        // The loop keeps the last hit whose product action is purchase. If none was sent, purchase
        // stays null and the asserts below fail with a NullPointerException.
        Map<String, String> purchase = null;
        for (Map<String, String> hit : ((AnalyticsApplication) b.getApplication()).getDefaultTracker().getSentHits()) {
            purchase = "purchase".equals(hit.get("&pa")) ? hit : purchase;
        }
        assertEquals("BGN", purchase.get("&cu"));
        // The basket total 13.90 is sent as 13.9, so the revenue string carries no trailing zero.
        assertEquals("13.9", purchase.get("&tr"));

        await("Поръчката е приета", tracker.findViewById(R.id.trackerStatusTitleTextView));
        assertEquals("В брой", text(tracker.getWindow().getDecorView(), R.id.paymentMethodTextView));
        // Both clocks have to move. The server's clock advances so the order's status changes on
        // the server, and the main looper idles for 30 seconds so the tracker's delayed work runs
        // and the title can move to the next status.
        AppHost.server().advance(Duration.ofMinutes(2));
        shadowOf(tracker.getMainLooper()).idleFor(Duration.ofSeconds(30));
        await("Приготвяне", tracker.findViewById(R.id.trackerStatusTitleTextView));
    }

    @Test
    public void ePayWithASavedCardAndFromTheAddButtonGoesThroughTheGatewayUnpaidOrBackCancels() throws Exception {
        Activity menu = menu("checkout-epay@example.com", "1", false);
        click(row(tab(menu, 1), 1), R.id.addCartButton);
        // The card is stored on the server before the basket opens, so the gateway page's list
        // shows exactly one row, ending in the card's last four digits.
        AppHost.server().addSavedCard("checkout-epay@example.com", "Visa", "4242");
        BasketActivity b = basket(menu).get();
        form(b);
        View epay = page(b, 1);
        RecyclerView cards = epay.findViewById(R.id.paymentsRecyclerView);
        AppHost.waitUntil(() -> cards.getChildCount() == 1);
        assertTrue(text(cards.getChildAt(0), R.id.paymentMethodTextView).endsWith("4242"));
        complete(b);
        // With the gateway tab selected, completing the order opens the gateway activity instead
        // of the success dialog.
        Activity gateway = AppHost.next(b);
        // a WebView loads nothing here: the gateway page's link back to the shop is handed over
        Matcher back = Pattern.compile("href=\"(https://www\\.pizza-shop\\.example[^\"]*)\"").matcher(
                new Scanner(new URL(gateway.getIntent().getStringExtra("GatewayData")).openStream(), "UTF-8").useDelimiter("\\A").next());
        // The \\A delimiter makes next return the whole page as one token; the test fails here if
        // the page holds no link back to the shop.
        assertTrue(back.find());
        WebView web = gateway.findViewById(R.id.webview);
        // The link goes to the gateway's WebViewClient the way a tapped link would, and the basket
        // then has to show the unpaid-and-cancelled message.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back.group(1));
        result(b, gateway);
        shows("Плащането не беше извършено и поръчката беше отказана.");

        // The add button on the gateway page starts a new gateway run; leaving it with back should
        // cancel that order as well.
        click(epay, R.id.addPaymentMethodFloatingActionButton);
        Activity again = AppHost.next(b);
        again.onBackPressed();
        result(b, again);
        // Pending work is flushed first, so the basket's own handling of the back press has run
        // before the test cancels the same order id directly.
        settle();
        // A second cancel is refused with this message, which shows the order no longer waits for
        // payment, while the basket stays open with its one item.
        assertEquals("Тази поръчка вече не очаква плащане.", DominosRestClient.with(b, false)
                .cancelOrder(new CancelOrderRequest(orderId(again))).execute().body().getErrorMessage());
        assertFalse(b.isFinishing());
        assertEquals(1, DominosData.getInstance().countBasketItems());
    }

    @Test
    public void withoutAnOrderTheTrackerFromTheBottomBarShowsStepZero() throws Exception {
        // A fresh account has placed no order, so the tracker shows only the step-zero button, and
        // tapping that button finishes the tracker.
        Activity order = AppHost.signedIn("checkout-noorder@example.com");
        order.findViewById(R.id.relativeLayoutNavTracker).performClick();
        Activity tracker = AppHost.next(order);
        settle();
        assertEquals(View.VISIBLE, tracker.findViewById(R.id.buttonStepZero).getVisibility());
        assertEquals(View.INVISIBLE, tracker.findViewById(R.id.trackerStatusTitleTextView).getVisibility());
        tracker.findViewById(R.id.buttonStepZero).performClick();
        assertTrue(tracker.isFinishing());
    }

    @Test
    public void aRequiredConsentLeftUntickedAndTheEPayTabWithoutACardStopTheOrder() throws Exception {
        BasketActivity b = basket("checkout-rules@example.com", 1).get();
        RecyclerView consents = b.findViewById(R.id.consentRecyclerView);
        AppHost.waitUntil(() -> consents.getAdapter() != null);
        // Pressing complete with row 1 unticked shows the inline consent error and no AlertDialog,
        // so no confirm step begins.
        press(b, R.id.completeOrderFloatingActionButton);
        View terms = row(consents, 1);
        assertEquals(View.VISIBLE, terms.findViewById(R.id.consentError).getVisibility());
        assertEquals("Моля, приемете условията за доставка.", text(terms, R.id.consentError));
        assertFalse(dialog() instanceof AlertDialog);

        click(row(consents, 1), R.id.switchConsent);
        // cash is no online payment: no add button
        assertEquals(View.GONE, page(b, 0).findViewById(R.id.addPaymentMethodFloatingActionButton).getVisibility());
        // The gateway tab with no stored card fails the order with the no-payment-method message,
        // matching checkValidPaymentMethod returning false for a null entry on that tab.
        page(b, 1);
        press(b, R.id.completeOrderFloatingActionButton);
        assertEquals(b.getString(R.string.no_payment_method_found), message());
    }

    @Test
    public void theUpSellOfferHandsOnTheProductSlowlyDraggedToTheMiddleAndLeftOpenDeclinesNothingOnceTheBasketCloses() throws Exception {
        ActivityController<BasketActivity> basket = basket("checkout-upsell@example.com", 1);
        BasketActivity b = basket.get();
        // Product images point at the fake server, under a path made by replacing api/ with
        // images/ in its base URL.
        String img = AppHost.server().baseUrl().replace("api/", "images/");
        // Gson's fromJson on a String reads leniently, so the single-quoted JSON parses; the offer
        // holds two products, Cola then Fanta.
        UpSell offer = new Gson().fromJson("{'title':'+','btn_accept_title':'Yes','btn_decline_title':'No','code':'UP','products':["
                + "{'name':'Cola','img':'" + img + "cola.png'},{'name':'Fanta','img':'" + img + "fanta.png'}]}", UpSell.class);
        // A one-element array lets the lambda record the accepted product; this dialog gets no
        // decline callback.
        UpSellProduct[] accepted = new UpSellProduct[1];
        UpSellDialog.newInstance(offer, null, (product, quantity, code) -> accepted[0] = product)
                .show(b.getSupportFragmentManager(), UpSellDialog.TAG);
        AppHost.waitUntil(() -> dialog() != null && dialog().findViewById(R.id.upSellProductsRecyclerView) != null);
        RecyclerView products = dialog().findViewById(R.id.upSellProductsRecyclerView);
        AppHost.waitUntil(() -> products.getChildCount() == 2);
        long down = SystemClock.uptimeMillis();
        float y = products.getHeight() / 2f;
        // Each row is {action, x, time offset}: the finger goes down at x 200 and moves left to
        // 100 over 3000 ms, and the up event comes at the same point. After that drag, Fanta is
        // the product the accept button hands on.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 200, 0}, {MotionEvent.ACTION_MOVE, 180, 500},
                {MotionEvent.ACTION_MOVE, 120, 1500}, {MotionEvent.ACTION_MOVE, 100, 3000}, {MotionEvent.ACTION_UP, 100, 3000}};
        for (int[] move : moves) {
            products.dispatchTouchEvent(MotionEvent.obtain(down, down + move[2], move[0], move[1], y, 0));
        }
        // Accept is pressed only once the list has stopped scrolling, so the choice reflects where
        // the list settled.
        AppHost.waitUntil(() -> products.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        press(dialog(), R.id.acceptBtn);
        assertEquals("Fanta", accepted[0].getName());

        int[] declined = {0};
        // The second dialog has only a decline callback, counted in declined. It is left open
        // while the basket goes through pause, stop and destroy, and six minutes of idle time
        // afterwards must not fire the decline.
        UpSellDialog.newInstance(offer, () -> declined[0]++, null).show(b.getSupportFragmentManager(), UpSellDialog.TAG);
        AppHost.waitUntil(() -> true);
        basket.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        assertEquals(0, declined[0]);
    }
}
