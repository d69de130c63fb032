/*
 * Drives the account screens end to end under Robolectric, talking to a server reached through
 * AppHost, and checks both what the screens show and what the server has recorded. Each test
 * starts from AppHost.newProcess, then moves through screens with open, which presses a button and
 * takes the activity that press started. Some helpers reach into the server's private records by
 * reflection (field, customer). Others talk to it straight over HTTP (call, register), as a
 * browser would or to create an account without the sign-up screen. Conditions that depend on
 * server replies are polled with AppHost.waitUntil before the asserts.
 */
package com.quavebex.dominos;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.facebook.internal.WebDialog;
import com.google.gson.JsonObject;
import com.quavebex.dominos.library.SharedPreferencesStorage;
import com.quavebex.dominos.library.enums.SharedPreferenceKey;
import com.quavebex.dominos.retrofit.RetrofitClient;
import com.quavebex.dominos.utilities.DominosData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account and session jobs: sign-up, verification, log-in, password, session, log-out, language, device. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Used for shared preferences, the package manager and granting permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() throws Exception {
        AppHost.newProcess();
    }

    /** A request to the server from outside the app (a browser, a script); gives the answer's text. */
    private static String call(String url, String body) throws IOException {
        // A relative path is joined onto the server's base URL, as "customer/register" is. A full
        // URL, such as a verification link, is used unchanged.
        HttpURLConnection http = (HttpURLConnection) new URL(url.startsWith("http") ? url : AppHost.server().baseUrl() + url).openConnection();
        // Setting doOutput makes HttpURLConnection send a POST with the body. With a null body the
        // request is a GET.
        if (body != null) {
            http.setDoOutput(true);
            http.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException when the reply has an error status, so a rejected
        // request fails the test there.
        try (InputStream in = http.getInputStream()) {
            // The "\A" delimiter makes the Scanner return the whole reply as one token. An empty
            // reply would make next throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /**
     * Creates the account on the server with password secret1 and the terms consent. It never
     * follows the verification link, so the account stays unverified.
     */
    private static void register(String email) throws IOException {
        call("customer/register", "{\"email\":\"" + email + "\",\"password\":\"secret1\",\"repeat_password\":\"secret1\","
                + "\"first_name\":\"Maria\",\"last_name\":\"Ivanova\",\"gdpr\":{\"terms\":true}}");
    }

    /**
     * Given a Class, it reads a static field; otherwise it reads the field of that instance.
     * getDeclaredField looks only at the exact class, not its superclasses, and throws
     * NoSuchFieldException for any other name.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }

    /** The server's record of a customer (shopserver.Accounts.Customer). */
    private static Object customer(String email) throws Exception {
        // Goes from the server's accounts object to its byEmail map, so an unknown e-mail gives
        // null.
        return ((Map<?, ?>) field(field(AppHost.server(), "accounts"), "byEmail")).get(email);
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Clicks first and then asks AppHost for the activity that click started from the given
     * screen.
     */
    private static Activity open(Activity from, int button) throws Exception {
        from.findViewById(button).performClick();
        return AppHost.next(from);
    }

    /**
     * Returns whatever screen the login button leads to, so callers check its class themselves
     * when that matters.
     */
    private static Activity logIn(Activity landing, String email, String password) throws Exception {
        Activity login = open(landing, R.id.loginImageButton);
        type(login, R.id.emailTextInputEditText, email);
        type(login, R.id.passwordTextInputEditText, password);
        return open(login, R.id.loginImageButton);
    }

    private static Activity signUpScreen(Activity landing) throws Exception {
        final Activity signup = open(landing, R.id.signUpImageButton);
        // Waits for more than one row because row 0 is the header. The terms row must exist before
        // terms() reads it.
        AppHost.waitUntil(() -> ((RecyclerView) signup.findViewById(R.id.consentRecyclerView)).getChildCount() > 1);
        type(signup, R.id.nameTextInputEditText, "Maria");
        type(signup, R.id.surnameTextInputEditText, "Ivanova");
        return signup;
    }

    /** The required consent to the terms (row 0 is the header). */
    private static View terms(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.consentRecyclerView)).getChildAt(1);
    }

    /** The app's message dialog once it shows (Play services' own dialogs are of another class). */
    /**
     * The app's newest showing alert. Play services' own "not supported" dialog (a framework
     * AlertDialog) can show after it at any time, so the latest dialog is not always the app's.
     */
    private static AlertDialog alert() throws Exception {
        // A one-element array lets the lambda store the match, since a lambda cannot assign a
        // local variable.
        final AlertDialog[] latest = new AlertDialog[1];
        AppHost.waitUntil(() -> {
            // Cleared on each poll so that a dialog dismissed since the last pass is not returned.
            latest[0] = null;
            for (Dialog shown : ShadowDialog.getShownDialogs())
                if (shown instanceof AlertDialog && shown.isShowing()) latest[0] = (AlertDialog) shown;
            return latest[0] != null;
        });
        return latest[0];
    }

    private static String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static String error(Activity activity, int layout) {
        CharSequence error = ((TextInputLayout) activity.findViewById(layout)).getError();
        // Gives null when the layout shows no error, which the sign-up checks rely on with
        // assertNull.
        return error == null ? null : error.toString();
    }

    @Test
    public void signUpWithEmailLeadsToVerificationRequiredAndMailsTheLink() throws Exception {
        // AppHost.next after launch yields the landing screen, where the sign-up button lives.
        Activity signup = signUpScreen(AppHost.next(AppHost.launch()));
        type(signup, R.id.emailTextInputEditText, "signup@example.com");
        type(signup, R.id.passwordTextInputEditText, "secret1");
        type(signup, R.id.repeatPasswordInputEditText, "secret1");
        ((CompoundButton) terms(signup).findViewById(R.id.switchConsent)).setChecked(true);

        Activity verification = open(signup, R.id.nextImageButton);
        assertEquals(VerificationRequiredActivity.class, verification.getClass());
        assertEquals("signup@example.com", ((TextView) verification.findViewById(R.id.email)).getText().toString());
        // The first mail the server holds for the address must contain the exact link it issued
        // for that account.
        assertTrue(AppHost.server().mails("signup@example.com").get(0).contains(AppHost.server().verificationLink("signup@example.com")));
        // The password stays in preferences after sign-up, so the log-in after verification can
        // use it.
        assertEquals("secret1", SharedPreferencesStorage.getInstance(app).get(SharedPreferenceKey.VERIFICATION_PASSWORD, ""));
    }

    @Test
    public void theOpenedVerificationLinksPageLeadsToWelcomeWhichLogsInWithTheStoredCredentials() throws Exception {
        register("verify@example.com");
        // as sign-up leaves them
        SharedPreferencesStorage.getInstance(app).set(SharedPreferenceKey.VERIFICATION_EMAIL, "verify@example.com");
        SharedPreferencesStorage.getInstance(app).set(SharedPreferenceKey.VERIFICATION_PASSWORD, "secret1");

        // Fetches the page the verification link opens and takes its first href, which is the link
        // leading back into the app.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(call(AppHost.server().verificationLink("verify@example.com"), null));
        assertTrue(link.find());
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link.group(1))).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolves the link the way a browser would, as a BROWSABLE view intent. A null target,
        // when no activity accepts the link, would fail on the next line.
        ResolveInfo target = app.getPackageManager().resolveActivity(view, 0);
        // Starts the resolved activity explicitly, with the link still as the intent's data.
        Activity welcome = AppHost.start(view.setClassName(target.activityInfo.packageName, target.activityInfo.name));
        assertEquals(WelcomeActivity.class, welcome.getClass());

        Activity delivery = open(welcome, R.id.buttonWelcome);
        assertEquals(DeliveryMethodActivity.class, delivery.getClass());
        // The new account has no saved address, and the delivery screen is told so through this
        // extra.
        assertTrue(delivery.getIntent().getBooleanExtra("userHasNoAddress", false));
    }

    @Test
    public void logInWithAWrongPasswordShowsTheServersErrorAndWithAnUnverifiedAccountAsksForVerification() throws Exception {
        register("unverified@example.com");
        Activity login = open(AppHost.next(AppHost.launch()), R.id.loginImageButton);
        type(login, R.id.emailTextInputEditText, "unverified@example.com");
        type(login, R.id.passwordTextInputEditText, "wrong12");
        login.findViewById(R.id.loginImageButton).performClick();
        AlertDialog wrong = alert();
        // The expected text is the server's own message, shown unchanged, not an app string.
        assertEquals("Грешен имейл или парола.", text(wrong));
        // Dismissed so the next alert() call does not find this dialog again.
        wrong.dismiss();

        type(login, R.id.passwordTextInputEditText, "secret1");
        Activity verification = open(login, R.id.loginImageButton);
        assertEquals(VerificationRequiredActivity.class, verification.getClass());
        assertEquals("unverified@example.com", ((TextView) verification.findViewById(R.id.email)).getText().toString());
    }

    /**
     * Runs the Facebook SDK's login screen that a screen started for a result: its web login page
     * can't be reached, so the user goes back, or the page fails to load. The result goes back.
     */
    private static void facebook(Activity from, boolean pageFails) throws Exception {
        // Takes the intent the screen started for a result. The plain started-activity queue also
        // holds that start, so the next line removes it from there too.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).getNextStartedActivity();
        ActivityController<FacebookActivity> controller = Robolectric.buildActivity(FacebookActivity.class, started.intent);
        // Setting the calling activity routes the SDK's result back to the screen that started it.
        shadowOf(controller.get()).setCallingActivity(from.getComponentName());
        FacebookActivity sdk = controller.setup().get();
        WebDialog page = null;
        // Keeps the last WebDialog shown, which is the SDK's login page. If none showed, page
        // stays null and the next step fails.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            page = shown instanceof WebDialog ? (WebDialog) shown : page;
        }
        if (pageFails) {
            // Reads the page's private WebView and reports a host-lookup error to its client, as
            // an unreachable login site would.
            WebView web = (WebView) field(page, "webView");
            WebViewClient client = shadowOf(web).getWebViewClient();
            client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", "https://m.facebook.com/");
        } else {
            // Pressing back on the login page cancels the log-in.
            page.onBackPressed();
        }
        AppHost.waitUntil(sdk::isFinishing);
        // Passes the SDK's result code and data to the starting screen, as its result callback
        // would receive them.
        shadowOf(from).receiveResult(started.intent, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
        AppHost.waitUntil(() -> true);
    }

    @Test
    public void facebookLogInThatFailsShowsAnErrorAndACancelledSignUpStaysOnItsScreen() throws Exception {
        // an installed app has its normal permissions; the SDK's web login checks this one
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        Activity landing = AppHost.next(AppHost.launch());
        Activity login = open(landing, R.id.loginImageButton);
        // Only the Facebook sign-in is offered. The Google and Windows Live buttons are hidden.
        assertEquals(View.GONE, login.findViewById(R.id.loginGooglePlusImageButton).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.loginWindowsLiveImageButton).getVisibility());
        login.findViewById(R.id.loginFacebookImageButton).performClick();
        facebook(login, true);
        // A page that fails to load ends with the generic unknown_error alert, and the login
        // screen stays open.
        assertEquals(login.getString(R.string.unknown_error), text(alert()));
        assertFalse(login.isFinishing());

        // Closing login goes back to the landing screen, where sign-up is opened next.
        login.finish();
        final Activity signup = signUpScreen(landing);
        assertEquals(View.GONE, signup.findViewById(R.id.loginGooglePlusImageButton).getVisibility());
        assertEquals(View.GONE, signup.findViewById(R.id.loginWindowsLiveImageButton).getVisibility());
        signup.findViewById(R.id.loginFacebookImageButton).performClick();
        // the required consent comes first
        assertNull(shadowOf(signup).getNextStartedActivity());
        AppHost.waitUntil(() -> terms(signup).findViewById(R.id.consentError).getVisibility() == View.VISIBLE);
        ((CompoundButton) terms(signup).findViewById(R.id.switchConsent)).setChecked(true);
        // Once the terms consent is on, the same press goes on to the SDK login.
        signup.findViewById(R.id.loginFacebookImageButton).performClick();
        facebook(signup, false);
        assertFalse(signup.isFinishing());
        // A cancelled log-in shows no error alert and leaves sign-up open.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void forgotPasswordMailsANewPasswordAndCloses() throws Exception {
        AppHost.customer("forgot@example.com", "secret1");
        Activity login = open(AppHost.next(AppHost.launch()), R.id.loginImageButton);
        Activity forgot = open(login, R.id.forgotPasswordButton);
        type(forgot, R.id.emailTextInputEditText, "forgot@example.com");
        forgot.findViewById(R.id.forgotPasswordImageButton).performClick();
        AlertDialog sent = alert();
        assertEquals(forgot.getString(R.string.your_new_password_will_be_sent_to_your_email), text(sent));
        // Confirming the alert is what closes the forgot-password screen.
        sent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.waitUntil(forgot::isFinishing);
        // Counts every mail the server holds for the address, not just the new-password one.
        assertEquals(2, AppHost.server().mails("forgot@example.com").size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anEndedSessionIsRenewedAndTheCallRepeatedAndWithoutRememberMeLandingOpensTheLogin() throws Exception {
        AppHost.customer("session@example.com", "secret1");
        // The address is added straight to the server's record, so the address list should show
        // exactly one card.
        JsonObject home = new JsonObject();
        home.addProperty("id", "1");
        home.addProperty("friendly_name", "Home");
        home.addProperty("store_id", "1");
        ((List<JsonObject>) field(customer("session@example.com"), "addresses")).add(home);
        Activity delivery = logIn(AppHost.next(AppHost.launch()), "session@example.com", "secret1");
        AppHost.waitUntil(() -> DominosData.getInstance().getCustomer() != null);

        // With the session gone, loading the addresses must renew it and repeat the call. Seeing
        // the one card proves both happened.
        AppHost.server().expireSessions();
        final Activity select = open(delivery, R.id.deliveryImageButton);
        final RecyclerView addresses = select.findViewById(R.id.addressRecyclerView);
        AppHost.waitUntil(() -> addresses.getChildCount() == 1);

        // the server no longer knows the remember-me cookie either
        OkHttpClient client = (OkHttpClient) ((Retrofit) field(RetrofitClient.class, "retrofit")).callFactory();
        HttpUrl url = HttpUrl.get(AppHost.server().baseUrl());
        // Replacing the remember-me cookie with an unknown value makes the next renewal fail after
        // the sessions expire again.
        client.cookieJar().saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "SHOPREMEMBER=gone; Path=/")));
        AppHost.server().expireSessions();
        addresses.getChildAt(0).findViewById(R.id.addressCardView).performClick();
        // The failed renewal sends the user to landing with session_expired set. Landing then
        // opens login at once instead of waiting for a tap.
        Activity landing = AppHost.next(select);
        assertEquals(LandingActivity.class, landing.getClass());
        assertTrue(landing.getIntent().getBooleanExtra("session_expired", false));
        assertEquals(LoginActivity.class, AppHost.next(landing).getClass());
    }

    @Test
    public void logOutFromProfileClearsTheSessionAndShowsLanding() throws Exception {
        AppHost.customer("logout@example.com", "secret1");
        Activity profile = open(logIn(AppHost.next(AppHost.launch()), "logout@example.com", "secret1"), R.id.relativeLayoutNavProfile);
        Activity landing = open(profile, R.id.logoutButton);
        assertEquals(LandingActivity.class, landing.getClass());
        // After log-out, landing starts no further screen, so no saved session carries the user
        // onward.
        assertNull(shadowOf(landing).getNextStartedActivity());

        // the user reopens the app in the same process
        assertEquals(LandingActivity.class, AppHost.next(AppHost.launch()).getClass());
    }

    @Test
    public void englishOnLandingAndBulgarianInProfileChangeTheScreensAndTheServersTexts() throws Exception {
        AppHost.customer("language@example.com", "secret1");
        // The English flag reloads landing in English, which the menu button text then shows.
        Activity landing = open(AppHost.next(AppHost.launch()), R.id.englishFlagImageButton);
        assertEquals("See the menu", ((TextView) landing.findViewById(R.id.menuButton)).getText().toString());

        Activity profile = open(logIn(landing, "language@example.com", "secret1"), R.id.relativeLayoutNavProfile);
        // The consent title comes from the server's consent list, so it proves the server answers
        // in the chosen language too.
        assertEquals("Your consents", consentTitle(profile));

        // In the profile screen, the native flag leads to the delivery screen, whose title must
        // then be in Bulgarian.
        Activity delivery = open(profile, R.id.nativeFlagImageButton);
        assertEquals("Как искате да получите поръчката си?", ((TextView) delivery.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals("Вашите съгласия", consentTitle(open(delivery, R.id.relativeLayoutNavProfile)));
    }

    private static String consentTitle(Activity profile) throws Exception {
        // Waits for the server's consents to fill in. Row 0 is the header, and its text is the
        // title.
        final RecyclerView consents = profile.findViewById(R.id.consentRecyclerView);
        AppHost.waitUntil(() -> consents.getChildCount() > 0);
        return ((TextView) consents.getChildAt(0)).getText().toString();
    }

    @Test
    public void deliveryMethodRegistersThePhoneWithTheServer() throws Exception {
        AppHost.customer("device@example.com", "secret1");
        logIn(AppHost.next(AppHost.launch()), "device@example.com", "secret1");
        // The device record is made after log-in, once the delivery screen registers the phone, so
        // the test waits for it first.
        AppHost.waitUntil(() -> field(customer("device@example.com"), "device") != null);
        JsonObject device = (JsonObject) field(customer("device@example.com"), "device");
        assertEquals("4.3.0", device.get("app_version").getAsString());
        assertTrue(device.get("model").getAsString().startsWith("Android "));
    }

    @Test
    public void signUpChecksTheEmailThePasswordsAndTheRequiredConsent() throws Exception {
        Activity signup = signUpScreen(AppHost.next(AppHost.launch()));
        type(signup, R.id.passwordTextInputEditText, "secret1");
        type(signup, R.id.repeatPasswordInputEditText, "secret2");
        // With the e-mail empty and the passwords different, a single press shows both errors at
        // once.
        signup.findViewById(R.id.nextImageButton).performClick();
        assertEquals(signup.getString(R.string.this_field_cannot_be_empty), error(signup, R.id.emailTextInputLayout));
        assertEquals(signup.getString(R.string.passwords_are_not_the_same), error(signup, R.id.repeatPasswordTextInputLayout));

        // An address with no dot after the @ is rejected as badly formatted.
        type(signup, R.id.emailTextInputEditText, "checks@example");
        signup.findViewById(R.id.nextImageButton).performClick();
        assertEquals(signup.getString(R.string.email_is_not_formatted_properly), error(signup, R.id.emailTextInputLayout));

        type(signup, R.id.emailTextInputEditText, "checks@example.com");
        type(signup, R.id.repeatPasswordInputEditText, "secret1");
        signup.findViewById(R.id.nextImageButton).performClick();
        // With the fields now valid, only the missing terms consent blocks the press. Its error
        // shows, no screen starts, and the server has no verification link for the address.
        AppHost.waitUntil(() -> terms(signup).findViewById(R.id.consentError).getVisibility() == View.VISIBLE);
        assertNull(error(signup, R.id.emailTextInputLayout));
        assertNull(shadowOf(signup).getNextStartedActivity());
        assertNull(AppHost.server().verificationLink("checks@example.com"));
    }
}
