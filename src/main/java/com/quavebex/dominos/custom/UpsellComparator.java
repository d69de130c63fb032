package com.quavebex.dominos.custom;

import com.quavebex.dominos.retrofit.objects.menu.Product;

import java.util.Comparator;

/**
 * Sorts products by upsell in descending order, so higher values come first.
 */
public class UpsellComparator implements Comparator<Product> {
    @Override
    public int compare(Product lhs, Product rhs) {
        int onsell1 = lhs.getUpsell();
        int onsell2 = rhs.getUpsell();
        if (onsell1 < onsell2)
            return 1;
        else if (onsell1 == onsell2)
            return 0;
        else
            return -1;
    }
}
