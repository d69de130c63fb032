/*
 * AlertDialog and AlertDialog.Builder variants whose theme-less constructors use the
 * CustomAlertDialog style, while the others pass their arguments straight to AppCompat.
 */
package com.quavebex.dominos.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.quavebex.dominos.R;

public class DominosAlertDialog extends AlertDialog
{
    protected DominosAlertDialog(Context context)
    {
        super(context, R.style.CustomAlertDialog);
    }

    protected DominosAlertDialog(Context context, int themeResId)
    {
        super(context, themeResId);
    }

    /**
     * This form takes no theme argument, so the CustomAlertDialog style is not applied here.
     */
    protected DominosAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
    }

    public static class Builder extends AlertDialog.Builder
    {
        public Builder(Context context)
        {
            super(context, R.style.CustomAlertDialog);
        }

        public Builder(Context context, int themeResId)
        {
            super(context, themeResId);
        }
    }
}
