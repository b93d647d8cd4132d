package com.gardenor.afast.widget.image;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.squareup.picasso.Picasso;

/**
 * Shape image view loaded by Picasso from a URL, with resource fallbacks.
 */
public class TalkImageView extends ShapeImageView {
    public TalkImageView(Context context) {
        this(context, null);
    }

    public TalkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TalkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param url          url to load the bitmap
     * @param defResId     default res id
     */
    public void setImageUri(String url, int defResId) {
        // Empty or null URLs do nothing: no request, no placeholder, so the current image stays.
        if (!TextUtils.isEmpty(url)) {
            setImageUri(url, defResId, defResId);
        }
    }

    /**
     * @param url          url to load the bitmap
     * @param defResId     default res id
     * @param errorResId   res id if load image error
     */
    public void setImageUri(String url, int defResId, int errorResId) {
        if (!TextUtils.isEmpty(url)) {
            // Picasso shows defResId while loading and errorResId if the load fails.
            Picasso.with(getContext()).load(url).placeholder(defResId).error(errorResId).into(this);
        }
    }

    /**
     * @param url          url to load the bitmap
     * @param defResId     default res id
     */
    public void setCircleImageUri(String url, int defResId) {
        setShapeType(SHAPE_CIRCLE);
        // The shape is set even when the URL is empty and nothing loads, so the current image
        // takes the circle shape.
        setImageUri(url, defResId);
    }

    /**
     * @param url          url to load the bitmap
     * @param defResId     default res id
     */
    public void setOvalImageUri(String url, int defResId) {
        setShapeType(SHAPE_OVAL);
        setImageUri(url, defResId);
    }
}
