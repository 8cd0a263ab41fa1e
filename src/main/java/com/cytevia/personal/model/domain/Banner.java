/*
 * Holds a banner's title, path, content text and a Properities object that gives its target. Both
 * classes are plain Serializable accessors with no logic, and nothing here keeps content and
 * properties in step.
 */
package com.cytevia.personal.model.domain;

import java.io.Serializable;

/**
 * A banner or splash ad (list of eqs/banners); content is JSON text of the properties.
 */
public class Banner implements Serializable {
    private String title;
    private String path;
    /**
     * Stored as a raw JSON string; this class never parses it.
     */
    private String content;
    private Properities properties;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Properities getProperties() {
        return properties;
    }

    public void setProperties(Properities properties) {
        this.properties = properties;
    }

    /**
     * Where a banner leads: target "1"/"2" a work, "6" a mini program, else a web page (url).
     */
    public static class Properities implements Serializable {
        /**
         * Target codes are strings, so compare them with equals, for example "6".equals(target),
         * not with ==. A null or any other value falls to the web-page case.
         */
        private String target;
        private String sourceId;
        private String url;
        private String adType;
        private String title;
        private String des;
        private String cover;
        /**
         * Work code for target "1"; taken from the end of url when absent.
         */
        private String code;

        /**
         * Returns the stored value only. The fallback to the end of url is not applied in this
         * getter, so the result may be null.
         */
        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public String getSourceId() {
            return sourceId;
        }

        public void setSourceId(String sourceId) {
            this.sourceId = sourceId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAdType() {
            return adType;
        }

        public void setAdType(String adType) {
            this.adType = adType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }
    }
}
