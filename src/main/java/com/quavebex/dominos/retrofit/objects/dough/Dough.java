/*
 * Pairs a menu Pansize with the product Spec priced on it; a dough counts as available only when
 * both its pan size and its spec are available.
 */
package com.quavebex.dominos.retrofit.objects.dough;

import com.quavebex.dominos.retrofit.objects.menu.Pansize;
import com.quavebex.dominos.retrofit.objects.menu.Spec;

public class Dough extends Pansize {
    public Spec spec;

    public Dough(Spec spec, Pansize pansize) {
        super(pansize);

        this.spec = spec;
    }

    public boolean equalPansizes(Dough dough) {
        return getPansizeId().equals(dough.getPansizeId());
    }

    @Override
    public boolean isAvailable() {
        return super.isAvailable() && spec.isAvailable();
    }
}
