package com.quavebex.dominos.custom;

import android.content.Context;

/**
 * The support library's divider, under the name the basket screen uses.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
