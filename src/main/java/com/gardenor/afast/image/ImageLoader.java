/*
 * A lazily created process-wide singleton that hands image loads to a pluggable BaseImageStrategy.
 * setImageLoaderStrategy must be called first; it also initialises the strategy with the
 * application. Until then, each loadImage overload throws NullPointerException.
 */
package com.gardenor.afast.image;

import android.widget.ImageView;

import com.gardenor.afast.application.AfastApplication;
import com.gardenor.afast.image.strategy.BaseImageStrategy;

/**
 * 用于加载图片
 */
public class ImageLoader {
    /**
     * volatile makes a fully constructed instance visible to threads that skip the synchronized
     * block in double-checked locking.
     */
    private static volatile ImageLoader mImageLoader;
    private BaseImageStrategy mImageLoaderStrategy;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        if (mImageLoader == null) {
            synchronized (ImageLoader.class) {
                if (mImageLoader == null) {
                    mImageLoader = new ImageLoader();
                }
            }
        }
        return mImageLoader;
    }

    public void setImageLoaderStrategy(BaseImageStrategy imageLoaderStrategy) {
        mImageLoaderStrategy = imageLoaderStrategy;
        // Uses the static application, which is null if AfastApplication.onCreate has not run yet.
        mImageLoaderStrategy.init(AfastApplication.getApplication());
    }

    public void loadImage(ImageOption imageOption) {
        if (mImageLoaderStrategy == null) {
            throw new NullPointerException("mImageLoaderStrategy can not been null");
        }
        mImageLoaderStrategy.loadImage(AfastApplication.getApplication(), imageOption);
    }

    public void loadImage(String url, ImageView imageView, ImageOption imageOption) {
        if (mImageLoaderStrategy == null) {
            throw new NullPointerException("mImageLoaderStrategy can not been null");
        }
        // Writes the url and view into the caller's option object, so a reused option keeps the
        // last values set.
        mImageLoaderStrategy.loadImage(AfastApplication.getApplication(), imageOption.url(url).into(imageView));
    }

    public void loadImage(String url, ImageView imageView) {
        if (mImageLoaderStrategy == null) {
            throw new NullPointerException("mImageLoaderStrategy can not been null");
        }
        // A fresh option with EmptyTransform, both strategy and size at 0, and error and loading
        // resources at 0.
        loadImage(new ImageOption.Builder()
                .url(url)
                .into(imageView)
                .build());
    }

}
