/*
 * Holds the settings for one image load: URL, target view, wifi strategy, size type, error and
 * loading resources, and a Picasso Transformation. Instances come only from Builder.build, which
 * copies the builder's fields. url and into can still change an option after it is built, which
 * ImageLoader uses to fill in a caller's option. Constant lists the allowed wifi-strategy and size
 * values.
 */
package com.gardenor.afast.image;

import android.widget.ImageView;

import com.squareup.picasso.Transformation;
import com.gardenor.afast.image.transform.EmptyTransform;

public class ImageOption {
    /**
     * 0 when not set, which equals LOAD_STRATEGY_NORMAL.
     */
    private int wifiStrategy;
    /**
     * 0 when not set, which equals PIC_LARGE.
     */
    private int type;
    private String url;
    private ImageView imageView;
    /**
     * Resource ids; 0 when not set.
     */
    private int error;
    private int loading;
    private Transformation transformation;

    public String getUrl() {
        return url;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public int getWifiStrategy() {
        return wifiStrategy;
    }

    public int getType() {
        return type;
    }

    public int getError() {
        return error;
    }

    public int getLoading() {
        return loading;
    }

    public Transformation getTransformation() {
        return transformation;
    }

    /**
     * Changes this instance and returns it for chaining, so every holder of the option sees the
     * new view.
     */
    public ImageOption into(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    public ImageOption url(String url) {
        this.url = url;
        return this;
    }

    /**
     * Private, so Builder.build is the only way to create an option.
     */
    private ImageOption(Builder builder) {
        wifiStrategy = builder.wifiStrategy;
        type = builder.type;
        url = builder.url;
        imageView = builder.imageView;
        error = builder.error;
        loading = builder.loading;
        transformation = builder.transformation;
    }


    public static final class Constant {
        /**
         * 加载的时候的策略
         */
        public static final int LOAD_STRATEGY_NORMAL = 0;
        public static final int LOAD_STRATEGY_ONLY_WIFI = 1;

        /**
         * 加载图片的大小
         */
        public static final int PIC_LARGE = 0;
        public static final int PIC_MEDIUM = 1;
        public static final int PIC_SMALL = 2;
    }

    public static final class Builder {
        private int wifiStrategy;
        private int type;
        private String url;
        private ImageView imageView;
        private int error;
        private int loading;
        private Transformation transformation;

        public Builder() {
            // The default transformation is EmptyTransform, so it is non-null unless
            // transform(null) is passed.
            this.transformation = new EmptyTransform();
        }


        /**
         * 设置图片加载过程中wifi的加载策略
         *
         * @param wifiStrategy {@link ImageOption.Constant#LOAD_STRATEGY_NORMAL}or
         *                     {@link ImageOption.Constant#LOAD_STRATEGY_ONLY_WIFI}
         */
        public Builder wifiStrategy(int wifiStrategy) {
            this.wifiStrategy = wifiStrategy;
            return this;
        }


        /**
         * 设置图片大小
         *
         * @param type {@link ImageOption.Constant#PIC_LARGE} or
         *             {@link ImageOption.Constant#PIC_MEDIUM} or
         *             {@link ImageOption.Constant#PIC_SMALL}
         * @return
         */
        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder into(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder error(int error) {
            this.error = error;
            return this;
        }

        public Builder loading(int loading) {
            this.loading = loading;
            return this;
        }

        public Builder transform(Transformation transformation) {
            this.transformation = transformation;
            return this;
        }

        public ImageOption build() {
            // Each call creates a new option from the current builder fields, so later builder
            // changes leave options already built unchanged.
            return new ImageOption(this);
        }
    }
}
