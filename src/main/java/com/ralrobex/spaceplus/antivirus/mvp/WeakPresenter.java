/*
 * Keeps the attached view only through a weak reference. getView returns null after detachView or
 * once the view is garbage collected, so callers must check before use.
 */
package com.ralrobex.spaceplus.antivirus.mvp;

import java.lang.ref.WeakReference;

public abstract class WeakPresenter<V extends PresenterView> implements Presenter<V> {
    private WeakReference<V> viewRef;

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<V>(view);
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }


}
