package com.cytevia.personal.model.domain;

/**
 * One category of the server audio library (keys id, name); its id is sent as "id" when the
 * category's audio list is loaded.
 */
public class AudioCategory {

    /**
     * A String, passed unchanged as the request's "id".
     */
    private String id;
    private String name;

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
}
