package com.gallarix.user.dkplayer.presenter;

import com.gallarix.user.dkplayer.presenter.callback.ILocalMovieWriteCallback;

/**
 * Presenter of the video download (writing a video to local storage) for the player screen, which attaches
 * itself when created and detaches when paused.
 */
public class LocalMovieWritePresenter extends BasePresenter<ILocalMovieWriteCallback> {
}
