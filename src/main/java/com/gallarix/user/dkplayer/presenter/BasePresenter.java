/*
 * Keeps the attached view only through a WeakReference, so the presenter does not keep it alive.
 * getView returns null before attach, after detach, or once the view has been collected.
 */
package com.gallarix.user.dkplayer.presenter;

import com.gallarix.user.dkplayer.view.IView;

import java.lang.ref.WeakReference;

public class BasePresenter<T extends IView> implements IPresenter<T> {
    /**
     * Takes the full class name of the runtime subclass.
     */
    protected String TAG = getClass().getName();
    private WeakReference<T> weakReference;

    @Override
    public void attach(T view) {
        weakReference=new WeakReference<>(view);
    }

    @Override
    public T getView() {
        if (weakReference!=null){
            return weakReference.get();
        }
        return null;
    }

    @Override
    public void detach() {
        if (weakReference!=null){
            weakReference.clear();
            weakReference=null;
        }
    }
}
