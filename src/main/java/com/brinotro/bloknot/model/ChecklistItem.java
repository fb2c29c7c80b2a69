package com.brinotro.bloknot.model;

/**
 * A checklist line of a note, by the note's creation date. check is 1 when ticked, else 0.
 */
public class ChecklistItem {
    public int id = -1;
    public String idNote;
    public String text;
    public int check;

    public ChecklistItem(String text, String idNote) {
        this.text = text;
        this.idNote = idNote;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdNote() {
        return idNote;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }
}
