/*
 * Implements BaseImageStrategy on Picasso. init only touches the Picasso singleton, and loadImage
 * turns one ImageOption into a single Picasso request that targets the option's ImageView.
 */
package com.gardenor.afast.image.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.gardenor.afast.image.ImageOption;
import com.gardenor.afast.utils.NetUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Loads images with Picasso. With LOAD_STRATEGY_ONLY_WIFI and no Wi-Fi nothing is downloaded and the
 * view keeps its loading image.
 */
public class PicassoImageStrategy implements BaseImageStrategy {

    @Override
    public void init(Context context) {
        Picasso.with(context);
    }

    @Override
    public void loadImage(Context context, ImageOption option) {
        // Downloading is allowed unless the option is restricted to Wi-Fi and the active network
        // is not a connected Wi-Fi one.
        boolean download = option.getWifiStrategy() != ImageOption.Constant.LOAD_STRATEGY_ONLY_WIFI
                || NetUtil.isWIFIConnection(context);
        // An empty URL and a blocked download both become null, which Picasso treats as no image,
        // so only the placeholder is shown.
        String url = TextUtils.isEmpty(option.getUrl()) || !download ? null : option.getUrl();
        RequestCreator request = Picasso.with(context).load(url);
        // Zero means no resource was given, so the placeholder and the error image stay unset.
        if (option.getLoading() != 0) {
            request.placeholder(option.getLoading());
        }
        if (option.getError() != 0) {
            request.error(option.getError());
        }
        if (option.getTransformation() != null) {
            request.transform(option.getTransformation());
        }
        request.into(option.getImageView());
    }
}
