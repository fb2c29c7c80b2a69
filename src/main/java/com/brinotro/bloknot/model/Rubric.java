/*
 * Plain holder for a note folder: its id, parent folder id, title, password and position. Only the
 * title and password have setters.
 */
package com.brinotro.bloknot.model;

/**
 * A folder of notes. An empty password means the folder is not locked.
 */
public class Rubric {
    public int id;
    /**
     * The fallback folder built in Utils passes 0 here.
     */
    public int idParent;
    public String title;
    public String pwd;
    public int position;

    public Rubric(int id, int idParent, String title, String pwd, int position) {
        this.id = id;
        this.idParent = idParent;
        this.title = title;
        this.pwd = pwd;
        this.position = position;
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

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
