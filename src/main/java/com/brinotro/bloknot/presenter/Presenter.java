package com.brinotro.bloknot.presenter;

/**
 * A screen's presenter, kept across screen re-creations by PresenterLoader.
 */
public interface Presenter<V> {

    void onViewAttached(V view);

    void onViewDetached();

    void onDestroyed();
}
