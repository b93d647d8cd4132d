/*
 * Pluggable image backend: init prepares the library once, and loadImage draws one ImageOption's
 * image into its view.
 */
package com.gardenor.afast.image.strategy;

import android.content.Context;

import com.gardenor.afast.image.ImageOption;

/**
 * The image library behind ImageLoader.
 */
public interface BaseImageStrategy {

    void init(Context context);

    void loadImage(Context context, ImageOption option);
}
