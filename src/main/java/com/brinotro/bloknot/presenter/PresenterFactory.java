package com.brinotro.bloknot.presenter;

/**
 * Creates the presenter named by a key.
 */
public interface PresenterFactory<T> {

    T create(String key);
}
