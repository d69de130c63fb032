/*
 * Describes one pan and size combination by id, holding the pan and size names from JSON plus the
 * Pan and Size objects those names resolve to. initialize(MenuPansize) performs that resolution,
 * and the name and description getters read through the resolved objects, so they need initialize
 * to have run with names that match.
 */
package com.quavebex.dominos.retrofit.objects.menu;

import com.google.gson.annotations.SerializedName;

public class Pansize {
    @SerializedName("pansize_id")
    private String pansizeId;
    private String size;
    private String pan;
    /**
     * Defaults to true, so an entry whose JSON omits the field stays available when Gson builds it
     * through the no-arg constructor.
     */
    private boolean available = true;

    /**
     * Transient, so not serialized; filled by initialize or the setters.
     */
    private transient Pan panInstance;
    private transient Size sizeInstance;

    public Pansize() {
    }

    public Pansize(Pansize pansize) {
        this.pansizeId = pansize.pansizeId;
        this.size = pansize.size;
        this.pan = pansize.pan;
        this.available = pansize.available;
        // The copy shares the same Pan and Size objects as the source instead of copying them.
        this.panInstance = pansize.panInstance;
        this.sizeInstance = pansize.sizeInstance;
    }

    public String getSizeName(){
        return getSizeInstance().getSizeName();
    }

    public String getPanName(){
        return getPanInstance().getPanName();
    }

    public void initialize(MenuPansize menuPansize) {
        this.panInstance = menuPansize.getPan(this.pan);
        this.sizeInstance = menuPansize.getSize(this.size);
    }

    public Pan getPanInstance() {
        return panInstance;
    }

    public void setPanInstance(Pan panInstance) {
        this.panInstance = panInstance;
    }

    public Size getSizeInstance() {
        return sizeInstance;
    }

    public void setSizeInstance(Size sizeInstance) {
        this.sizeInstance = sizeInstance;
    }

    public String getPansizeId() {
        return pansizeId;
    }

    public void setPansizeId(String pansizeId) {
        this.pansizeId = pansizeId;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getPansizeDescription(){
        // Size name comes first, e.g. size name "Large" and pan name "Thin" give "Large Thin".
        return getSizeName() + " " + getPanName();
    }
}
