/*
 * Runnable that stamps each image held by the presenter with the note's creation date and saves
 * each one through the presenter's database handler.
 */
package app.ui.presenter.tasks;

import com.brinotro.bloknot.model.Image;
import com.brinotro.bloknot.presenter.NoteDetailPresenter;

public class NoteImagesUpdater implements Runnable {
    public final NoteDetailPresenter presenter;

    public NoteImagesUpdater(NoteDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override public void run() {
        // A null or empty list is skipped; the presenter's fields are read when the task runs, not
        // when it is built.
        if (presenter.images != null && !presenter.images.isEmpty()) {
            for (Image im : presenter.images) {
                im.setIdNoteDateCreate(presenter.note.getDateCreateAt());
                presenter.dbHandler.updateImage(im);
            }
        }
    }
}
