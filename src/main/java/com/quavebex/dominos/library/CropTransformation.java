package com.quavebex.dominos.library;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that cuts a part of the image. A ratio of 0 keeps the whole side, or,
 * with an aspect ratio, derives that side from the other one. Gravity says which part is kept.
 */
public class CropTransformation implements Transformation {

    public enum GravityHorizontal {
        LEFT,
        CENTER,
        RIGHT
    }

    public enum GravityVertical {
        TOP,
        CENTER,
        BOTTOM
    }

    private final float widthRatio;
    private final float heightRatio;
    private final float aspectRatio;
    private final GravityHorizontal gravityHorizontal;
    private final GravityVertical gravityVertical;

    public CropTransformation(float widthRatio, float heightRatio, GravityHorizontal gravityHorizontal, GravityVertical gravityVertical) {
        this(widthRatio, heightRatio, 0, gravityHorizontal, gravityVertical);
    }

    public CropTransformation(float widthRatio, float heightRatio, float aspectRatio, GravityHorizontal gravityHorizontal, GravityVertical gravityVertical) {
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        this.aspectRatio = aspectRatio;
        this.gravityHorizontal = gravityHorizontal;
        this.gravityVertical = gravityVertical;
    }

    /**
     * Example: a 400x300 image with width ratio 0.5 and aspect ratio 1, anchored RIGHT and
     * CENTER, gives the 200x200 square at x 200, y 50.
     */
    @Override
    public Bitmap transform(Bitmap source) {
        int width = (int) (source.getWidth() * widthRatio);
        int height = (int) (source.getHeight() * heightRatio);
        if (aspectRatio > 0) {
            if (width > 0)
                height = (int) (width / aspectRatio);
            else if (height > 0)
                width = (int) (height * aspectRatio);
        }
        width = width <= 0 ? source.getWidth() : Math.min(width, source.getWidth());
        height = height <= 0 ? source.getHeight() : Math.min(height, source.getHeight());

        int left = gravityHorizontal == GravityHorizontal.LEFT ? 0
                : gravityHorizontal == GravityHorizontal.RIGHT ? source.getWidth() - width
                : (source.getWidth() - width) / 2;
        int top = gravityVertical == GravityVertical.TOP ? 0
                : gravityVertical == GravityVertical.BOTTOM ? source.getHeight() - height
                : (source.getHeight() - height) / 2;

        Bitmap result = Bitmap.createBitmap(source, left, top, width, height);
        if (result != source)
            source.recycle();
        return result;
    }

    @Override
    public String key() {
        return "CropTransformation(" + widthRatio + "," + heightRatio + "," + aspectRatio + ","
                + gravityHorizontal + "," + gravityVertical + ")";
    }
}
