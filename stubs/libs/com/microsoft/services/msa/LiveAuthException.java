// Stand-in for the Microsoft account (MSA) sign-in SDK, which is not served here: a failed
// sign-in or sign-out.
package com.microsoft.services.msa;

public class LiveAuthException extends RuntimeException {

    public LiveAuthException(String message) {
        super(message);
    }
}
