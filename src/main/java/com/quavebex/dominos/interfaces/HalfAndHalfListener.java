package com.quavebex.dominos.interfaces;

import com.quavebex.dominos.retrofit.objects.dough.Dough;

/**
 * Choices made on the half-and-half screen: a pan size, or the half at a position to change.
 */
public interface HalfAndHalfListener {

    void onPanSizeSelected(Dough dough);

    void onChangePizza(int position);
}
