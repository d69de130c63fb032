// Stand-in for the Microsoft account (MSA) sign-in SDK, which is not served here: a signed-in
// session and its access token.
package com.microsoft.services.msa;

public class LiveConnectSession {

    private final String accessToken;

    public LiveConnectSession(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
