/*
 * Indexes a menu's pan-size data once, at construction, into lookups that product doughs are built
 * from: size names and image URLs in menu order, the distinct pan names offered for each size, and
 * each Pansize by its id. Nothing changes after the constructor, and the getters return the
 * internal collections themselves, so callers share them.
 */
package com.quavebex.dominos.retrofit.objects.dough;

import com.quavebex.dominos.retrofit.objects.menu.MenuPansize;
import com.quavebex.dominos.retrofit.objects.menu.Pansize;
import com.quavebex.dominos.retrofit.objects.menu.Size;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PanSizeDough {

    private Map<String, List<String>> panNamesBySize;

    private Map<String, Pansize> panSizeIdMap;

    private List<String> doughSizes;

    private List<String> doughSizesUrl;

    public PanSizeDough(MenuPansize menuPansize) {
        panNamesBySize = new HashMap<>();
        panSizeIdMap = new HashMap<>();
        doughSizes = new ArrayList<>();
        doughSizesUrl = new ArrayList<>();

        // doughSizes and doughSizesUrl are filled together, so index i in one list matches index i
        // in the other.
        for (Size size : menuPansize.getSizes()) {
            doughSizes.add(size.getSizeName());
            doughSizesUrl.add(size.getImageUrl());
        }

        for (Pansize pansize : menuPansize.getCombined()) {
            String sizeName = pansize.getSizeName();
            String panName = pansize.getPanName();

            if (!panNamesBySize.containsKey(sizeName)) {
                panNamesBySize.put(sizeName, new ArrayList<String>());
            }

            // Repeated size/pan combinations add the pan name only once, in first-seen order;
            // combinations (M,A),(M,A),(L,B) give M to [A] and L to [B].
            if (!panNamesBySize.get(sizeName).contains(panName)) {
                panNamesBySize.get(sizeName).add(panName);
            }

            // A later Pansize with the same id replaces the earlier one.
            panSizeIdMap.put(pansize.getPansizeId(), pansize);
        }
    }

    public Map<String, List<String>> getPanNamesBySize() {
        return panNamesBySize;
    }

    public List<String> getDoughSizes() {
        return doughSizes;
    }

    public List<String> getDoughSizesUrl() {
        return doughSizesUrl;
    }

    public Pansize getPansizeById(String pansizeId) {
        return panSizeIdMap.get(pansizeId);
    }
}
