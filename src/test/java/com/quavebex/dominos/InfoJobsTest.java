/*
 * Drives the info screens, store map, wheel game, push handling and basket reminder under
 * Robolectric, each test from a fresh process. The helpers fetch the fake server's JSON, open the
 * about screen from a signed-in order screen, and build raw touch sequences for taps and swipes.
 * Most expected values are read from the same server the app calls, so the assertions follow the
 * seed data. The reminder test resets ProcessLifecycleOwner's counters by reflection and tracks
 * started activities through ActivityStarts, so that it can stop them all.
 */
package com.quavebex.dominos;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.quavebex.dominos.library.SharedPreferencesStorage;
import com.quavebex.dominos.library.enums.SharedPreferenceKey;
import com.quavebex.dominos.utilities.DominosCodes;
import com.quavebex.dominos.utilities.DominosData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoJobsTest {

    @Before
    public void newProcess() throws Exception {
        AppHost.newProcess();
    }

    private static JsonObject server(String path) throws Exception {
        // Delegates to ProfileJobsTest.call as a GET with no body.
        return ProfileJobsTest.call("GET", path, null, new String[]{""});
    }

    private static Activity about(String email) throws Exception {
        Activity order = AppHost.signedIn(email);
        // The info menu item on the order screen opens the about activity, which next then
        // returns.
        shadowOf(order).clickMenuItem(R.id.action_info);
        return AppHost.next(order);
    }

    private static WebView web(Activity page) {
        return page.findViewById(R.id.webview);
    }

    @Test
    public void aboutOpensPagesAndPdfLinksInTheWebViewSocialPagesAndTheDialer() throws Exception {
        Activity about = about("about@example.com");
        final ViewGroup buttons = about.findViewById(R.id.aboutButtonsHorizontalFlowLayout);
        // Five buttons are expected. Button 0 opens a page, 3 the allergens link and 4 the GDPR
        // link, as checked below.
        AppHost.waitUntil(() -> buttons.getChildCount() == 5);
        JsonObject pages = server("pages");
        JsonObject first = pages.getAsJsonArray("pages").get(0).getAsJsonObject();
        buttons.getChildAt(0).findViewById(R.id.about_button).performClick();
        Activity page = AppHost.next(about);
        assertEquals(first.get("title").getAsString(), ((TextView) page.findViewById(R.id.activityTitle)).getText().toString());
        // The page content reaches the WebView as data with a base URL and is compared with the
        // server's first page.
        assertEquals(first.get("content").getAsString(), shadowOf(web(page)).getLastLoadDataWithBaseURL().data);

        buttons.getChildAt(3).findViewById(R.id.about_button).performClick();
        String allergens = pages.getAsJsonObject("links").getAsJsonObject("Allergens").get("link").getAsString();
        // The allergens link is loaded through the Google Docs embedded viewer, appended unencoded
        // after url=.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + allergens, shadowOf(web(AppHost.next(about))).getLastLoadedUrl());
        buttons.getChildAt(4).findViewById(R.id.about_button).performClick();
        // The GDPR link is checked as the content extra of the next started intent, not as a
        // loaded URL.
        assertEquals(pages.getAsJsonObject("links").getAsJsonObject("Gdpr").get("link").getAsString(),
                shadowOf(about).getNextStartedActivity().getStringExtra("content"));

        ((RecyclerView) about.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.socialButtonImageView).performClick();
        // The first social button starts an intent with the page address as its data; the phone
        // text starts ACTION_DIAL with a tel: URI.
        assertEquals("https://www.facebook.com/shop.example", shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.telephoneNumberTextView).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0700000000", dial.getDataString());
    }

    @Test
    public void storeMapShowsTheStoresAndAMarkersInfoWindowOpensItsSchedule() throws Exception {
        // The permission and a last known GPS fix at the first store's coordinates are set before
        // the map opens, so the user's position matches that store.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        JsonObject center = server("stores").getAsJsonArray("stores").get(0).getAsJsonObject();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(center.get("latitude").getAsDouble());
        here.setLongitude(center.get("longitude").getAsDouble());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Activity about = about("stores@example.com");
        about.findViewById(R.id.storeMapsImageView).performClick();
        Activity map = AppHost.next(about);
        // Stores load asynchronously into the singleton, and the marker taps below need them.
        AppHost.waitUntil(() -> !DominosData.getInstance().getAvailableStores().isEmpty());

        // The camera is on the user, by store 1: its pin stands on the centre of the map.
        View view = map.findViewById(R.id.map);
        int icon = map.getDrawable(R.drawable.icon_dominos_small).getIntrinsicHeight();
        // The first tap, half an icon height above the centre, lands on the pin. The view is then
        // drawn once to an off-screen bitmap. The second tap, an icon height plus 4 pixels above
        // the centre, lands above the pin, where the info window opens.
        tap(view, view.getWidth() / 2, view.getHeight() / 2 - icon / 2);
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        tap(view, view.getWidth() / 2, view.getHeight() / 2 - icon - 4);
        List<String> schedule = new ArrayList<>();
        center.getAsJsonArray("schedule").forEach(line -> schedule.add(line.getAsString()));
        // The dialog text is the store's schedule lines joined by newlines.
        assertEquals(String.join("\n", schedule), ProfileJobsTest.alert());
    }

    private static void tap(View view, int x, int y) {
        // A down at time 0 and an up 50 ms later at the same point make a tap with no movement.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void webViewOpensAConsentLinkThroughTheLinkedSchemeAndAPdfThroughTheViewer() throws Exception {
        Activity profile = ProfileJobsTest.basicInfo("web@example.com");
        TextView terms = ProfileJobsTest.consent(profile, 1).findViewById(R.id.titleConsent);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        Intent link = shadowOf(profile).getNextStartedActivity();
        assertTrue(link.getDataString().startsWith("linkedscheme://"));
        link.setComponent(link.resolveActivity(profile.getPackageManager()));
        Activity page = AppHost.start(link);
        assertEquals("https://docs.google.com/gview?embedded=true&url=https://" + AppHost.server().baseUrl()
                .replaceAll("http://|api/", "") + "docs/bg/gdpr.pdf", shadowOf(web(page)).getLastLoadedUrl());
    }

    /** A press of the given pressure on the wheel, then a swipe right and down. */
    private static void swipe(View wheel, float pressure) {
        for (int i = 0; i <= 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Five events 10 ms apart: a down at (10,10), three moves and an up at (170,170), each
            // 40 pixels further right and down, all carrying the given pressure.
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action, 10 + 40 * i, 10 + 40 * i, pressure, 1, 0, 1, 1, 0, 0));
        }
        // Idling the main looper lets the game react before the caller checks the alert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity game(String email) throws Exception {
        // The game is started over a signed-in order screen through the Henson builder.
        return AppHost.start(Henson.with(AppHost.signedIn(email)).gotoGameActivity().build());
    }

    @Test
    public void gameCodeAndSwipeSpinTheWheelToTheServersMessageAndTheSliderShowsWhereTheCodeIs() throws Exception {
        Activity game = game("game@example.com");
        ((EditText) game.findViewById(R.id.codeInputEditText)).setText("20261216");
        // A full-pressure swipe with a code entered spins the wheel. The server's message opens
        // the alert, and the FREECOLA coupon then shows among the customer's coupons.
        swipe(game.findViewById(R.id.imageRotating), 1f);
        assertTrue(ProfileJobsTest.alert().startsWith("Поздравления!"));
        assertTrue(ProfileJobsTest.call("GET", "customer/coupons", null, ProfileJobsTest.session("game@example.com", "secret1"))
                .toString().contains("FREECOLA"));

        game.findViewById(R.id.findCodeTextView).performClick();
        Activity slider = AppHost.next(game);
        // The slider that shows where the code is has two pages.
        assertEquals(2, ((ViewPager) slider.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void gameLeftWhileTheWheelSpinsShowsNoResult() throws Exception {
        Activity game = game("game-left@example.com");
        ((EditText) game.findViewById(R.id.codeInputEditText)).setText("20261218");
        View wheel = game.findViewById(R.id.imageRotating);
        // The user swipes and leaves at once; the answer still spins the wheel to its stop.
        new Handler(Looper.getMainLooper()).post(game::finish);
        // finish is posted before the swipe, so it runs when swipe idles the looper, right after
        // the touch events.
        swipe(wheel, 1f);
        // The wait ends once the wheel has turned 1080 degrees, three full turns; after that, no
        // dialog that was shown may still be showing.
        AppHost.waitUntil(() -> wheel.getRotation() >= 1080);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void gameAsksForTheCodeFirstAndForAFirmerPress() throws Exception {
        Activity game = game("gamecheck@example.com");
        // Without a code, the swipe gets the enter-code alert. With a code but pressure 0.1 it
        // gets the try-harder alert, while pressure 1 is accepted in the other tests.
        swipe(game.findViewById(R.id.imageRotating), 1f);
        assertEquals(game.getString(R.string.game_enter_code_first), ProfileJobsTest.alert());
        ((EditText) game.findViewById(R.id.codeInputEditText)).setText("20261217");
        swipe(game.findViewById(R.id.imageRotating), 0.1f);
        assertEquals(game.getString(R.string.game_try_harder), ProfileJobsTest.alert());
    }

    @Test
    public void pushMessagesPostNotificationsThatOpenTheAppAndTheTracker() throws Exception {
        AppHost.signedIn("push@example.com");
        // The push library hands each push to the service that Android resolves for its action.
        Application app = RuntimeEnvironment.getApplication();
        // Resolving the MESSAGING_EVENT action within the app's package finds its
        // FirebaseMessagingService subclass, which setupService creates and takes through
        // onCreate.
        ResolveInfo resolved = app.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        FirebaseMessagingService service = Robolectric.setupService(
                Class.forName(resolved.serviceInfo.name).asSubclass(FirebaseMessagingService.class));
        Map<String, String> facebookData = new HashMap<>();
        // A push carrying fb_push_payload is treated as its own kind. It is posted with id 2222 on
        // a channel that exists, and its data is stored under PUSH_NOTIFICATION_FACEBOOK_ACTION.
        facebookData.put("fb_push_payload", "{}");
        facebookData.put("title", "Deal of the day");
        facebookData.put("body", "Two pizzas for one");
        service.onMessageReceived(new RemoteMessage(facebookData));
        Map<String, String> data = new HashMap<>();
        // A plain data push with action tracker is posted with id 1111, with _msg as its text.
        data.put("_msg", "Your pizza is on its way");
        data.put("title", "Order");
        data.put("action", "tracker");
        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification facebook = shadowOf(manager).getNotification(2222);
        assertEquals("Deal of the day", shadowOf(facebook).getContentTitle());
        assertEquals("Two pizzas for one", shadowOf(facebook).getContentText());
        assertNotNull(manager.getNotificationChannel(facebook.getChannelId()));
        assertTrue(SharedPreferencesStorage.getInstance(app)
                .get(SharedPreferenceKey.PUSH_NOTIFICATION_FACEBOOK_ACTION, "").contains("fb_push_payload"));
        Notification push = shadowOf(manager).getNotification(1111);
        assertEquals("Your pizza is on its way", shadowOf(push).getContentText());
        // The saved intent behind the notification opens the splash, which goes on to the order
        // screen and then, because of the action, to the tracker.
        Activity splash = AppHost.start(shadowOf(push.contentIntent).getSavedIntent());
        assertEquals(SplashScreen.class, splash.getClass());
        Activity order = AppHost.next(splash);
        assertEquals(TrackerActivity.class, AppHost.next(order).getClass());
    }

    @Test
    public void basketReminderComesFiveMinutesAfterTheAppStopsWithItemsAndOpensTheBasket() throws Exception {
        // One process lifecycle serves every test of this JVM; a new process starts it afresh.
        for (String field : new String[]{"mStartedCounter", "mResumedCounter", "mPauseSent", "mStopSent"}) {
            // The counters are set to 0 and the pause and stop flags to true, the state of a
            // process with no started activity, so the coming start counts as the app entering the
            // foreground.
            Field counter = ProcessLifecycleOwner.class.getDeclaredField(field);
            counter.setAccessible(true);
            counter.set(ProcessLifecycleOwner.get(), field.endsWith("Sent") ? (Object) true : (Object) 0);
        }
        final List<Activity> started = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        // ActivityStarts keeps the list of started activities, so the test can later stop exactly
        // those.
        app.registerActivityLifecycleCallbacks(new ActivityStarts(started));
        // With auto-scheduling on, the shadow alarm manager fires alarms as the looper's clock
        // passes their time, which the idleFor calls below rely on.
        ShadowAlarmManager.setAutoSchedule(true);
        AppHost.server().setNow(LocalDateTime.of(2026, 12, 16, 12, 0));
        Activity order = AppHost.signedIn("reminder@example.com");
        Activity menu = AppHost.start(Henson.with(order).gotoMenuActivity().justShowMenu(false)
                .orderType(DominosCodes.DeliveryMethod.CARRY_OUT).storeId("1").time("NOW").build());
        final ViewGroup pages = menu.findViewById(R.id.viewPager);
        final View[] add = new View[1];
        // Scans every loaded page and row for a visible add button, keeping the last one found,
        // and waits until there is one.
        AppHost.waitUntil(() -> {
            for (int page = 0; page < pages.getChildCount(); page++) {
                ViewGroup products = pages.getChildAt(page).findViewById(R.id.menuRecyclerView);
                for (int row = 0; products != null && row < products.getChildCount(); row++) {
                    View button = products.getChildAt(row).findViewById(R.id.addCartButton);
                    add[0] = button != null && button.getVisibility() == View.VISIBLE ? button : add[0];
                }
            }
            return add[0] != null;
        });
        add[0].performClick();
        // The click reaches the basket asynchronously; the reminder is checked only once the
        // basket holds one item.
        AppHost.waitUntil(() -> DominosData.getInstance().countBasketItems() == 1);

        // The user leaves the app: every activity stops.
        for (Activity activity : new ArrayList<>(started)) {
            // Pause comes before stop, as on a real device. The loop walks a copy because each
            // stop removes the activity from started in onActivityStopped.
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // Once every activity has stopped and one second has passed, an elapsed-realtime wakeup
        // alarm is pending.
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // After 1 second plus four minutes there is still no notification. One more minute brings
        // notification 10, whose text ends with the basket message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertEquals(0, shadowOf(manager).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Notification reminder = shadowOf(manager).getNotification(10);
        assertTrue(shadowOf(reminder).getContentText().toString().endsWith(app.getString(R.string.basket_notification)));

        // Tapping the notification starts the basket with isFromNotification set, the same intent
        // CheckoutJobsTest builds by hand, and the basket stays open.
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        assertTrue(tap.getBooleanExtra("isFromNotification", false));
        Activity basket = AppHost.start(tap);
        assertEquals(BasketActivity.class, basket.getClass());
        assertFalse(basket.isFinishing());
    }

    /**
     * Mirrors the set of started but not yet stopped activities into the shared list; the other
     * callbacks do nothing.
     */
    private static class ActivityStarts implements Application.ActivityLifecycleCallbacks {
        final List<Activity> started;

        ActivityStarts(List<Activity> started) {
            this.started = started;
        }

        public void onActivityStarted(Activity activity) {
            started.add(activity);
        }

        public void onActivityStopped(Activity activity) {
            started.remove(activity);
        }

        public void onActivityCreated(Activity activity, Bundle state) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle state) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    }
}
