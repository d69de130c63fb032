/*
 * Wraps Facebook SDK login. login registers a callback that forwards results to the caller's
 * FacebookAccessTokenCallback. It then either reuses a valid current token or starts a new login
 * that asks for email and public_profile read permissions. Login results reach the registered
 * callback only when the caller passes activity results to the same CallbackManager.
 */
package com.quavebex.dominos.utilities;

import android.app.Activity;
import android.content.Context;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.quavebex.dominos.library.Log;

import java.util.Arrays;

public class FacebookAccountAccess
{
    private static final String TAG = "FacebookAccountAccess";

    private FacebookAccountAccess()
    {
    }

    public static void initialize(Context context)
    {
        // The context is unused; only SDK debug logging is turned off.
        FacebookSdk.setIsDebugEnabled(false);
    }

    public static CallbackManager newCallbackManagerInstance()
    {
        return CallbackManager.Factory.create();
    }

    public static void login(Activity activity, CallbackManager callbackManager, FacebookAccessTokenCallback facebookAccessTokenCallback)
    {
        /*
         * Register a callback to respond to the user
         */

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>()
        {
            @Override
            public void onSuccess(LoginResult loginResult)
            {

                Log.from(TAG).info("FACEBOOK: Success");
                // The caller is notified before the token is stored as current here.
                facebookAccessTokenCallback.onSuccess(loginResult.getAccessToken());
                AccessToken.setCurrentAccessToken(loginResult.getAccessToken());
            }

            @Override
            public void onCancel()
            {
                facebookAccessTokenCallback.onCancel();
            }

            @Override
            public void onError(FacebookException exception)
            {
                facebookAccessTokenCallback.onError(exception);
                Log.from(TAG).error("FacebookException: " + exception.toString());
            }
        });

        // Three cases. No token starts a fresh login. An expired token is logged out, refreshed
        // asynchronously, and a login is started. A valid token is handed to the caller at once,
        // without the registered callback running.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null)
        {
            Log.from(TAG).info("CurrentAccessToken is NULL !!!");
            // Clears the current login before starting a new one.
            LoginManager.getInstance().logOut();
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email", "public_profile"));
        }
        else if (accessToken.isExpired())
        {
            Log.from(TAG).info("AccessToken not valid");
            LoginManager.getInstance().logOut();
            AccessToken.refreshCurrentAccessTokenAsync();
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email", "public_profile"));
        }
        else
        {
            Log.from(TAG).info("AccessToken Not Expired");
            facebookAccessTokenCallback.onSuccess(accessToken);
        }
    }

    public static void logout()
    {
        LoginManager.getInstance().logOut();
    }

    /**
     * Implemented by callers; onSuccess may run synchronously inside login when a valid token
     * already exists.
     */
    public interface FacebookAccessTokenCallback
    {
        void onSuccess(AccessToken accessToken);

        void onCancel();

        void onError(FacebookException exception);
    }
}
