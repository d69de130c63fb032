/*
 * Logs the customer in from the welcome screen before moving on. Tapping the welcome button,
 * pressing back and choosing close all call openDeliveryMethod. That method sends either a login
 * with the stored verification email and password or an automatic login, with this activity as the
 * Retrofit callback. A successful reply opens the delivery method screen and finishes. An error
 * reply, HTTP failure or network failure clears the stored credentials and restarts on the landing
 * screen.
 */
package com.quavebex.dominos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavebex.dominos.custom.DominosActivity;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.library.SharedPreferencesStorage;
import com.quavebex.dominos.library.enums.SharedPreferenceKey;
import com.quavebex.dominos.retrofit.DominosRestClient;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.retrofit.objects.actions.ResponseAction;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;
import com.quavebex.dominos.retrofit.objects.login.CustomerCredentials;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelcomeActivity extends DominosActivity implements Callback<BaseResponse> {

    private final static String TAG = "WelcomeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen; it starts the same login as the welcome button.
        openDeliveryMethod();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_close, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_close:
                openDeliveryMethod();
                break;
        }

        // After close starts the login, the selection still falls through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View getAView() {
        return null;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @OnClick(R.id.buttonWelcome)
    public void openDeliveryMethod() {
        String verificationEmail = SharedPreferencesStorage.getInstance(this).get(SharedPreferenceKey.VERIFICATION_EMAIL, "");
        String verificationPassword = SharedPreferencesStorage.getInstance(this).get(SharedPreferenceKey.VERIFICATION_PASSWORD, "");
        // Both stored values must be non-empty to be used; if either one is empty, the auto login
        // call is sent instead.
        if (verificationEmail.isEmpty() || verificationPassword.isEmpty()) {
            DominosRestClient.with(this, false).customerAutoLogin().enqueue(this);
        } else {
            CustomerCredentials customerCredentials = new CustomerCredentials(verificationEmail, verificationPassword);
            // Only the credential path resets the stored GCM token to an empty string before
            // logging in.
            SharedPreferencesStorage.getInstance(getApplicationContext()).set(SharedPreferenceKey.GCM_TOKEN_KEY, "");
            DominosRestClient.with(this, false).customerLogin(customerCredentials).enqueue(this);
        }
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        if (response.isSuccessful()) {
            BaseResponse body = response.body();
            // The error flag is checked before the success flag, and a body with neither flag set
            // also ends on the landing screen.
            if (body.containsError()) {
                gotoLandingActivity();
            } else if (body.isSuccessful()) {
                Log.from(this).error("Successful login");
                // The ADD_ADDRESS action is saved in preferences and also passed as
                // userHasNoAddress, so the delivery screen gets it directly and later code can
                // read it from storage.
                SharedPreferencesStorage.getInstance(this).set(SharedPreferenceKey.RESPONSEACTION_ADD_ADDRESS, body.getAction() == ResponseAction.ADD_ADDRESS);
                startActivity(
                        Henson.with(this)
                                .gotoDeliveryMethodActivity()
                                .userHasNoAddress(body.getAction() == ResponseAction.ADD_ADDRESS)
                                .build()
                );
                // RESULT_OK tells a caller that started this screen for a result that the login
                // succeeded.
                setResult(RESULT_OK);
                finish();
            } else {
                gotoLandingActivity();
            }
        } else {
            gotoLandingActivity();
        }
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        Log.from(this).error(t);
        gotoLandingActivity();
    }

    @Override
    public void handleActionCode(ActionCode actionCode) {

    }

    private void gotoLandingActivity() {
        // With the saved pair removed, the next openDeliveryMethod falls back to auto login
        // instead of retrying the same credentials.
        SharedPreferencesStorage.getInstance(this).remove(SharedPreferenceKey.VERIFICATION_EMAIL);
        SharedPreferencesStorage.getInstance(this).remove(SharedPreferenceKey.VERIFICATION_PASSWORD);
        Intent intent = Henson.with(this).gotoLandingActivity().build();
        intent.putExtra("session_expired", false);
        // NEW_TASK together with CLEAR_TASK starts the landing screen in a fresh task, so back
        // cannot return to this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
