/*
 * Describes one theme entry by id, name and value, together with the Style picked for it.
 */
package com.cytevia.personal.model.domain;

import java.io.Serializable;

/**
 * A theme (dictionary entry) of works; style is the chosen style of it.
 */
public class Theme implements Serializable {
    private String id;
    private String name;
    private String value;
    /**
     * For a Theme with a non-null style to serialize, Style must itself be Serializable, or
     * writeObject throws NotSerializableException.
     */
    private Style style;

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

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }
}
