// Stand-in for Firebase Cloud Messaging, served here only in versions that need AndroidX: a push
// message and its data fields.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
