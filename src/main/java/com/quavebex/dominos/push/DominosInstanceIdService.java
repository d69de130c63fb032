/*
 * Runs when Firebase issues a new registration token. The token goes to Facebook's app-events
 * logger for its push notifications, is saved in shared preferences under GCM_TOKEN_KEY, and is
 * then posted to the backend's customer/device endpoint. The post is enqueued asynchronously
 * through Retrofit, and its outcome is only written to the log.
 */
package com.quavebex.dominos.push;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.quavebex.dominos.library.Log;
import com.quavebex.dominos.library.SharedPreferencesStorage;
import com.quavebex.dominos.library.enums.SharedPreferenceKey;
import com.quavebex.dominos.retrofit.DominosRestClient;
import com.quavebex.dominos.retrofit.objects.DeviceRegisterRequest;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DominosInstanceIdService extends FirebaseInstanceIdService {

    private static final String TAG = "DominosInstanceIdService";

    @Override
    public void onTokenRefresh() {

        String token = FirebaseInstanceId.getInstance().getToken();

        Log.from(this).debug("Refreshed token: " + token);

        //set push notification token for facebook
        AppEventsLogger.setPushNotificationsRegistrationId(token);

        // Stored before the network call, so the token is kept locally even when the registration
        // request later fails.
        SharedPreferencesStorage.getInstance(getApplicationContext())
                .set(SharedPreferenceKey.GCM_TOKEN_KEY, token);

        //send token to the server
        registerDevice(token);
    }

    private void registerDevice(String token) {
        DeviceRegisterRequest request = new DeviceRegisterRequest(token);

        // The Application overload is used because a service has no screen on which to show a
        // progress dialog.
        Call<BaseResponse> call = DominosRestClient.with(getApplication())
                .registerDevice(request);
        call.enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                // Both checks must pass: a 2xx status whose body reports failure still logs ERROR.
                if (response.isSuccessful() && response.body().isSuccessful()) {
                    Log.from(TAG).info("SUCCESS");
                } else {
                    Log.from(TAG).info("ERROR");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

                Log.from(TAG).error(t);
            }
        });

    }
}
