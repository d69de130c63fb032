/*
 * RecyclerView whose measured height never exceeds maxHeight pixels, 500 by default, while still
 * shrinking to fit fewer items.
 */
package com.quavebex.dominos.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MaxSizeRecyclerView extends RecyclerView {

    /**
     * A raw pixel value, not dp, so the same number covers less screen on denser displays.
     */
    private int maxHeight = 500;

    public MaxSizeRecyclerView(Context context) {
        super(context);
    }

    public MaxSizeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxSizeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        // Does not request a layout, so a new value takes effect on the next measure pass.
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {

        // The parent's height spec is discarded. For example, a parent limit of 300 px with
        // maxHeight 500 still lets this view measure up to 500 px.
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightMeasureSpec);
    }
}
