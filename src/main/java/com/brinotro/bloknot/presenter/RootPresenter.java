/*
 * Feeds the list and search adapters from one read of the notes and keeps them in step: each
 * refresh re-reads the database and gives both adapters the same list. Deleting either moves a
 * note to the Recycle (folder 1) or removes it along with its alarms, images and checklist items.
 * The rubric id is fixed for the presenter's life, so showing another folder needs a new
 * presenter.
 */
package com.brinotro.bloknot.presenter;

import android.os.Bundle;

import com.brinotro.bloknot.App;
import com.brinotro.bloknot.adapters.NotesAdapter;
import com.brinotro.bloknot.adapters.SearchAdapter;
import com.brinotro.bloknot.model.Alarm;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.storage.BlocknotePreferencesManager;
import com.brinotro.bloknot.storage.DbHandler;
import com.brinotro.bloknot.utils.SignalManager;
import com.brinotro.bloknot.view.RootActivity;
import com.brinotro.bloknot.view.dialogs.ClearRecycleDialog;
import com.brinotro.bloknot.view.dialogs.DeleteNoteDialog;
import com.brinotro.bloknot.view.dialogs.SimpleDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen presenter: the notes shown (one folder's, or all outside the Recycle), the search
 * over them, and the note deletions confirmed in the main screen's dialogs.
 */
public class RootPresenter implements SimpleDialog.ConfirmListener {

    public final RootActivity view;
    public final DbHandler dbHandler;
    public final int rubricId;
    public final NotesAdapter notesAdapter;
    public final SearchAdapter searchAdapter;

    public RootPresenter(RootActivity view, int rubricId) {
        this.view = view;
        this.rubricId = rubricId;
        dbHandler = DbHandler.getInstance(App.getContext());
        // Both adapters start from the same list, read once.
        List<Note> notes = readNotes();
        notesAdapter = new NotesAdapter(notes, dbHandler.getMapNamesOfRubrics(), view.getLayoutInflater(), view, view);
        searchAdapter = new SearchAdapter(notes, view.getLayoutInflater(), view);
    }

    // -1 shows every note outside the Recycle (folder 1)
    public final List<Note> readNotes() {
        // Any id other than -1 reads only that folder, and this includes the Recycle itself.
        if (rubricId != -1) {
            return dbHandler.readNotesFromRubric(rubricId);
        }
        List<Note> notes = new ArrayList<>();
        for (Note note : dbHandler.readAllNotes()) {
            if (note.getIdRubric() != 1) {
                notes.add(note);
            }
        }
        return notes;
    }

    public void refreshNotes() {
        List<Note> notes = readNotes();
        notesAdapter.setActualNotes(notes);
        searchAdapter.setActualNotes(notes);
    }

    public void searchNote(CharSequence text) {
        searchAdapter.searchNote(text);
        // An empty query hides the results, while any text, even a single space, shows them.
        view.showSearchResults(text.length() > 0);
    }

    public void sortNotes(int sortType) {
        // The type is stored before sorting because sortNotes takes no argument.
        BlocknotePreferencesManager.setSortNotes(sortType);
        notesAdapter.sortNotes();
        notesAdapter.notifyDataSetChanged();
    }

    // the Favorites folder (2) is what makes a note favourite
    public void setFavoriteNote(int noteId) {
        Note note = dbHandler.getNote(noteId);
        // Setting folder 2 takes the note out of the folder it was in, so when another folder is
        // shown, the refresh drops it from the list.
        note.setIdRubric(2);
        dbHandler.updateNote(note);
        refreshNotes();
    }

    /**
     * As on the note screen: a note outside the Recycle goes to the Recycle, one in the Recycle, or
     * one with no content, is removed with its data. Either way it leaves the list shown.
     */
    public void deleteNote(int noteId, int position) {
        Note note = dbHandler.getNote(noteId);
        // Empty means the title and content are blank after trimming and the note has no images or
        // checklist items. For example, a note titled " " with nothing else is deleted outright,
        // even outside the Recycle.
        if (note.getIdRubric() == 1 || (note.getTitle().trim().isEmpty() && note.getContent().trim().isEmpty()
                && dbHandler.readImagesFromNote(note.getDateCreateAt()).isEmpty()
                && dbHandler.readChecklistItemsFromNote(note.getDateCreateAt()).isEmpty())) {
            removeNote(note);
        } else {
            note.setIdRubric(1);
            dbHandler.updateNote(note);
        }
        // Removal goes by position, so position must still point at this note in notesAdapter's
        // list; nothing is re-read from the database here.
        notesAdapter.notes.remove(position);
        notesAdapter.notifyItemRemoved(position);
    }

    public final void removeNote(Note note) {
        // Alarms are read and cancelled before their rows are deleted, because once
        // deleteAllAlarmsFromNote has run there would be none left to cancel.
        for (Alarm alarm : dbHandler.getAlarmsFromNote(note.getId())) {
            SignalManager.cancelAlarm(alarm, note);
        }
        dbHandler.deleteAllAlarmsFromNote(note.getId());
        // Images and checklist items are keyed by the note's creation date string, not by its id.
        dbHandler.deleteImagesFromNote(note.getDateCreateAt());
        dbHandler.deleteAllChecklistItemsFromNote(note.getDateCreateAt());
        dbHandler.deleteNote(note.getId());
    }

    @Override
    public void confirmAction(boolean confirmed, int code, Bundle bundle) {
        if (code == DeleteNoteDialog.DIALOG_CODE) {
            // The bundle must carry the note id and the list position under these keys.
            deleteNote(bundle.getInt(RootActivity.NOTE_BUNDLE_KEY), bundle.getInt(DeleteNoteDialog.KEY_POSITION));
        } else if (code == ClearRecycleDialog.DIALOG_CODE) {
            // Emptying the Recycle removes each note in folder 1 fully, then re-reads the list
            // once.
            for (Note note : dbHandler.readNotesFromRubric(1)) {
                removeNote(note);
            }
            refreshNotes();
        }
    }
}
