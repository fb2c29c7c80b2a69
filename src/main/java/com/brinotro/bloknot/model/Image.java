package com.brinotro.bloknot.model;

/**
 * An image of a note: the owning note's creation date and the image's URI string.
 */
public class Image {
    public int id;
    public String idNoteDateCreate;
    public String filename;

    public Image(int id, String idNoteDateCreate, String filename) {
        this.id = id;
        this.idNoteDateCreate = idNoteDateCreate;
        this.filename = filename;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdNoteDateCreate() {
        return idNoteDateCreate;
    }

    public void setIdNoteDateCreate(String idNoteDateCreate) {
        this.idNoteDateCreate = idNoteDateCreate;
    }

    public String getFilename() {
        return filename;
    }
}
