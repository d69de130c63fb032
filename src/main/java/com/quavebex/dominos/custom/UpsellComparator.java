/*
 * Sorts products by descending upsell value: a product with upsell 5 comes before one with 2, and
 * equal values compare as 0.
 */
package com.quavebex.dominos.custom;

import com.quavebex.dominos.retrofit.objects.menu.Product;

import java.util.Comparator;

public class UpsellComparator implements Comparator<Product> {
    @Override
    public int compare(Product lhs, Product rhs) {
        int lhsUpsell = lhs.getUpsell();
        int rhsUpsell = rhs.getUpsell();
        if (lhsUpsell < rhsUpsell)
            return 1;
        else if (lhsUpsell == rhsUpsell)
            return 0;
        else
            return -1;
    }
}
