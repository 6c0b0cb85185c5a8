// Stand-in for DKPlayer 2.x's (com.dueeeke.videoplayer) VideoViewManager: remembers the current player
// (weakly) and pauses/resumes it.
package com.dueeeke.videoplayer.player;

import java.lang.ref.WeakReference;

public class VideoViewManager {
    private static final VideoViewManager INSTANCE = new VideoViewManager();
    private WeakReference<IjkVideoView> current = new WeakReference<>(null);

    public static VideoViewManager instance() {
        return INSTANCE;
    }

    public IjkVideoView getCurrentVideoPlayer() {
        return current.get();
    }

    public void setCurrentVideoPlayer(IjkVideoView player) {
        current = new WeakReference<>(player);
    }

    public void pause() {
        IjkVideoView player = current.get();
        if (player != null) {
            player.pause();
        }
    }

    public void resume() {
        IjkVideoView player = current.get();
        if (player != null) {
            player.resume();
        }
    }
}
