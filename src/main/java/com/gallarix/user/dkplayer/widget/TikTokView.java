package com.gallarix.user.dkplayer.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.gallarix.user.R;

import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The controller of the short-video pager: the cover (thumb) until the video plays, a play sign while it is
 * paused, and a tap that pauses or resumes. Short videos also play on a mobile network, without a warning.
 */
public class TikTokView extends BaseVideoController {
    private ImageView thumb;
    private ImageView mPlayBtn;

    public TikTokView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_tiktok_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        thumb = findViewById(R.id.iv_thumb);
        mPlayBtn = findViewById(R.id.play_btn);
        setOnClickListener(v -> togglePlay());
    }

    public ImageView getThumb() {
        return thumb;
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        switch (playState) {
            case VideoView.STATE_IDLE:
            case VideoView.STATE_PREPARING:
                thumb.setVisibility(View.VISIBLE);
                mPlayBtn.setVisibility(View.GONE);
                break;
            case VideoView.STATE_PLAYING:
                thumb.setVisibility(View.GONE);
                mPlayBtn.setVisibility(View.GONE);
                break;
            case VideoView.STATE_PAUSED:
                thumb.setVisibility(View.GONE);
                mPlayBtn.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean showNetWarning() {
        return false;
    }
}
