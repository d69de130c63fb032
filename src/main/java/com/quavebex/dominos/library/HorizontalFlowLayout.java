/*
 * Arranges visible children left to right in rows, starting a new row when the next child plus its
 * horizontal margins would pass the right padding. onMeasure first lets RelativeLayout measure the
 * children, then repeats the row walk to find the content height. onLayout runs the same walk with
 * the final width and places each child. Both walks must keep the same wrapping rule, or the
 * measured height will not match where the children end up. GONE children take no space.
 */
package com.quavebex.dominos.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * <p>A custom layout describing an horizontal flow layout.</p>
 **/
public class HorizontalFlowLayout extends RelativeLayout {
    public HorizontalFlowLayout(Context context) {
        super(context);
    }

    public HorizontalFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass pass sets each child's measured size, which the row walk below reads
        // through getMeasuredWidth and getMeasuredHeight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        int width = 0;
        int line_height = 0;
        int px_width = MeasureSpec.getSize(widthMeasureSpec);
        int px_height = MeasureSpec.getSize(heightMeasureSpec);

        int xpos = getPaddingLeft();
        int ypos = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            final View child = this.getChildAt(i);
            if (child.getVisibility() != GONE) {
                int child_w = child.getMeasuredWidth();
                int child_h = child.getMeasuredHeight();
                int child_margin_l = 0;
                int child_margin_r = 0;
                int child_margin_t = 0;
                int child_margin_b = 0;

                // Check if there is layout_margin set on child
                if (child.getLayoutParams() != null && (child.getLayoutParams() instanceof MarginLayoutParams)) {
                    MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                    child_margin_l = lp.leftMargin;
                    child_margin_r = lp.rightMargin;
                    child_margin_t = lp.topMargin;
                    child_margin_b = lp.bottomMargin;
                }

                // change line
                if ((xpos + child_margin_l + child_w + child_margin_r + getPaddingRight()) > px_width) {
                    xpos = getPaddingLeft();
                    ypos += line_height;
                    line_height = child_margin_t + child_h + child_margin_b;
                } else {
                    line_height = Math.max(line_height, child_margin_t + child_h + child_margin_b);
                }
                xpos += child_margin_l + child_w + child_margin_r;
            }
        }
        // Content height is the top of the last row, plus that row's tallest child with its
        // margins, plus the bottom padding.
        height = ypos + line_height + getPaddingBottom();
        // Width always takes the full size from the spec, whatever its mode.
        width = px_width;

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // The computed height is used when the height is unbounded, or when the mode is AT_MOST
        // and the content fits. EXACTLY, or AT_MOST with taller content, keeps the spec size.
        if (heightMode == MeasureSpec.UNSPECIFIED || (heightMode == MeasureSpec.AT_MOST && height < px_height)) {
            px_height = height;            // Wrap content
        }
        setMeasuredDimension(width, px_height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int xpos = getPaddingLeft();
        int ypos = getPaddingTop();
        int line_height = 0;

        for (int i = 0; i < getChildCount(); i++) {
            final View child = this.getChildAt(i);
            if (child.getVisibility() != GONE) {
                int child_w = child.getMeasuredWidth();
                int child_h = child.getMeasuredHeight();
                int child_margin_l = 0;
                int child_margin_r = 0;
                int child_margin_t = 0;
                int child_margin_b = 0;

                // Check if there is layout_margin set on the child
                if (child.getLayoutParams() != null && (child.getLayoutParams() instanceof MarginLayoutParams)) {
                    MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                    child_margin_l = lp.leftMargin;
                    child_margin_r = lp.rightMargin;
                    child_margin_t = lp.topMargin;
                    child_margin_b = lp.bottomMargin;
                }

                // Wraps against the laid-out width r - l in place of the spec width, so the rows
                // follow the size actually given.
                if ((xpos + child_margin_l + child_w + child_margin_r + getPaddingRight()) > (r - l)) {
                    xpos = getPaddingLeft();
                    ypos += line_height;
                    line_height = child_h + child_margin_t + child_margin_b;
                } else {
                    line_height = Math.max(line_height, child_margin_t + child_h + child_margin_b);
                }

                // The top and left margins offset the child inside its slot, and the advance below
                // adds both horizontal margins.
                child.layout(
                        xpos + child_margin_l,
                        ypos + child_margin_t,
                        xpos + child_margin_l + child_w,
                        ypos + child_margin_t + child_h
                );
                xpos += child_margin_l + child_w + child_margin_r;
            }
        }
    }
}
