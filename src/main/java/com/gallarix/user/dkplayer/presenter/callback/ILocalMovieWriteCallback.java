package com.gallarix.user.dkplayer.presenter.callback;

import com.gallarix.user.dkplayer.view.IView;

/**
 * What the video download (writing a video to local storage) reports back to its screen.
 */
public interface ILocalMovieWriteCallback extends IView {
    void movieExist();

    void downStart();

    void noReadPermission();
}
