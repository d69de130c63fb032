/*
 * Starts the app: it applies the saved language to the locale and the REST client, starts
 * analytics and app-event logging, then checks Google Play services before going on. If services
 * are available, or once the user resolves the problem and returns RESULT_OK, it logs in with the
 * stored email and password when both exist, otherwise it tries auto-login, and then it deletes
 * the stored pair. The Retrofit callback opens the delivery-method screen for a successful body
 * and the landing screen for every other outcome, and finishes this activity either way.
 */
package com.quavebex.dominos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.quavebex.dominos.custom.DominosActivity;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.library.SharedPreferencesStorage;
import com.quavebex.dominos.library.enums.SharedPreferenceKey;
import com.quavebex.dominos.retrofit.DominosRestClient;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.retrofit.objects.actions.ResponseAction;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;
import com.quavebex.dominos.retrofit.objects.login.CustomerCredentials;
import com.quavebex.dominos.utilities.AnalyticsUtilities;
import com.quavebex.dominos.utilities.DominosData;
import com.quavebex.dominos.utilities.Utilities;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreen extends DominosActivity implements Callback<BaseResponse> {

  /**
   * Request code that links the Play services error dialog to the check in onActivityResult.
   */
  private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
  private static final String TAG = "SplashScreen";
  @BindView(R.id.iprojectLogo) ImageView iprojectLogo;

  @BindView(R.id.background) RelativeLayout background;

  @Override protected void onCreate(Bundle savedInstanceState) {
    if ("BG".equals("NO")) {
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash_screen);
    iprojectLogo.setVisibility(View.VISIBLE);

    if ("BG".equals("NO")) {
      try {
        background.setBackground(
            ContextCompat.getDrawable(this, R.drawable.background_new_norway));
        findViewById(R.id.dominosLogo).setVisibility(View.GONE);
      } catch (RuntimeException e) {
        e.printStackTrace();
      }
    }
    Log.from(this).info("Activity Started");

    // Falls back to "bg" when no language preference has been saved.
    DominosData.getInstance().setLanguage(
        SharedPreferencesStorage.getInstance(this).get(SharedPreferenceKey.LANGUAGE_PREFERENCES, "bg"));
    Utilities.setLocale(this, "en");
    Log.from(this).info("Locale: " + DominosData.getInstance().getLanguage());
    Utilities.setLocale(this, DominosData.getInstance().getLocale());
    // The REST client gets a token derived from the same stored language, so requests use a token
    // for that language.
    DominosRestClient.setLanguage(Utilities.getLanguageToken(DominosData.getInstance().getLanguage()));
    android.util.Log.e("VERSION DOMINOS", BuildConfig.VERSION_NAME);

    // Logs the stored GCM token, or "NOT FOUND" when none is saved.
    Log.from(this).info(SharedPreferencesStorage.getInstance(getApplicationContext()).get(SharedPreferenceKey.GCM_TOKEN_KEY, "NOT FOUND"));
    AnalyticsUtilities.initializeGoogleAnalytics(this);

    // Logs 'install' and 'app activate' App Events.
    AppEventsLogger.activateApp(getApplication());

    GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
    int result = googleAPI.isGooglePlayServicesAvailable(this);
    // Any result other than SUCCESS stops onCreate here. A resolvable error shows a dialog and the
    // launch waits for onActivityResult; otherwise the activity finishes.
    if (result != ConnectionResult.SUCCESS) {
      if (googleAPI.isUserResolvableError(result)) {
        googleAPI.getErrorDialog(this, result,
            PLAY_SERVICES_RESOLUTION_REQUEST).show();
      } else {
        Log.from(this).info("This device is not supported.");
        finish();
      }
      return;
    }
    continueApplicationLaunch();
  }

  private void continueApplicationLaunch() {
    goToNextActivity();
  }

  /**
   * The launch resumes only for the dialog's request code with RESULT_OK; a cancelled resolution
   * leaves the splash screen showing.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == PLAY_SERVICES_RESOLUTION_REQUEST && resultCode == Activity.RESULT_OK) {
      continueApplicationLaunch();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Chooses the login request; both branches report to this activity's onResponse and onFailure.
   */
  private void goToNextActivity() {
    Utilities.migrateV3Applications(this);

    // try to log in with saved customer credentials
    String email = SharedPreferencesStorage.getInstance(this).get(SharedPreferenceKey.EMAIL, "");
    // Both values default to "", so the isEmpty checks below detect a missing entry.
    String password = SharedPreferencesStorage.getInstance(this).get(SharedPreferenceKey.PASSWORD, "");

    if (!email.isEmpty() && !password.isEmpty()) {
      CustomerCredentials customerCredentials = new CustomerCredentials(email, password);
      // The GCM token is cleared before a login with credentials.
      SharedPreferencesStorage.getInstance(getApplicationContext()).set(SharedPreferenceKey.GCM_TOKEN_KEY, "");
      DominosRestClient.with(this, false).customerLogin(customerCredentials).enqueue(this);
    } else {
      DominosRestClient.with(this, false).customerAutoLogin().enqueue(this);
    }

    // The credentials are removed right after the request is enqueued, whatever its result, so the
    // next launch takes the auto-login branch unless something stores them again.
    SharedPreferencesStorage.getInstance(this).remove(SharedPreferenceKey.EMAIL);
    SharedPreferencesStorage.getInstance(this).remove(SharedPreferenceKey.PASSWORD);
  }

  /**
   * Finishing after starting the landing screen keeps the splash screen out of the back stack.
   */
  private void gotoLandingActivity() {
    startActivity(Henson.with(this).gotoLandingActivity().build());
    finish();
  }

  @Override
  public View getAView() {
    return ButterKnife.findById(this, R.id.iprojectLogo);
  }

  /**
   * An HTTP error, a body that reports an error, and a body that is neither erroneous nor
   * successful all go to the landing screen. containsError is checked first, so it wins over
   * isSuccessful.
   */
  @Override public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
    if (response.isSuccessful()) {
      BaseResponse baseResponse = response.body();

      if (baseResponse.containsError()) {
        gotoLandingActivity();
      } else if (baseResponse.isSuccessful()) {
        Log.from(this).error("Successful login");
        // The same ADD_ADDRESS comparison is saved to preferences and passed as userHasNoAddress
        // to the delivery-method screen.
        SharedPreferencesStorage.getInstance(this).set(SharedPreferenceKey.RESPONSEACTION_ADD_ADDRESS, baseResponse.getAction() == ResponseAction.ADD_ADDRESS);
        startActivity(Henson.with(this)
            .gotoDeliveryMethodActivity()
            .userHasNoAddress(baseResponse.getAction() == ResponseAction.ADD_ADDRESS)
            .build());
        setResult(Activity.RESULT_OK);
        finish();
      } else {
        gotoLandingActivity();
      }
    } else {
      gotoLandingActivity();
    }
  }

  /**
   * A transport failure is logged and also ends at the landing screen.
   */
  @Override public void onFailure(Call<BaseResponse> call, Throwable t) {
    Log.from(this).error(t);
    gotoLandingActivity();
  }

  @Override
  public String getName() {
    return TAG;
  }

  @Override
  public void handleActionCode(ActionCode actionCode) {

  }
}
