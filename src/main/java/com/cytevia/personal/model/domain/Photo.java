/*
 * Holds one picture's data, from the server picture library or picked on the device. It has no
 * logic beyond accessors, equals and hashCode. Equality and hashing both use only the path, so two
 * Photo objects with the same path count as one picture in sets, maps and list lookups, whatever
 * their other fields hold.
 */
package com.cytevia.personal.model.domain;

import android.net.Uri;
import java.io.Serializable;

/**
 * A picture of the picture library or the device; field names are the JSON keys.
 */
public class Photo implements Serializable {
    private String id;
    private String name;
    private String fileType;
    private String bizType;
    private String path;
    private String tmbPath;
    private String authedPath;
    /**
     * Marked transient, so Java serialization drops the device Uri; after a Photo is deserialized,
     * getUri returns null until setUri is called again.
     */
    private transient Uri uri;
    private int seq;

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

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTmbPath() {
        return tmbPath;
    }

    public void setTmbPath(String tmbPath) {
        this.tmbPath = tmbPath;
    }

    public String getAuthedPath() {
        return authedPath;
    }

    public void setAuthedPath(String authedPath) {
        this.authedPath = authedPath;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    /**
     * Two photos are the same picture when their paths are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof is also false for null, so equals(null) returns false without a cast.
        if (!(o instanceof Photo)) {
            return false;
        }
        String other = ((Photo) o).path;
        // Compares paths null-safely: a photo whose path is null equals only another photo whose
        // path is also null.
        return path == null ? other == null : path.equals(other);
    }

    @Override
    public int hashCode() {
        // Keeps the equals/hashCode contract: equal paths give equal hashes, and a null path
        // hashes to 0.
        return path == null ? 0 : path.hashCode();
    }
}
