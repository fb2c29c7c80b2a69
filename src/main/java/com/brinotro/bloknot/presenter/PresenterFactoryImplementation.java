/*
 * Maps a key to a new presenter: PRESENTER_NOTE_DETAIL gives a fresh NoteDetailPresenter on each
 * call, and any other key, null included, gives null.
 */
package com.brinotro.bloknot.presenter;

public class PresenterFactoryImplementation implements PresenterFactory<Presenter> {

    public static final String PRESENTER_NOTE_DETAIL = "PRESENTER_NOTE_DETAIL";

    @Override
    public Presenter create(String key) {
        if (PRESENTER_NOTE_DETAIL.equals(key)) {
            return new NoteDetailPresenter();
        }
        return null;
    }
}
