/*
 * Passes orientation and reverse order straight to LinearLayoutManager and changes only one
 * behaviour.
 */
package com.quavebex.dominos.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager without predictive item animations.
 */
public class NpaLinearLayoutManager extends LinearLayoutManager {

    public NpaLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // False makes RecyclerView skip predictive animations and run simple ones instead.
        return false;
    }
}
