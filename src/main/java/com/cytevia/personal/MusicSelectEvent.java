package com.cytevia.personal;

/**
 * Posted when the track being previewed changes, so every audio list marks the same row as
 * playing; all values null means nothing is playing.
 */
public class MusicSelectEvent {

    private String name;
    private String path;
    private String size;

    /**
     * No field is checked; passing null for all three clears the playing mark.
     */
    public MusicSelectEvent(String name, String path, String size) {
        this.name = name;
        this.path = path;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getSize() {
        return size;
    }
}
