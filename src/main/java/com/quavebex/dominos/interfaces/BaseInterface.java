package com.quavebex.dominos.interfaces;

import android.content.Context;

/**
 * Anything that can hand out a Context, such as a screen or a fragment.
 */
public interface BaseInterface {

    Context getContext();
}
