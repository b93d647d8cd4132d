/*
 * A VideoView that fills whatever size its parent offers and plays one video on a loop. playVideo
 * sets the source and starts playback, turns on looping once the player is prepared, and swallows
 * playback errors. Playback is stopped when the view leaves its window.
 */
package com.gardenor.teacher.biz.account.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

public class LoginGuidePlayView extends VideoView {
    public LoginGuidePlayView(Context context) {
        super(context);
    }

    public LoginGuidePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginGuidePlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces VideoView's aspect-ratio sizing with the raw spec sizes, so the view takes the
        // full offered area whatever the video's shape.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec),
                             View.MeasureSpec.getSize(heightMeasureSpec));
    }

    public void playVideo(Uri uri) {
        if (uri == null) {
            throw new IllegalArgumentException("Uri can not be null");
        }
        setVideoURI(uri);
        start();
        this.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping can only be set on the prepared player, so it is applied here rather
                // than in playVideo.
                mp.setLooping(true);
            }
        });
        this.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so VideoView shows no error dialog
                // and does not call a completion listener.
                return true;
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the player when the view is removed, so playback does not continue off screen.
        stopPlayback();
    }
}
