package com.cytevia.personal.model.domain;

/**
 * One category of the server picture library (keys id, name); each becomes one tab whose photos
 * are loaded by this id.
 */
public class PicCategory {

    /**
     * An int, so a missing id reads as 0.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
