// Stand-in for the Microsoft account (MSA) sign-in SDK, which is not served here: there is no
// Microsoft account service to reach, so a sign-in ends in an auth error and a sign-out reports
// NOT_CONNECTED.
package com.microsoft.services.msa;

import android.app.Activity;
import android.content.Context;

public class LiveAuthClient {

    private final String clientId;

    public LiveAuthClient(Context context, String clientId) {
        this.clientId = clientId;
    }

    public void login(Activity activity, Iterable<String> scopes, LiveAuthListener listener) {
        listener.onAuthError(new LiveAuthException("Microsoft account sign-in is not available (client " + clientId + ")"), null);
    }

    public void logout(LiveAuthListener listener) {
        listener.onAuthComplete(LiveStatus.NOT_CONNECTED, null, null);
    }
}
