/*
 * Builds the doughs one product offers. Each spec whose pan size is available is paired with that
 * Pansize, indexed by size and pan name, and then grouped per size in the pan order PanSizeDough
 * lists. getDefaultDough returns the product's default spec when it is available. Otherwise it
 * returns the first available dough, walking sizes in menu order.
 */
package com.quavebex.dominos.retrofit.objects.dough;

import android.support.annotation.NonNull;

import com.quavebex.dominos.retrofit.objects.menu.Menu;
import com.quavebex.dominos.retrofit.objects.menu.Pansize;
import com.quavebex.dominos.retrofit.objects.menu.Product;
import com.quavebex.dominos.retrofit.objects.menu.Spec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductDough {
    private static final String TAG = ProductDough.class.getSimpleName();

    private PanSizeDough panSizeDough;

    /**
     * Keyed by size name plus pan name, so a second spec on the same combination replaces the
     * first.
     */
    private Map<Key, Dough> doughsMap;

    private Map<String, Dough> doughsIdMap;

    private Map<String, List<Dough>> doughsBySize;

    public ProductDough(Menu menu, Product product) {
        // Initialize panSizeDough
        panSizeDough = menu.getPanSizeDough();

        // Initialize doughsMap
        doughsMap = new HashMap<>();
        doughsIdMap = new HashMap<>();

        // For each spec
        for (Spec spec : product.getSpecs()) {
            // Each spec's pansize id must be present in the menu's index, otherwise pansize is
            // null here.
            Pansize pansize = panSizeDough.getPansizeById(spec.getPansizeId());

            // Specs on unavailable pan sizes are left out of every map, so they can never be
            // offered or chosen as default.
            if (!pansize.isAvailable()) {
                continue;
            }

            // Initialize default spec
            spec.setDefaultSpec(spec.getId().equals(product.getDefaultSpecId()));

            // Create dough
            Dough dough = new Dough(spec, pansize);

            // Add dough
            doughsMap.put(new Key(dough.getSizeName(), dough.getPanName()), dough);
            doughsIdMap.put(dough.getPansizeId(), dough);
        }

        // Set doughsBySize
        doughsBySize = new HashMap<>();

        // For each size
        for (String size : panSizeDough.getPanNamesBySize().keySet()) {
            // Every menu size gets a list, empty when the product has no dough in it, so
            // getDoughsBySizeName gives a list for any size in getPanNamesBySize.
            if (!doughsBySize.containsKey(size)) {
                doughsBySize.put(size, new ArrayList<Dough>());
            }

            // For each pan
            for (String pan : panSizeDough.getPanNamesBySize().get(size)) {
                // Looking up by the pan names from the menu keeps each size's doughs in the menu's
                // pan order rather than spec order.
                Dough dough = doughsMap.get(new Key(size, pan));

                if (dough != null) {
                    doughsBySize.get(size).add(dough);
                }
            }
        }
    }

    @NonNull
    public Dough getDefaultDough() {
        // Try to find default
        for (Dough dough : doughsMap.values()) {
            // Only the spec whose id matched product.getDefaultSpecId in the constructor is marked
            // default; availability is checked again here through both pansize and spec.
            if (dough.spec.isDefaultSpec() && dough.isAvailable()) {
                return dough;
            }
        }

        // Get first available
        for (String size : panSizeDough.getDoughSizes()) {
            // Fallback order is sizes as listed by getDoughSizes, then pans within each size as
            // listed by getPanNamesBySize.
            for (Dough dough : getDoughsBySizeName(size)) {
                if (dough.isAvailable()) {
                    return dough;
                }
            }
        }

        // Reached only when no dough is available, including when the constructor skipped every
        // spec.
        throw new ArrayIndexOutOfBoundsException("No dough found!!!");
    }

    public List<Dough> getDoughsBySizeName(String sizeName) {
        return doughsBySize.get(sizeName);
    }

    /**
     * Value key for doughsMap, equal when both size and pan names are equal.
     */
    public class Key {

        private final String size;
        private final String pan;

        public Key(String size, String pan) {
            this.size = size;
            this.pan = pan;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;

            if (!(o instanceof Key)) return false;

            Key key = (Key) o;

            return size.equals(key.size) && pan.equals(key.pan);
        }

        @Override
        public int hashCode() {
            // Combines both fields as 31 * (31 + size hash) + pan hash, using the same two fields
            // as equals; neither field may be null.
            int result = 31 + size.hashCode();
            result = 31 * result + pan.hashCode();

            return result;
        }
    }
}
