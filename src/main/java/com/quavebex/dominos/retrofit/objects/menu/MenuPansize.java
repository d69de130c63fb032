/*
 * Groups the menu's pan and size definitions with the combined pansize entries; initialize() makes
 * each combined entry resolve its pan and size by name through getPan and getSize, so pans and
 * sizes must be set before it runs.
 */
package com.quavebex.dominos.retrofit.objects.menu;

import android.support.annotation.Nullable;

import java.util.List;

public class MenuPansize {

    private List<Pan> pans;
    private List<Size> sizes;
    private List<Pansize> combined;

    public void initialize() {
        for (Pansize pansize : combined) {
            pansize.initialize(this);
        }
    }

    public List<Pan> getPans() {
        return pans;
    }

    public void setPans(List<Pan> pans) {
        this.pans = pans;
    }

    public List<Size> getSizes() {
        return sizes;
    }

    public void setSizes(List<Size> sizes) {
        this.sizes = sizes;
    }

    public List<Pansize> getCombined() {
        return combined;
    }

    public void setCombined(List<Pansize> combined) {
        this.combined = combined;
    }

    @Nullable
    public Pan getPan(String getPanName) {

        // Linear search by name that returns the first match, or null when no pan has that name.
        for (Pan pan : pans) {

            if(pan.getPan().equals(getPanName))
                return pan;
        }

        return null;
    }

    @Nullable
    public Size getSize(String sizeName) {

        for (Size size : sizes) {

            if(size.getSize().equals(sizeName))
                return size;
        }

        return null;
    }
}
