/*
 * Creates an indeterminate ProgressDialog in the ProgressDialog style, showing a string resource
 * as its message, with the caller choosing whether it can be cancelled.
 */
package com.quavebex.dominos.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.quavebex.dominos.R;

public class DominosProgressDialog
{
    @NonNull
    public static ProgressDialog make(@NonNull Context context, @StringRes int messageId, boolean cancelable)
    {
        ProgressDialog dialog = new ProgressDialog(context, R.style.ProgressDialog);

        dialog.setMessage(context.getResources().getString(messageId));

        // On API 22 and below the window background is made transparent.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)
        {
            //noinspection ConstantConditions
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        dialog.setIndeterminate(true);
        dialog.setCancelable(cancelable);
        // Clears any cancel listener, so cancelling only closes the dialog.
        dialog.setOnCancelListener(null);

        return dialog;
    }
}
