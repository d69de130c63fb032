/*
 * Rejects any inserted chunk that contains whitespace: pasting "a b" inserts nothing rather than
 * "ab".
 */
package com.quavebex.dominos.custom;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * This only filters out whitespaces.
 */

public class EmailFilter implements InputFilter {

    @SuppressWarnings("unused")
    private static final String TAG = "EmailFilter";

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        // Only the newly inserted range is scanned; text already in dest is left alone.
        for (int i = start; i < end; i++)
            if (Character.isWhitespace(source.charAt(i)))
                return "";

        // Returning null accepts the insertion unchanged, while the empty string above replaces
        // the whole insertion with nothing.
        return null;
    }
}
