/*
 * Runs the sign-in screen: an email and password login against the REST client, plus buttons that
 * start Facebook, Google Plus or Windows Live sign-in and pass the token they return to
 * SocialLogin.perform. onCreate wires each button to its click method and creates the Facebook
 * callback manager. onActivityResult must feed that manager and the Google Plus helper so provider
 * sign-ins can complete. loginClick checks the fields, shows inline errors and sends the
 * credentials. A success opens delivery method selection, while an unverified account is sent to
 * the verification screen with its credentials saved.
 */
package com.quavebex.dominos;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.quavebex.dominos.custom.DominosActivity;
import com.quavebex.dominos.custom.EmailFilter;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.library.SharedPreferencesStorage;
import com.quavebex.dominos.library.enums.SharedPreferenceKey;
import com.quavebex.dominos.retrofit.DominosRestClient;
import com.quavebex.dominos.retrofit.objects.DominosCallback;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.retrofit.objects.actions.ResponseAction;
import com.quavebex.dominos.retrofit.objects.actions.StatusAction;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;
import com.quavebex.dominos.retrofit.objects.login.CustomerCredentials;
import com.quavebex.dominos.retrofit.objects.login.SocialLogin;
import com.quavebex.dominos.utilities.AnalyticsUtilities;
import com.quavebex.dominos.utilities.FacebookAccountAccess;
import com.quavebex.dominos.utilities.GooglePlusAccountAccess;
import com.quavebex.dominos.utilities.MicrosoftAccountAccess;
import com.microsoft.services.msa.LiveAuthException;
import com.microsoft.services.msa.LiveConnectSession;
import com.microsoft.services.msa.LiveStatus;

public class LoginActivity extends DominosActivity {

    /**
     * Used as the log tag and also returned by getName as this screen's name.
     */
    private static final String TAG = "LoginActivity";

    //Social Login Providers
    private CallbackManager callbackManager;

    /**
     * These view fields must stay non-private because LoginActivity_ViewBinding assigns each one
     * directly by its id.
     */
    @BindView(R.id.emailTextInputEditText)
    TextInputEditText emailEditText;
    @BindView(R.id.passwordTextInputEditText)
    TextInputEditText passwordEditText;

    @BindView(R.id.emailTextInputLayout)
    TextInputLayout emailInputLayout;
    @BindView(R.id.passwordTextInputLayout)
    TextInputLayout passwordInputLayout;

    @BindView(R.id.forgotPasswordButton)
    AppCompatButton forgotPasswordButton;

    @BindView(R.id.loginImageButton)
    AppCompatImageButton loginImageButton;

    @BindView(R.id.loginFacebookImageButton)
    AppCompatImageButton loginFacebookImageButton;

    @BindView(R.id.loginGooglePlusImageButton)
    AppCompatImageButton loginGooglePlusImageButton;

    @BindView(R.id.loginWindowsLiveImageButton)
    AppCompatImageButton loginWindowsLiveImageButton;

