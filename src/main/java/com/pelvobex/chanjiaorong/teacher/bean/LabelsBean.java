/*
 * Pairs a string id with a title.
 */
package com.pelvobex.chanjiaorong.teacher.bean;

public class LabelsBean {
    private String id;
    private String title;

    /**
     * Takes title first and id second, the reverse of the field order. Declaring this constructor
     * also removes the implicit no-argument one.
     */
    public LabelsBean(String title, String id) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
