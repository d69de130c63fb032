package com.quavebex.dominos.utilities;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.quavebex.dominos.R;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.library.SharedPreferencesStorage;
import com.quavebex.dominos.library.enums.SharedPreferenceKey;

/**
 * Holds one process-wide GoogleApiClient for Google sign-in and routes every outcome to the
 * callback given in the most recent connect call.
 */
public class GooglePlusAccountAccess {

    private static final String TAG = "GooglePlusAccountAccess";

    private static GooglePlusAccountAccess instance;

    private GoogleApiClient mGoogleApiClient;

    private final FragmentActivity activity;

    private GooglePlusTokenCallback googlePlusTokenCallback;

    private static final int GOOGLE_PLUS_LOGIN = 9001;

    /**
     * Later calls return the existing instance, whose client stays bound to the activity that
     * built it, until that activity is destroyed; then the next caller's activity builds a new one.
     */
    public static synchronized GooglePlusAccountAccess getInstance(FragmentActivity activity) {
        if (null == instance || instance.activity.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            instance = new GooglePlusAccountAccess(activity);
        }
        return instance;
    }

    /**
     * enableAutoManage ties the client's connection to the activity's lifecycle, which is why a
     * FragmentActivity is required.
     */
    private GooglePlusAccountAccess(FragmentActivity activity) {
        this.activity = activity;
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getResources().getString(R.string.default_web_client_id))
                .requestEmail()
                .requestProfile()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(activity)
                .enableAutoManage(activity, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        // Connection failures go to whichever callback the latest connect call
                        // stored.
                        googlePlusTokenCallback.onFailure(connectionResult);
                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    /**
     * Make asynchronous call to silentLogin
     *
     * @param activity The parent activity
     * @param googlePlusTokenCallback The google plus token callback to notify success or failure
     */
    public void connect(final Activity activity, final GooglePlusTokenCallback googlePlusTokenCallback) {
        // Stored before the task starts so that the connection-failure listener and all later
        // results reach this callback.
        this.googlePlusTokenCallback = googlePlusTokenCallback;
        // blockingConnect must not run on the main thread, so the connect and sign-in steps run in
        // an AsyncTask.
        new android.os.AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // connect
                mGoogleApiClient.blockingConnect();

                // sign out when applicable
                boolean isGooglePlusLoggedOut = SharedPreferencesStorage.getInstance(activity).get(SharedPreferenceKey.GOOGLE_PLUS_LOG_OUT, false);
                // After signOut or revokeAccess, the default account is cleared before any
                // sign-in. The flag is reset before connect runs again, so the second pass goes to
                // silent sign-in instead of looping.
                if (isGooglePlusLoggedOut) {
                    mGoogleApiClient.clearDefaultAccountAndReconnect()
                            .setResultCallback(new ResultCallback<com.google.android.gms.common.api.Status>() {
                                @Override
                                public void onResult(@NonNull com.google.android.gms.common.api.Status status) {
                                    Log.from(TAG).debug(status.toString());

                                    SharedPreferencesStorage.getInstance(activity)
                                            .set(SharedPreferenceKey.GOOGLE_PLUS_LOG_OUT, false);

                                    connect(activity, googlePlusTokenCallback);
                                }

                            });
                } else {
                    // attempt to sign in silently (no user interaction)
                    silentSignIn(activity);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Process activity result
     *
     * @param requestCode The request code
     * @param resultCode  The result code
     * @param data        The intent data
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Check if this result came from the signIn method (and not silentSignIn)
        if (requestCode == GOOGLE_PLUS_LOGIN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(activity, result);
        }
    }

    /**
     * Handle sign in result
     *
     * @param result The google sign in result
     */
    private void handleSignInResult(Activity activity, GoogleSignInResult result) {
        handleSignInResult(activity, result, false);
    }

    /**
     * Handle sign in result
     *
     * @param result The google sign in result
     * @param isSilentLogin Flag to determine if login is silent. Will retry on failure if true
     */
    private void handleSignInResult(Activity activity, GoogleSignInResult result, boolean isSilentLogin) {
        // Success depends only on a non-null account. isSuccess() is used only for the log line.
        GoogleSignInAccount account = result.getSignInAccount();
        Log.from(this).info("Google SignIn Result: " + (result.isSuccess() ? "success" : "failed"));
        if (null != account) {
            StringBuilder builder = new StringBuilder();
            builder.append("Google account: ").append(account.getDisplayName())
                    .append(", ").append(account.getId())
                    .append(", ").append(account.getEmail());
            Log.from(this).info(builder.toString());
            // Clears the logout flag so the next connect does not clear the default account again.
            SharedPreferencesStorage.getInstance(activity).set(SharedPreferenceKey.GOOGLE_PLUS_LOG_OUT, false);
            googlePlusTokenCallback.onSuccess(account.getIdToken());
        } else {
            // A failed interactive sign-in is reported. A failed silent one falls back to the
            // sign-in screen instead.
            if (!isSilentLogin) {
                googlePlusTokenCallback.onFailure(result.getStatus());
            } else {
                Log.from(this).error("Silent Failure " + result.getStatus());
                // The result of this screen arrives only if the host activity forwards
                // onActivityResult to this class.
                signIn(activity);
            }
        }
    }

    /**
     * Silently attempt to sign in
     * Attempts silent sign-in and fall back to signIn if it fails
     */
    private void silentSignIn(final Activity activity) {
        OptionalPendingResult<GoogleSignInResult> pendingResult = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        // A cached result is handed to the main thread, where the callbacks and the sign-in screen
        // belong. Otherwise the handler runs when the result callback fires.
        if (pendingResult.isDone()) {
            // There's immediate result available.
            Log.from(this).debug("Got cached sign-in");
            final GoogleSignInResult result = pendingResult.get();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleSignInResult(activity, result, true);
                }
            });
        } else {
            // There's no immediate result ready, wait for the async callback.
            pendingResult.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(@NonNull GoogleSignInResult googleSignInResult) {
                    handleSignInResult(activity, googleSignInResult, true);
                }
            });
        }
    }

    /**
     * Attempts sign in with user interaction
     */
    private void signIn(Activity activity) {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        // The request code must match the check in onActivityResult, or the result is ignored.
        activity.startActivityForResult(signInIntent, GOOGLE_PLUS_LOGIN);
    }

    /**
     * Sign user out of Google
     */
    public void signOut(final Activity activity) {
        // The flag is set before the sign-out request, so even if that request throws, the next
        // connect clears the default account.
        SharedPreferencesStorage.getInstance(activity).set(SharedPreferenceKey.GOOGLE_PLUS_LOG_OUT, true);

        try {
            if (null != mGoogleApiClient) {
                Auth.GoogleSignInApi.signOut(mGoogleApiClient)
                        .setResultCallback(new ResultCallback<Status>() {

                    @Override
                    public void onResult(@NonNull Status status) {
                        // Sign-out completion is delivered through onFailure(Status); there is no
                        // separate success callback. Only connect() sets the callback.
                        if (googlePlusTokenCallback != null)
                            googlePlusTokenCallback.onFailure(status);
                    }
                });
            }
        } catch (Exception e) {
            Log.from(this).error(e);
        }
    }

    /**
     *  Sign user out of and revoke all access to our application.
     *  Will be prompted to sign in again to utilize our application
     */
    public void revokeAccess(final Activity activity) {
        try {
            SharedPreferencesStorage.getInstance(activity).set(SharedPreferenceKey.GOOGLE_PLUS_LOG_OUT, true);

            if (null != mGoogleApiClient) {

                Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient)
                        .setResultCallback(new ResultCallback<Status>() {
                            @Override
                            public void onResult(@NonNull Status status) {
                                // Revocation completion is also delivered through
                                // onFailure(Status).
                                if (googlePlusTokenCallback != null)
                                    googlePlusTokenCallback.onFailure(status);
                            }
                        });
            }
        } catch (Exception e) {
            Log.from(this).error(e);
        }
    }


    public interface GooglePlusTokenCallback {

        void onSuccess(String code);

        void onFailure();

        void onFailure(Status status);

        void onFailure(ConnectionResult connectionResult);
    }
}
