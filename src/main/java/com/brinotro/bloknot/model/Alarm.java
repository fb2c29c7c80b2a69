/*
 * Plain holder for a reminder: its text, the id of the note it belongs to and when it fires. id
 * stays -1 until something assigns one, and the class has no setters.
 */
package com.brinotro.bloknot.model;

import java.util.Date;

/**
 * A reminder for a note, by the note's id.
 */
public class Alarm {
    public int id = -1;
    public String text;
    public int noteId;
    public Date dateOfAlarm;

    public Alarm(String text, int noteId, Date dateOfAlarm) {
        this.text = text;
        this.noteId = noteId;
        this.dateOfAlarm = dateOfAlarm;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public int getNoteId() {
        return noteId;
    }

    public Date getDateOfAlarm() {
        return dateOfAlarm;
    }
}
