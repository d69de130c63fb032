// Stand-in for the Microsoft account (MSA) sign-in SDK, which is not served here: the status a
// sign-in or sign-out ends with.
package com.microsoft.services.msa;

public enum LiveStatus {
    CONNECTED,
    NOT_CONNECTED
}
