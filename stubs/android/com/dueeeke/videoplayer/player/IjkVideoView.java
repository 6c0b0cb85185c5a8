// Stand-in for DKPlayer 2.x's (com.dueeeke.videoplayer) IjkVideoView: hands on to the served successor,
// DKPlayer 3.3.7's xyz.doikki.videoplayer.player.VideoView (Android MediaPlayer instead of ijkplayer),
// which supplies setUrl, setLooping, setVideoController, start, pause, resume and release.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import xyz.doikki.videoplayer.player.VideoView;

public class IjkVideoView extends VideoView {
    public IjkVideoView(Context context) {
        super(context);
    }

    /** Same numbering as VideoView's SCREEN_SCALE_* constants (5 = center crop). */
    public void setScreenScale(int screenScale) {
        setScreenScaleType(screenScale);
    }
}
