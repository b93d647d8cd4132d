package com.gardenor.afast.image.transform;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Hands the bitmap back as it is.
 */
public class EmptyTransform implements Transformation {

    /**
     * Picasso asks a transformation to recycle the source only when it returns a new bitmap, so
     * returning it unchanged is allowed.
     */
    @Override
    public Bitmap transform(Bitmap source) {
        return source;
    }

    @Override
    public String key() {
        // Picasso builds its cache key from this, so it must stay fixed and differ from every
        // other transformation's key.
        return "empty";
    }
}