    @Override
    public View getAView() {
        // Hands the base class the email input layout as this screen's view.
        return emailInputLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the toolbar lookup, which searches this activity's views
        // by id.
        setContentView(R.layout.activity_login);
        setSupportActionBar(ButterKnife.findById(this, R.id.toolbar));

        enableBackButton();

        // The filter runs on every edit of the email field; the address is still checked by the
        // regex in loginClick.
        emailEditText.setFilters(new InputFilter[]{new EmailFilter()});

        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyboard's Done action on the password field acts as a tap on the login
                // button; returning false leaves the event unconsumed, so the keyboard's default
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    loginImageButton.performClick();
                }
                return false;
            }
        });

        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the forgot-password screen without finishing this one, so going back
                // returns here.
                startActivity(Henson.with(LoginActivity.this).gotoForgotPasswordActivity().build());
            }
        });

        loginImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginClick();
            }
        });

        loginFacebookImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                facebookLoginClick();
            }
        });

        // Social providers are hidden depending on the build's country
        if ("BG".equals("BG") ||
                "Bulgaria".equals("North Cyprus")) {
            // GONE hides the button and frees its layout space; no click listener is attached on
            // this path.
            loginGooglePlusImageButton.setVisibility(View.GONE);
        } else {
            loginGooglePlusImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    googlePlusLoginClick();
                }
            });
        }

        if ("BG".equals("BG") ||
                "BG".equals("RO") ||
                "Bulgaria".equals("North Cyprus")) {
            // Same handling as the Google Plus button: hidden and left without a listener on this
            // path.
            loginWindowsLiveImageButton.setVisibility(View.GONE);
        } else {
            loginWindowsLiveImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    windowsLiveLoginClick();
                }
            });
        }

        //Initiate Facebook Settings
        FacebookAccountAccess.initialize(this);
        // The manager must exist before facebookLoginClick or onActivityResult runs, since both
        // call into it.
        callbackManager = FacebookAccountAccess.newCallbackManagerInstance();

        //Initiate Microsoft Settings
        MicrosoftAccountAccess.setClientId("YOUR_MICROSOFT_CLIENT_ID");
    }

    public void facebookLoginClick() {
        // Each provider click first reports an analytics event, passing the same label three
        // times.
        AnalyticsUtilities.sendToGoogleAnalytics("facebook login", "facebook login", "facebook login", this);

        FacebookAccountAccess.login(this, callbackManager, new FacebookAccountAccess.FacebookAccessTokenCallback() {
            @Override
            public void onSuccess(AccessToken accessToken) {
                // Only the token string goes on; SocialLogin.perform receives this activity along
                // with the provider.
                SocialLogin.perform(SocialLogin.Service.FACEBOOK, accessToken.getToken(), LoginActivity.this);
            }

            @Override
            public void onCancel() {
                // A cancel is only logged; unlike onError, no error message is shown.
                Log.from(TAG).error("Facebook Canceled");
            }

            @Override
            public void onError(FacebookException exception) {
                Log.from(TAG).error(exception);

                showErrorMessage();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Facebook's callback manager only delivers login results when fed here, and the Google
        // Plus helper is given the same result before anything else runs.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        GooglePlusAccountAccess.getInstance(this).onActivityResult(this, requestCode, resultCode, data);

        // A result for request code 12 with RESULT_OK is passed up to the caller as RESULT_OK and
        // this screen closes; any other result leaves it open.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void googlePlusLoginClick() {
        AnalyticsUtilities.sendToGoogleAnalytics("googlePlus login", "googlePlus login", "googlePlus login", this);

        // On success the dialog is left to whatever follows SocialLogin.perform; each of the three
        // failure paths dismisses it before showing the error.
        showProgressDialog();

        GooglePlusAccountAccess.getInstance(this).connect(this, new GooglePlusAccountAccess.GooglePlusTokenCallback() {
            @Override
            public void onSuccess(String token) {

                SocialLogin.perform(SocialLogin.Service.GOOGLE_PLUS, token, LoginActivity.this);
            }

            @Override
            public void onFailure(Status status) {
                dismissProgressDialog();

                Log.from(TAG).error(status.toString());

                showErrorMessage();
            }

            @Override
            public void onFailure(ConnectionResult connectionResult) {
                dismissProgressDialog();

                Log.from(TAG).error(connectionResult.toString());

                showErrorMessage();
            }

            @Override
            public void onFailure() {
                dismissProgressDialog();

                Log.from(TAG).error("Google Plus Failure");

                showErrorMessage();
            }
        });

    }

    public void windowsLiveLoginClick() {
        AnalyticsUtilities.sendToGoogleAnalytics("windowsLive login", "windowsLive login", "windowsLive login", this);

        // Unlike the Google Plus flow, both success and failure dismiss the dialog here, and
        // success does so before SocialLogin.perform runs.
        showProgressDialog(true);

        MicrosoftAccountAccess.login(this, new MicrosoftAccountAccess.LiveConnectionSessionCallback() {
            @Override
            public void onSuccessResult(LiveConnectSession result) {
                dismissProgressDialog();

                SocialLogin.perform(SocialLogin.Service.WINDOWS_LIVE, result.getAccessToken(), LoginActivity.this);
            }

            @Override
            public void onFailureResult(LiveStatus result) {
                dismissProgressDialog();

                Log.from(TAG).error(result.toString());
                showErrorMessage();
            }

            @Override
            public void onFailureResult(LiveAuthException exception) {
                dismissProgressDialog();

                Log.from(TAG).error(exception);
                showErrorMessage();
            }

            @Override
            public void onFailureResult() {
                dismissProgressDialog();

                Log.from(TAG).error("Windows Live Failure");

                showErrorMessage();
            }
        });
    }

    public void loginClick() {
        // The email is trimmed before it is checked and sent; the password is used exactly as
        // typed, spaces included.
        String email = emailEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString();

        boolean shouldProceed = email.length() != 0 && password.length() != 0 && email.matches(".+@.+\\..+");

        // Both fields have their error set or cleared on every tap, so all problems show at once
        // and an error disappears once it is fixed.
        if (email.length() == 0) {
            emailInputLayout.setError(getResources().getString(R.string.this_field_cannot_be_empty));
        } else if (!email.matches(".+@.+\\..+")) {
            emailInputLayout.setError(getResources().getString(R.string.email_is_not_formatted_properly));
        } else {
            emailInputLayout.setError(null);
        }

        if (password.length() == 0) {
            passwordInputLayout.setError(getResources().getString(R.string.this_field_cannot_be_empty));
        } else {
            passwordInputLayout.setError(null);
        }

        // No request is sent unless both fields are filled and the email matches the regex.
        if (shouldProceed) {
            CustomerCredentials credentials = new CustomerCredentials(email, password);
            DominosRestClient.with(this).customerLogin(credentials)
                    .enqueue(new DominosCallback<BaseResponse, DominosActivity>(this, ActionCode.LOGIN) {
                        @Override
                        public void handleSuccessResponse(BaseResponse response) {
                            // Stores the last login type, then opens delivery method selection
                            // with userHasNoAddress true only when the server's action is
                            // ADD_ADDRESS.
                            SharedPreferencesStorage.getInstance(LoginActivity.this).set(SharedPreferenceKey.LAST_LOGIN, "email");

                            Intent gotoDelivery = Henson.with(LoginActivity.this).gotoDeliveryMethodActivity()
                                    .userHasNoAddress(response.getAction() == ResponseAction.ADD_ADDRESS).build();

                            // The game flag from the intent that opened this screen is passed on,
                            // and is false when that intent lacks it.
                            gotoDelivery.putExtra("game", getIntent().getBooleanExtra("game", false));

                            startActivity(gotoDelivery);

                            // RESULT_OK tells the caller that login succeeded before this screen
                            // closes.
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void handleActionInBaseResponse(BaseResponse baseResponse, ActionCode actionCode) {
                            // Only the unverified status paired with the IS_NOT_VERIFIED action is
                            // handled here; every other combination goes to the base handling.
                            if (baseResponse.getStatus() == StatusAction.UNVERIFIED && baseResponse.getAction() == ResponseAction.IS_NOT_VERIFIED) {
                                // Saved login credentials are dropped, and the verification pair
                                // is replaced with the values in the fields, which are read again
                                // when the response arrives rather than taken from the request.
                                SharedPreferencesStorage.getInstance(LoginActivity.this).remove(SharedPreferenceKey.EMAIL);
                                SharedPreferencesStorage.getInstance(LoginActivity.this).remove(SharedPreferenceKey.PASSWORD);

                                SharedPreferencesStorage.getInstance(LoginActivity.this).remove(SharedPreferenceKey.VERIFICATION_EMAIL);
                                SharedPreferencesStorage.getInstance(LoginActivity.this).remove(SharedPreferenceKey.VERIFICATION_PASSWORD);

                                SharedPreferencesStorage.getInstance(LoginActivity.this).set(SharedPreferenceKey.VERIFICATION_EMAIL, emailEditText.getText().toString().trim());
                                SharedPreferencesStorage.getInstance(LoginActivity.this).set(SharedPreferenceKey.VERIFICATION_PASSWORD, passwordEditText.getText().toString());

                                Intent gotoVerificationRequired = Henson.with(LoginActivity.this).gotoVerificationRequiredActivity()
                                        .email(emailEditText.getText().toString().trim()).build();

                                // This screen is not finished, so coming back from verification
                                // lands on the login form again.
                                startActivity(gotoVerificationRequired);
                            } else {
                                super.handleActionInBaseResponse(baseResponse, actionCode);
                            }
                        }
                    });
        }
    }

    @Override
    public void handleActionCode(ActionCode actionCode) {
        // Only LOGIN is acted on, rerunning loginClick with whatever the fields hold at that
        // moment; other codes are ignored.
        if (actionCode == ActionCode.LOGIN) {
            loginClick();
        }
    }

    @Override
    public String getName() {
        return LoginActivity.TAG;
    }
}
