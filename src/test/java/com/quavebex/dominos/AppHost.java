package com.quavebex.dominos;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, shared by the tests and the start command: the REST server replacement on a
 * loopback port with the app's server setting pointed at it, a fresh app process, the launcher
 * activity and every activity the app starts in turn.
 */
public final class AppHost {

    private static ShopServer server;

    private AppHost() {
    }

    public static synchronized ShopServer server() {
        if (server == null) {
            try {
                server = ShopServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("api.base.url", server.baseUrl());
        }
        return server;
    }

    /** A verified e-mail account on the server: signed up and its verification link opened. */
    public static void customer(String email, String password) throws IOException {
        HttpURLConnection register = (HttpURLConnection) new URL(server().baseUrl() + "customer/register").openConnection();
        register.setRequestMethod("POST");
        register.setRequestProperty("Content-Type", "application/json");
        register.setDoOutput(true);
        register.getOutputStream().write(("{\"email\":\"" + email + "\",\"password\":\"" + password
                + "\",\"repeat_password\":\"" + password + "\",\"first_name\":\"Ivan\",\"last_name\":\"Petrov\","
                + "\"gdpr\":{\"terms\":true}}").getBytes(StandardCharsets.UTF_8));
        register.getInputStream().close();
        new URL(server().verificationLink(email)).openStream().close();
    }

    /** Logs a new verified customer in through Landing and Login; returns DeliveryMethodActivity. */
    public static Activity signedIn(String email) throws Exception {
        customer(email, "secret1");
        return logIn(email);
    }

    /** Logs a customer (password "secret1") in through Landing and Login; returns the next screen. */
    public static Activity logIn(String email) throws Exception {
        Activity landing = next(launch());
        landing.findViewById(R.id.loginImageButton).performClick();
        Activity login = next(landing);
        ((EditText) login.findViewById(R.id.emailTextInputEditText)).setText(email);
        ((EditText) login.findViewById(R.id.passwordTextInputEditText)).setText("secret1");
        login.findViewById(R.id.loginImageButton).performClick();
        return next(login);
    }

    /** Lets the answers still on their way reach this test's screens, not the next test's. */
    public static void settle() throws Exception {
        Field retrofit = Class.forName("com.quavebex.dominos.retrofit.RetrofitClient").getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        final Dispatcher calls = ((OkHttpClient) ((Retrofit) retrofit.get(null)).callFactory()).dispatcher();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return calls.runningCallsCount() == 0;
            }
        });
    }

    /** Empties the app's singletons, as a new process of the app would have them. */
    public static void newProcess() throws Exception {
        String[][] singletons = {
                {"com.quavebex.dominos.utilities.DominosData", "mData"},
                {"com.quavebex.dominos.utilities.GooglePlusAccountAccess", "instance"},
                {"com.quavebex.dominos.library.SharedPreferencesStorage", "mSharedPreferencesStorage"},
                {"com.quavebex.dominos.library.MapData", "mData"},
                {"com.quavebex.dominos.library.FusedLocationAccess", "instance"},
                {"com.quavebex.dominos.retrofit.RetrofitClient", "retrofit"}};
        for (String[] singleton : singletons) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // ButterKnife ignores clicks until its re-enabling post runs; a new process starts enabled.
        Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        server();
        // The lifecycle library's process observer registers its activity callbacks once per
        // process (ProcessLifecycleOwnerInitializer); each app instance here is a new process.
        Field lifecycle = Class.forName("android.arch.lifecycle.LifecycleDispatcher").getDeclaredField("sInitialized");
        lifecycle.setAccessible(true);
        ((AtomicBoolean) lifecycle.get(null)).set(false);
        // Android creates the manifest's content providers (the Facebook SDK's init provider) as
        // the process starts; Robolectric leaves that to the host.
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }

    /** Runs the main looper until the condition holds, while the server answers on its threads. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        waitUntil(condition, 15000);
    }

    public static void waitUntil(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // The app's clock moves on with the real one, so frames and delayed tasks run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity of the manifest's MAIN/LAUNCHER filter. */
    public static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        return start(main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
    }

    /** Creates, starts and resumes the activity that an intent names, as the system does. */
    public static Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Waits until the activity starts another one, then starts that one. */
    public static Activity next(Activity from) throws Exception {
        return next(from, 15000);
    }

    public static Activity next(final Activity from, long millis) throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        }, millis);
        return start(started[0]);
    }
}
