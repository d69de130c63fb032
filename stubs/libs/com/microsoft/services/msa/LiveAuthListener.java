// Stand-in for the Microsoft account (MSA) sign-in SDK, which is not served here: receives the
// outcome of a sign-in or sign-out.
package com.microsoft.services.msa;

public interface LiveAuthListener {

    void onAuthComplete(LiveStatus status, LiveConnectSession session, Object userState);

    void onAuthError(LiveAuthException exception, Object userState);
}
