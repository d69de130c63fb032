// Stand-in for the ViewTooltip library, which is not served here: a small working replacement.
// Shows a custom view in a coloured, rounded bubble with an arrow, centred above a view, laid
// over the window's content; it can hide itself after a while.
package com.github.florent37.viewtooltip;

import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ViewTooltip {

    public enum ALIGN {
        CENTER
    }

    public enum Position {
        TOP
    }

    private final View anchor;
    private boolean autoHide;
    private long duration;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int arrowHeight;
    private int arrowWidth;
    private int distanceWithView;
    private ALIGN align = ALIGN.CENTER;
    private Position position = Position.TOP;
    private int color;
    private View customView;
    private int corner;

    private ViewTooltip(View anchor) {
        this.anchor = anchor;
    }

    public static ViewTooltip on(View view) {
        return new ViewTooltip(view);
    }

    public ViewTooltip autoHide(boolean autoHide, long duration) {
        this.autoHide = autoHide;
        this.duration = duration;
        return this;
    }

    /**
     * In pixels, like every size here.
     */
    public ViewTooltip padding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        return this;
    }

    public ViewTooltip arrowHeight(int arrowHeight) {
        this.arrowHeight = arrowHeight;
        return this;
    }

    public ViewTooltip arrowWidth(int arrowWidth) {
        this.arrowWidth = arrowWidth;
        return this;
    }

    public ViewTooltip distanceWithView(int distance) {
        distanceWithView = distance;
        return this;
    }

    public ViewTooltip align(ALIGN align) {
        this.align = align;
        return this;
    }

    public ViewTooltip position(Position position) {
        this.position = position;
        return this;
    }

    public ViewTooltip color(int color) {
        this.color = color;
        return this;
    }

    public ViewTooltip customView(View view) {
        customView = view;
        return this;
    }

    public ViewTooltip corner(int corner) {
        this.corner = corner;
        return this;
    }

    /**
     * The only position and alignment are TOP and CENTER: the bubble sits above the view, the
     * arrow under it pointing down at the view's centre.
     */
    public void show() {
        final ViewGroup root = (ViewGroup) anchor.getRootView();

        FrameLayout bubble = new FrameLayout(anchor.getContext());
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(corner);
        bubble.setBackground(background);
        bubble.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // customView has to be set before show, because FrameLayout.addView rejects null. The
        // library falls back to its own text view when no custom view is given.
        bubble.addView(customView);

        Path path = new Path();
        path.lineTo(arrowWidth, 0);
        path.lineTo(arrowWidth / 2f, arrowHeight);
        path.close();
        ShapeDrawable arrowShape = new ShapeDrawable(new PathShape(path, arrowWidth, arrowHeight));
        arrowShape.getPaint().setColor(color);
        View arrow = new View(anchor.getContext());
        arrow.setBackground(arrowShape);

        final LinearLayout tooltip = new LinearLayout(anchor.getContext());
        tooltip.setOrientation(LinearLayout.VERTICAL);
        tooltip.addView(bubble);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(arrowWidth, arrowHeight);
        arrowParams.gravity = Gravity.CENTER_HORIZONTAL;
        tooltip.addView(arrow, arrowParams);

        tooltip.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int[] anchorLocation = new int[2];
        int[] rootLocation = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        root.getLocationInWindow(rootLocation);
        tooltip.setTranslationX(anchorLocation[0] - rootLocation[0] + (anchor.getWidth() - tooltip.getMeasuredWidth()) / 2f);
        tooltip.setTranslationY(anchorLocation[1] - rootLocation[1] - tooltip.getMeasuredHeight() - distanceWithView);
        root.addView(tooltip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (autoHide) {
            tooltip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    root.removeView(tooltip);
                }
            }, duration);
        }
    }
}
