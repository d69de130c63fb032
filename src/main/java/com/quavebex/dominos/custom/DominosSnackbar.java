/*
 * Factory wrappers around Snackbar.make that apply the app's colors. The background is blue by
 * default or one of the Background set, and the action text is always white. The overloads cover
 * plain text or a string resource, each with or without a chosen background. Colors are resource
 * ids, resolved through ContextCompat against the anchor view's context at creation time.
 */
package com.quavebex.dominos.custom;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.quavebex.dominos.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DominosSnackbar {

    /**
     * These hold color resource ids, not ARGB values, and are resolved only when a snackbar is
     * made.
     */
    public static final int BACKGROUND_COLOR = R.color.blue;
    public static final int BACKGROUND_SUCCESS = R.color.green;
    public static final int BACKGROUND_ERROR = R.color.error_red;
    private static final int ACTION_COLOR = android.R.color.white;

    /**
     * SOURCE retention means lint flags other ints passed as a background, but nothing checks them
     * at run time.
     */
    @IntDef({BACKGROUND_COLOR, BACKGROUND_SUCCESS, BACKGROUND_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Background {
    }

    public static Snackbar make(@NonNull View view, @NonNull CharSequence text, int duration) {
        Snackbar snackbar = Snackbar.make(view, text, duration);
        // getView is the snackbar's root layout, so this replaces its default background.
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(view.getContext(), BACKGROUND_COLOR));
        snackbar.setActionTextColor(ContextCompat.getColor(view.getContext(), ACTION_COLOR));
        return snackbar;
    }

    public static Snackbar make(@NonNull View view, @NonNull CharSequence text, int duration, @Background int backgroundColor) {
        Snackbar snackbar = Snackbar.make(view, text, duration);
        // backgroundColor must be a color resource id; ContextCompat.getColor throws
        // Resources.NotFoundException for an unknown id.
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(view.getContext(), backgroundColor));
        snackbar.setActionTextColor(ContextCompat.getColor(view.getContext(), ACTION_COLOR));
        return snackbar;
    }

    public static Snackbar make(@NonNull View view, @StringRes int id, int duration) {
        Snackbar snackbar = Snackbar.make(view, id, duration);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(view.getContext(), BACKGROUND_COLOR));
        snackbar.setActionTextColor(ContextCompat.getColor(view.getContext(), ACTION_COLOR));
        return snackbar;
    }

    public static Snackbar make(@NonNull View view, @StringRes int id, int duration, @Background int backgroundColor) {
        Snackbar snackbar = Snackbar.make(view, id, duration);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(view.getContext(), backgroundColor));
        snackbar.setActionTextColor(ContextCompat.getColor(view.getContext(), ACTION_COLOR));
        return snackbar;
    }
}
