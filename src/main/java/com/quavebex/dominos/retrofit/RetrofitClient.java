/*
 * Builds one shared Retrofit instance on first use and hands out RetrofitInterface proxies backed
 * by it. The first caller's Context seeds the persistent cookie store, so cookies survive
 * restarts; contexts passed later are ignored. Each request first gets language, country, version
 * and device headers, then passes through ApiHeadersInterceptor.
 */
package com.quavebex.dominos.retrofit;

import android.content.Context;
import android.os.Build;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static Retrofit retrofit;
    private static String language;
    private static final String TAG = "RetrofitClient";

    /**
     * Synchronized so two threads making the first call cannot build two clients.
     */
    private static synchronized Retrofit getClient(Context context) {

        if (retrofit == null) {

            // Add ssl provider to work in old devices.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // On pre-Lollipop devices Play services is asked to update the security provider;
                // if that fails, the stack trace is printed and the client is still built.
                try {

                    ProviderInstaller.installIfNeeded(context);

                } catch (GooglePlayServicesRepairableException e) {

                    e.printStackTrace();

                } catch (GooglePlayServicesNotAvailableException e) {

                    e.printStackTrace();

                }
            }
            PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(),
                    new SharedPrefsCookiePersistor(context));

            OkHttpClient.Builder client = new OkHttpClient.Builder()
                    .cookieJar(cookieJar)
                    .readTimeout(0, TimeUnit.NANOSECONDS);

            client.addInterceptor(new Interceptor() {

                @Override
                public Response intercept(Chain chain) throws IOException {

                    Request original = chain.request();

                    // The language field is read on each request, so setLanguage applies to the
                    // next call without rebuilding the client. It must be set before the first
                    // request, since OkHttp rejects a null header value.
                    Request request = original.newBuilder()
                            .header("Language", language)
                            .header("Country", "Bulgaria")
                            .header("Version", "4.3.0")
                            .header("Device", "Android")
                            .method(original.method(), original.body())
                            .build();
                    return chain.proceed(request);
                }
            });

            // Added after the header interceptor, so it runs second and sees the request with
            // those headers already set.
            client.addInterceptor(new ApiHeadersInterceptor());

            // The base URL must end with a slash for the relative endpoint paths to resolve
            // beneath "api/". The setting api.base.url points the app at another server.
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("api.base.url", "https://www.shop-service.example/api/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client.build())
                    .build();
        }

        return retrofit;
    }

    static void setLanguage(String language) {
        RetrofitClient.language = language;
    }

    static RetrofitInterface getRetrofitInterface(Context context) {
        return getClient(context).create(RetrofitInterface.class);
    }
}
