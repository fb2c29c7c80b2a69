package com.brinotro.bloknot.model;

import com.brinotro.bloknot.Utils;

import java.util.Date;

/**
 * A note. Its creation date string is the key that its images and checklist items point at; a note
 * is favourite when it lies in the Favorites folder (id 2). Tags hold the card colour as a decimal
 * int string, or "".
 */
public class Note {
    public int id;
    public String title;
    public String content;
    public String tags;
    public int idRubric;
    public String dateCreateAt;
    public Date dateEdit;

    public Note() {
        id = -1;
        title = "";
        content = "";
        tags = "";
        dateCreateAt = Utils.getDateFormat().format(new Date());
        dateEdit = new Date();
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public String getContentText() {
        return content;
    }

    public void setContentText(String content) {
        this.content = content;
    }

    public String getTags() {
        return tags;
    }

    public int getIdRubric() {
        return idRubric;
    }

    public void setIdRubric(int idRubric) {
        this.idRubric = idRubric;
    }

    public String getDateCreateAt() {
        return dateCreateAt;
    }

    public Date getDateEdit() {
        return dateEdit;
    }

    public void setDateOfLastRedaction(Date dateEdit) {
        this.dateEdit = dateEdit;
    }

    public boolean isFavorite() {
        return idRubric == 2;
    }
}
