/*
 * Logs a customer in on the server with a token from a social provider and, on success, moves on
 * to choosing a delivery method. perform sends the provider's type string and the token through
 * DominosRestClient. The success callback stores that type as the last login and opens the
 * delivery method screen, forwarding the caller's game flag. It then finishes the calling activity
 * with RESULT_OK.
 */
package com.quavebex.dominos.retrofit.objects.login;

import android.app.Activity;
import android.content.Intent;

import com.quavebex.dominos.Henson;
import com.quavebex.dominos.custom.DominosActivity;
import com.quavebex.dominos.library.SharedPreferencesStorage;
import com.quavebex.dominos.library.enums.SharedPreferenceKey;
import com.quavebex.dominos.retrofit.DominosRestClient;
import com.quavebex.dominos.retrofit.objects.DominosCallback;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.retrofit.objects.actions.ResponseAction;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;

public class SocialLogin {

    private static final String TAG = SocialLogin.class.getSimpleName();

    public static final int REQUEST_CODE = 12;

    /**
     * Login provider.
     */
    public enum Service {
        /**
         * type is the string passed to customerLogin and saved as the last login; code is a
         * separate int per provider, read through code().
         */
        FACEBOOK("facebook", 100),
        GOOGLE_PLUS("googleplus", 101),
        WINDOWS_LIVE("windowslive", 102);

        private String type;
        private int code;

        Service(String type, int code) {
            this.type = type;
            this.code = code;
        }

        public int code() {
            return code;
        }

        public String type() {
            return type;
        }
    }

    /**
     * This method is used to make query on the server to make login with social card (facebook, gplus)
     *
     * @param serviceType Social card.
     * @param idToken Social token get from social card.
     * @param activity
     */
    public static void perform(final SocialLogin.Service serviceType, String idToken, final DominosActivity activity) {
        // Failures are left to DominosCallback; only handleSuccessResponse is overridden here.
        DominosRestClient
                .with(activity)
                .customerLogin(serviceType.type(), new CustomerCredentials(idToken))
                .enqueue(new DominosCallback<BaseResponse, DominosActivity>(activity, ActionCode.NONE) {
                    @Override
                    public void handleSuccessResponse(BaseResponse response) {
                        // Saved before this activity finishes, so the provider used is still known
                        // on later launches.
                        SharedPreferencesStorage.getInstance(activity).set(SharedPreferenceKey.LAST_LOGIN, serviceType.type);

                        // The delivery screen is told the user has no address exactly when the
                        // server's action is ADD_ADDRESS.
                        Intent intent = Henson.with(activity)
                                .gotoDeliveryMethodActivity()
                                .userHasNoAddress(response.getAction() == ResponseAction.ADD_ADDRESS)
                                .build();

                        // add "game" flag for start BONUS GAME
                        intent.putExtra("game", activity.getIntent().getBooleanExtra("game", false));
                        // The game flag defaults to false when the launching intent did not carry
                        // it.
                        activity.startActivity(intent);
                        // The result is set before finish so that an activity that started this
                        // one for a result receives RESULT_OK.
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                });
    }
}
