package com.cytevia.personal.model.domain;

/**
 * One audio track in the audio lists: a device track (MediaStore) or a server one (Gson reads the
 * keys id, name, path, size, artistName). path is an absolute file path for a device track and a
 * path relative to the resource host for a server one; size is in KB.
 */
public class Audio {

    private String id;
    private String name;
    /**
     * Check the kind of track before loading: a device path is absolute, a server path still needs
     * the resource host.
     */
    private String path;
    /**
     * size is a String holding KB; parse it before doing any arithmetic.
     */
    private String size;
    private String artistName;

    /**
     * A no-arg constructor lets Gson and the MediaStore mapping create empty instances.
     */
    public Audio() {
    }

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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }
}
