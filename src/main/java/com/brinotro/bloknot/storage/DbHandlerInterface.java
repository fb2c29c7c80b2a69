/*
 * Declares note create, read, update and delete by id, the folder list, and add, read, update and
 * delete calls for images, checklist items and alarms. Images and checklist items are addressed by
 * the note's creation-date text and alarms by the numeric note id, matching how DbHandler stores
 * them.
 */
package com.brinotro.bloknot.storage;

import com.brinotro.bloknot.model.Alarm;
import com.brinotro.bloknot.model.ChecklistItem;
import com.brinotro.bloknot.model.Image;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.model.Rubric;

import java.util.List;

/**
 * What the note screen's presenter needs from the database.
 */
public interface DbHandlerInterface {

    /**
     * DbHandler returns the new row id, or -1, and also sets it on the note.
     */
    long addNote(Note note);

    Note getNote(int id);

    void updateNote(Note note);

    void deleteNote(int id);

    List<Rubric> readRubrics();

    int addImage(Image image);

    Image readImage(int id);

    List<Image> readImagesFromNote(String noteDateCreate);

    void updateImage(Image image);

    void deleteImage(int id);

    void deleteImagesFromNote(String noteDateCreate);

    int addChecklistItem(ChecklistItem item);

    List<ChecklistItem> readChecklistItemsFromNote(String noteDateCreate);

    void updateChecklistItem(ChecklistItem item);

    void deleteChecklistItem(int id);

    void deleteAllChecklistItemsFromNote(String noteDateCreate);

    int addAlarm(Alarm alarm);

    List<Alarm> getAlarmsFromNote(int noteId);

    void deleteAlarm(int id);

    void deleteAllAlarmsFromNote(int noteId);
}
