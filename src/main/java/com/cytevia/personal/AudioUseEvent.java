package com.cytevia.personal;

/**
 * Posted when the user chooses a track to use: the audio picker returns a server track at once and
 * sends a device track (url starting with "/") to the crop screen first. url is the track's path,
 * size its size in KB.
 */
public class AudioUseEvent {

    private String name;
    private String url;
    private String size;

    /**
     * Values are kept as given. size stays a string and is never parsed, so null or any format
     * passes through.
     */
    public AudioUseEvent(String name, String url, String size) {
        this.name = name;
        this.url = url;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getSize() {
        return size;
    }
}
