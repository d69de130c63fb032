package com.quavebex.dominos.library.enums;

public enum SharedPreferenceKey {

    CRASHED_APPLICATION("crashed"),
    EMAIL("email"),
    PASSWORD("password"),
    VERIFICATION_EMAIL("verification_email"),
    VERIFICATION_PASSWORD("verification_password"),
    LAST_SELECTED_PAYMENT_OBJECT("key_last_selected"),
    LAST_SELECTED_PAYMENT_METHOD("last_payment"),
    PUSH_NOTIFICATION_ACTION("push_notification_action"),
    PUSH_NOTIFICATION_FACEBOOK_ACTION("push_notification_facebook_action"),
    GCM_TOKEN_KEY("gcm_token"),
    LANGUAGE_PREFERENCES("LANGUAGE_PREFERENCES"),
    GOOGLE_PLUS_LOG_OUT("google_plus_log_out"),
    RESPONSEACTION_ADD_ADDRESS("ResponseAction_add_address"),
    NONE(""),
    LAST_LOGIN("last_login"),
    UP_SELL("upsell");

    private String key;

    SharedPreferenceKey(String key) {
        this.key = key;
    }

    /**
     * Returns the constant whose stored key equals the given string, or NONE when nothing matches;
     * a null key also yields NONE, because equals on a non-null key returns false for null.
     */
    public static SharedPreferenceKey findByKey(String key) {
        for (SharedPreferenceKey sp : values()) {
            if (sp.key().equals(key)) {
                return sp;
            }
        }
        return NONE;
    }

    public String key() {
        return key;
    }
}
