/*
 * Collects name, surname, email and a repeated password, shows inline field errors, and registers
 * the customer through the REST client, or instead registers with a Facebook, Google Plus or
 * Windows Live token. Every registration path first needs the consent list, loaded asynchronously
 * into consentAdapter by getConsents, with its required boxes ticked. Until that load succeeds
 * consentAdapter is null, so each path falls through to showConsentError, which then does nothing.
 * The ticked consents travel with each request as a name-to-boolean map. handleActionCode reruns
 * the signup or the consent load for the action code its callback was tagged with.
 */
package com.quavebex.dominos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.quavebex.dominos.adapters.ConsentAdapter;
import com.quavebex.dominos.custom.DominosActivity;
import com.quavebex.dominos.custom.EmailFilter;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.library.SharedPreferencesStorage;
import com.quavebex.dominos.library.enums.SharedPreferenceKey;
import com.quavebex.dominos.retrofit.DominosRestClient;
import com.quavebex.dominos.retrofit.objects.DominosCallback;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.retrofit.objects.actions.ResponseAction;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;
import com.quavebex.dominos.retrofit.objects.consent.ConsentResponse;
import com.quavebex.dominos.retrofit.objects.register.CustomerRegistrationValues;
import com.quavebex.dominos.retrofit.objects.register.SocialRegister;
import com.quavebex.dominos.utilities.AnalyticsUtilities;
import com.quavebex.dominos.utilities.FacebookAccountAccess;
import com.quavebex.dominos.utilities.GooglePlusAccountAccess;
import com.quavebex.dominos.utilities.MicrosoftAccountAccess;
import com.microsoft.services.msa.LiveAuthException;
import com.microsoft.services.msa.LiveConnectSession;
import com.microsoft.services.msa.LiveStatus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SignupActivity extends DominosActivity {

    private final static String TAG = "SignupActivity";
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.nameTextInputEditText)
    TextInputEditText nameEditText;
    @BindView(R.id.surnameTextInputEditText)
    TextInputEditText surnameEditText;
    @BindView(R.id.emailTextInputEditText)
    TextInputEditText emailEditText;
    @BindView(R.id.passwordTextInputEditText)
    TextInputEditText passwordEditText;
    @BindView(R.id.repeatPasswordInputEditText)
    TextInputEditText repeatPasswordEditText;

    @BindView(R.id.nameTextInputLayout)
    TextInputLayout nameInputLayout;
    @BindView(R.id.surnameTextInputLayout)
    TextInputLayout surnameInputLayout;
    @BindView(R.id.emailTextInputLayout)
    TextInputLayout emailInputLayout;
    @BindView(R.id.passwordTextInputLayout)
    TextInputLayout passwordInputLayout;
    @BindView(R.id.repeatPasswordTextInputLayout)
    TextInputLayout repeatPasswordInputLayout;

    @BindView(R.id.consentRecyclerView)
    RecyclerView consentRecyclerView;
    @BindView(R.id.nextImageButton)
    AppCompatImageButton nextImageButton;
    @BindView(R.id.loginFacebookImageButton)
    AppCompatImageButton loginFacebookImageButton;
    @BindView(R.id.loginGooglePlusImageButton)
    AppCompatImageButton loginGooglePlusImageButton;
    @BindView(R.id.loginWindowsLiveImageButton)
    AppCompatImageButton loginWindowsLiveImageButton;

    /**
     * Null until getConsents succeeds; every login path checks it before reading consent state.
     */
    private ConsentAdapter consentAdapter;
    /**
     * Created in onCreate and fed by onActivityResult, so the Facebook login result reaches the
     * callback registered in facebookLoginClick.
     */
    private CallbackManager callbackManager;
    private MicrosoftAccountAccess microsoftAccountAccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        setSupportActionBar(ButterKnife.findById(this, R.id.toolbar));

        enableBackButton();

        AnalyticsUtilities.sendToGoogleAnalytics("Signup", this);

        consentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Turned off so the consent list scrolls together with the outer ScrollView rather than on
        // its own.
        consentRecyclerView.setNestedScrollingEnabled(false);
        // Asynchronous: taps that arrive before the response still find consentAdapter null and
        // are refused as missing consent.
        getConsents();

        emailEditText.setFilters(new InputFilter[]{new EmailFilter()});

        repeatPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing Done on the last field submits the form as if the next button were
                // tapped; returning false still lets the default Done handling run.
                if (actionId == EditorInfo.IME_ACTION_DONE)
                    nextImageButton.performClick();
                return false;
            }
        });

        nextImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextButtonClick();
            }
        });


        loginFacebookImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                facebookLoginClick();
            }
        });

        // Google Plus login is hidden for these countries
        if ("BG".equals("BG")
                || "Bulgaria".equals("North Cyprus")){
            loginGooglePlusImageButton.setVisibility(View.GONE);
        } else {
            loginGooglePlusImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    googlePlusLoginClick();
                }
            });
        }

        // Windows Live login is hidden for these countries
        if ("BG".equals("BG")
                || "BG".equals("RO")
                || "Bulgaria".equals("North Cyprus")) {
            loginWindowsLiveImageButton.setVisibility(View.GONE);
        } else {
            loginWindowsLiveImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    windowsLiveLoginClick();
                }
            });
        }

        // The SDK is initialized before the CallbackManager is created; facebookLoginClick
        // registers its callback on this manager.
        FacebookAccountAccess.initialize(this);
        callbackManager = CallbackManager.Factory.create();

        MicrosoftAccountAccess.setClientId("YOUR_MSA_CLIENT_ID");
    }

    @Override
    public View getAView() {
        return nameInputLayout;
    }

    public void nextButtonClick(){
        // Name, surname and email are trimmed, but passwords are kept and compared exactly as
        // typed, so leading or trailing spaces count in a password.
        String name = nameEditText.getText().toString().trim();
        String surname = surnameEditText.getText().toString().trim();
        String email = emailEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString();
        String repeatPassword = repeatPasswordEditText.getText().toString();

        boolean registerValid = name.length() != 0 && surname.length() != 0
                && email.matches(".+@.+\\..+") && password.length() != 0 && repeatPassword.length() != 0
                && password.equals(repeatPassword);

        // Each field's error is set or cleared on every tap, so errors from an earlier attempt
        // disappear once the field is fixed.
        if (name.length() == 0) {
            nameInputLayout.setError(getResources().getString(R.string.this_field_cannot_be_empty));
        } else {
            nameInputLayout.setError(null);
        }
        if (surname.length() == 0) {
            surnameInputLayout.setError(getResources().getString(R.string.this_field_cannot_be_empty));
        } else {
            surnameInputLayout.setError(null);
        }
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
        if (repeatPassword.length() == 0) {
            repeatPasswordInputLayout.setError(getResources().getString(R.string.this_field_cannot_be_empty));
        } else {
            repeatPasswordInputLayout.setError(null);
        }
        // Runs after the per-field checks so a mismatch overrides the errors they just cleared;
        // "abc" against "abd" marks both layouts, while an empty field keeps its empty-field
        // error.
        if (password.length() != 0 && repeatPassword.length() != 0) {
            if (!password.equals(repeatPassword)) {
                passwordInputLayout.setError(getResources().getString(R.string.passwords_are_not_the_same));
                repeatPasswordInputLayout.setError(getResources().getString(R.string.passwords_are_not_the_same));
            } else {
                passwordInputLayout.setError(null);
                repeatPasswordInputLayout.setError(null);
            }
        }

        if (registerValid) {
            // A null adapter, meaning the consents have not loaded, is handled the same as
            // unticked required consents.
            if (consentAdapter != null && consentAdapter.checkRequiredAreChecked()) {
                showProgressDialog();
                Map<String,Boolean> consents = new HashMap<>();
                // consentAdapter is already known to be non-null here, so the map always comes
                // from the adapter.
                if (consentAdapter != null)
                    consents = consentAdapter.getTickedByCheckbox();
                // repeatPassword is sent alongside password; the two are equal at this point.
                registerCustomer(new CustomerRegistrationValues(email, password, name, surname, repeatPassword, consents));
            }
            else {
                showConsentError();
            }
        }
    }

    /**
     * The callback is tagged with ActionCode.SIGN_UP, which handleActionCode maps back to
     * nextButtonClick so a retry rereads the form.
     */
    private void registerCustomer(CustomerRegistrationValues customerRegistrationValues) {
        DominosRestClient.with(this)
                .customerRegister(customerRegistrationValues)
                .enqueue(new DominosCallback<BaseResponse,DominosActivity>(this, ActionCode.SIGN_UP) {
                    @Override
                    public void handleSuccessResponse(BaseResponse response) {
                        // IS_NOT_VERIFIED: stored login and verification credentials are removed,
                        // the trimmed email and the untrimmed password become the new verification
                        // pair, and the verification screen opens with that email. This activity
                        // stays open in this branch.
                        if (response.getAction() == ResponseAction.IS_NOT_VERIFIED) {
                            SharedPreferencesStorage.getInstance(SignupActivity.this).remove(SharedPreferenceKey.EMAIL);
                            SharedPreferencesStorage.getInstance(SignupActivity.this).remove(SharedPreferenceKey.PASSWORD);
                            SharedPreferencesStorage.getInstance(SignupActivity.this).remove(SharedPreferenceKey.VERIFICATION_EMAIL);
                            SharedPreferencesStorage.getInstance(SignupActivity.this).remove(SharedPreferenceKey.VERIFICATION_PASSWORD);
                            SharedPreferencesStorage.getInstance(SignupActivity.this).set(SharedPreferenceKey.VERIFICATION_EMAIL, emailEditText.getText().toString().trim());
                            SharedPreferencesStorage.getInstance(SignupActivity.this).set(SharedPreferenceKey.VERIFICATION_PASSWORD, passwordEditText.getText().toString());
                            Intent intent = Henson.with(SignupActivity.this)
                                    .gotoVerificationRequiredActivity()
                                    .email(emailEditText.getText().toString().trim())
                                    .build();
                            startActivity(intent);
                        } else {
                            // Any other action counts as a finished signup. The login type is
                            // stored as "email", and the delivery method screen is told whether
                            // the server's action was ADD_ADDRESS.
                            SharedPreferencesStorage.getInstance(SignupActivity.this).set(SharedPreferenceKey.LAST_LOGIN, "email");
                            Intent intent = Henson.with(SignupActivity.this)
                                    .gotoDeliveryMethodActivity()
                                    .userHasNoAddress(response.getAction() == ResponseAction.ADD_ADDRESS)
                                    .build();
                            startActivity(intent);
                            // Set before finish so the caller of this activity receives RESULT_OK.
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }
                });
    }

    private void getConsents() {
        // Tagged with ActionCode.GDPR so handleActionCode can rerun this load.
        DominosRestClient.with(this).getConsents("").enqueue(new DominosCallback<ConsentResponse, DominosActivity>(SignupActivity.this, ActionCode.GDPR) {
            @Override
            public void handleSuccessResponse(final ConsentResponse response) {
                // Each successful load builds a new adapter from the response's options and title
                // and attaches it. This is also what makes consentAdapter non-null for the login
                // paths.
                consentAdapter = new ConsentAdapter(response.getOptions(), response.getTitle());
                consentRecyclerView.setAdapter(consentAdapter);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every result is passed to both the Facebook CallbackManager and the Google Plus helper,
        // with no filtering on requestCode here.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        GooglePlusAccountAccess.getInstance(SignupActivity.this).onActivityResult(SignupActivity.this, requestCode, resultCode, data);
    }

    public void facebookLoginClick() {
        if (consentAdapter != null && consentAdapter.checkRequiredAreChecked()) {

            AnalyticsUtilities.sendToGoogleAnalytics("facebook login", "facebook login", "facebook login", this);

            // A callback is registered on the shared CallbackManager on every tap and before any
            // login starts, so the result forwarded by onActivityResult reaches it.
            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {

                            Map<String,Boolean> consents = new HashMap<>();
                            if (consentAdapter != null)
                                consents = consentAdapter.getTickedByCheckbox();
                            SocialRegister.perform(SocialRegister.Service.FACEBOOK, loginResult.getAccessToken().getToken(),
                                    consents, SignupActivity.this);
                        }

                        @Override
                        public void onCancel() {
                            // Cancel is only logged; no message is shown to the user.
                            Log.from(TAG).error("Facebook Canceled");
                        }

                        @Override
                        public void onError(FacebookException error) {
                            Log.from(TAG).error(error);
                            showErrorMessage();
                        }
                    });

            // With no token, a fresh login asks for email and public_profile. With an expired
            // token, the user is logged out, a refresh is requested and a fresh login starts. A
            // valid token goes straight to SocialRegister with no login screen.
            AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();

            if (currentAccessToken == null) {
                LoginManager.getInstance().logOut();
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
            } else if (currentAccessToken.isExpired()) {
                LoginManager.getInstance().logOut();
                AccessToken.refreshCurrentAccessTokenAsync();
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
            } else {
                // The adapter is non-null here because of the outer check.
                SocialRegister.perform(SocialRegister.Service.FACEBOOK, currentAccessToken.getToken(),
                        consentAdapter.getTickedByCheckbox(), this);
            }
        } else {
            showConsentError();
        }
    }

    public void googlePlusLoginClick() {
        if (consentAdapter != null && consentAdapter.checkRequiredAreChecked()){

            AnalyticsUtilities.sendToGoogleAnalytics("googlePlus login", "googlePlus login", "googlePlus login", this);

            // Every failure callback dismisses this dialog; the success callback does not dismiss
            // it before handing off to SocialRegister.
            showProgressDialog();
            GooglePlusAccountAccess.getInstance(SignupActivity.this).connect(SignupActivity.this, new GooglePlusAccountAccess.GooglePlusTokenCallback() {
                @Override
                public void onSuccess(String token) {
                    Map<String,Boolean> consents = new HashMap<>();
                    if (consentAdapter != null)
                        consents = consentAdapter.getTickedByCheckbox();
                    SocialRegister.perform(SocialRegister.Service.GOOGLE_PLUS, token, consents, SignupActivity.this);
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
        } else {
            showConsentError();
        }
    }

    public void windowsLiveLoginClick() {
        if (consentAdapter != null && consentAdapter.checkRequiredAreChecked()) {

            AnalyticsUtilities.sendToGoogleAnalytics("windowsLive login", "windowsLive login", "windowsLive login", this);

            showProgressDialog(true);
            MicrosoftAccountAccess.login(SignupActivity.this, new MicrosoftAccountAccess.LiveConnectionSessionCallback() {
                @Override
                public void onSuccessResult(LiveConnectSession session) {
                    // Unlike the Google Plus path, the dialog is dismissed before SocialRegister
                    // runs.
                    dismissProgressDialog();
                    Map<String,Boolean> consents = new HashMap<>();
                    if (consentAdapter != null)
                        consents = consentAdapter.getTickedByCheckbox();

                    SocialRegister.perform(SocialRegister.Service.WINDOWS_LIVE, session.getAccessToken(), consents, SignupActivity.this);
                }

                @Override
                public void onFailureResult(LiveStatus status) {
                    dismissProgressDialog();
                    Log.from(TAG).error(status.toString());
                    showErrorMessage();
                }

                @Override
                public void onFailureResult(LiveAuthException e) {
                    dismissProgressDialog();
                    Log.from(TAG).error(e);
                    showErrorMessage();
                }

                @Override
                public void onFailureResult() {
                    dismissProgressDialog();
                    Log.from(TAG).error("Windows Live Failure");
                    showErrorMessage();
                }
            });
        } else {
            showConsentError();
        }
    }

    /**
     * Does nothing while the consents are still unloaded. Otherwise the adapter shows its error,
     * and the scroll to the bottom is posted so it runs after pending layout.
     */
    private void showConsentError(){
        if (consentAdapter != null) {
            consentAdapter.enableError();
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }

    @Override
    public void handleActionCode(ActionCode actionCode) {
        if(actionCode == ActionCode.SIGN_UP) {
            nextButtonClick();
        } else if (actionCode == ActionCode.GDPR) {
            getConsents();
        }
    }

    @Override
    public String getName() {
        return TAG;
    }
}
