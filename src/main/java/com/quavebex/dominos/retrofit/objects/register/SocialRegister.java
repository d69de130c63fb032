/*
 * Registers a customer through a social login service. perform sends the token and preference map
 * to customerRegister for the chosen service. On success it records that service as the last
 * login, opens the delivery method screen and finishes the calling activity with RESULT_OK.
 * Service gives each provider the type string used in the request and in storage, plus an int
 * code. Only the success handler is overridden here; other outcomes follow DominosCallback.
 */
package com.quavebex.dominos.retrofit.objects.register;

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

import java.util.Map;

public class SocialRegister {

    private static final String TAG = "SocialRegister";

    public static void perform(final Service service, String token, Map<String, Boolean> preferences,
                               final DominosActivity dominosActivity) {
        DominosRestClient
                .with(dominosActivity)
                .customerRegister(service.type(), new CustomerRegistrationValues(token, preferences))
                .enqueue(new DominosCallback<BaseResponse, DominosActivity>(dominosActivity, ActionCode.NONE) {
                    @Override
                    public void handleSuccessResponse(BaseResponse baseResponse) {
                        // The type string, not the enum constant, is stored under LAST_LOGIN.
                        SharedPreferencesStorage.getInstance(dominosActivity)
                                .set(SharedPreferenceKey.LAST_LOGIN, service.type);

                        Intent intent = Henson.with(dominosActivity)
                                .gotoDeliveryMethodActivity()
                                .userHasNoAddress(baseResponse.getAction() == ResponseAction.ADD_ADDRESS)
                                .build();

                        dominosActivity.startActivity(intent);
                        // The result is set before finish, so whatever launched this activity
                        // receives RESULT_OK when it closes.
                        dominosActivity.setResult(Activity.RESULT_OK);
                        dominosActivity.finish();
                    }
                });
    }


    public enum Service {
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

}
