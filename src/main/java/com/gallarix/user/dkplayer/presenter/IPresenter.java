/*
 * Presenter contract: attach a view, read it back, then detach it.
 */
package com.gallarix.user.dkplayer.presenter;

import com.gallarix.user.dkplayer.view.IView;

public interface IPresenter<T extends IView> {

    void attach(T view);
    T getView();
    void detach();
}
