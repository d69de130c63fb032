/*
 * Signs a user in to a Microsoft account through a LiveAuthClient and reports the outcome to a
 * caller-supplied callback. The static client id shared by login and logout must be set with
 * setClientId first, since each call builds a fresh LiveAuthClient from it. Logout reports nothing
 * back; it only logs.
 */
package com.quavebex.dominos.utilities;

import android.app.Activity;

import com.quavebex.dominos.library.Log;
import com.microsoft.services.msa.LiveAuthClient;
import com.microsoft.services.msa.LiveAuthException;
import com.microsoft.services.msa.LiveAuthListener;
import com.microsoft.services.msa.LiveConnectSession;
import com.microsoft.services.msa.LiveStatus;

import java.util.Arrays;
import java.util.List;

public class MicrosoftAccountAccess {

    private static final String TAG = "MicrosoftAccountAccess";

    /**
     * Shared by every login and logout call; read without synchronization, so set it before either
     * runs.
     */
    private static String clientId;

    private MicrosoftAccountAccess() {
    }

    public static synchronized void setClientId(String clientId) {
        MicrosoftAccountAccess.clientId = clientId;
    }

    public static void login(final Activity activity, final LiveConnectionSessionCallback liveConnectionSessionCallback) {
        final List<String> scopes = Arrays.asList("wl.signin", "wl.basic", "wl.emails");
        // A new client is built per call, so no session state is kept between logins.
        final LiveAuthClient authClient = new LiveAuthClient(activity, clientId);
        final LiveAuthListener initListener = new LiveAuthListener() {
            @Override
            public void onAuthError(LiveAuthException exception, Object userState) {
                liveConnectionSessionCallback.onFailureResult(exception);
            }

            @Override
            public void onAuthComplete(LiveStatus status, LiveConnectSession session, Object userState) {
                // Any completion status other than CONNECTED is treated as failure and passed
                // through unchanged.
                if (status == LiveStatus.CONNECTED) {
                    Log.from(TAG).info("Access token acquired");
                    liveConnectionSessionCallback.onSuccessResult(session);
                } else {
                    liveConnectionSessionCallback.onFailureResult(status);
                }
            }
        };

        // An IllegalStateException from login is logged and reported through the argument-less
        // failure overload, so the caller still gets an answer.
        try {
            authClient.login(activity, scopes, initListener);
        } catch (IllegalStateException e) {
            Log.from(TAG).error(e);
            liveConnectionSessionCallback.onFailureResult();
        }
    }

    /**
     * Results are only logged; the caller is never notified whether logout succeeded.
     */
    public static void logout(Activity activity) {
        final LiveAuthClient authClient = new LiveAuthClient(activity, clientId);
        authClient.logout(new LiveAuthListener() {
            @Override
            public void onAuthComplete(LiveStatus status, LiveConnectSession session, Object userState) {
                Log.from(TAG).debug("onAuthComplete: " + status + " " + session + " " + userState);
            }

            @Override
            public void onAuthError(LiveAuthException exception, Object userState) {
                Log.from(TAG).error(exception);
            }
        });
    }


    /**
     * login picks the overload by outcome: session when CONNECTED, status for other completions,
     * exception for auth errors, none when login throws.
     */
    public interface LiveConnectionSessionCallback {

        void onSuccessResult(LiveConnectSession session);

        void onFailureResult();

        void onFailureResult(LiveStatus status);

        void onFailureResult(LiveAuthException exception);
    }
}
