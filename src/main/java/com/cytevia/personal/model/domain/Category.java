/*
 * Data holder for one dictionary entry, with id, name and value strings and plain accessors. It is
 * Serializable, so it can go into Intent or Bundle extras.
 */
package com.cytevia.personal.model.domain;

import java.io.Serializable;

/**
 * One author category of the dictionary app_finger_author_type.
 */
public class Category implements Serializable {
    private String id;
    private String name;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
