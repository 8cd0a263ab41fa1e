/*
 * Describes one style entry as a mutable, serializable bean: identity, classification, display
 * name, status, ordering, cover and type fields, plus a nested PropertiesBean of playback and
 * color settings. Callers fill it through setters and read it through getters. Nothing is
 * validated or derived, so each field holds exactly what was last stored, with null or zero
 * defaults until then. The nested bean is a separate object reached through getProperties, and
 * toString prints both levels for logging.
 */
package com.cytevia.personal.model.domain;

import java.io.Serializable;

/**
 * Implementing Serializable lets a Style be passed wherever a Serializable is required, such as
 * Bundle.putSerializable. The nested PropertiesBean is serializable too, so a non-null properties
 * value does not stop that.
 */
public class Style implements Serializable {

    private String id;
    private String classifyId;
    private String name;
    private int status;
    private int sort;
    private String createTime;
    /**
     * Typed as Object, so any value can be stored here; serializing a Style writes this value too,
     * so its runtime class must itself be Serializable or writing throws NotSerializableException.
     */
    private Object property;
    private String cover;
    private int type;
    /**
     * Structured counterpart to property; it stays null until setProperties is called, and
     * getProperties returns this same instance, so changes made through it show up in this Style.
     */
    private PropertiesBean properties;
    private String dictValue;

    public String getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Object getProperty() {
        return property;
    }

    public void setProperty(Object property) {
        this.property = property;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PropertiesBean getProperties() {
        return properties;
    }

    public void setProperties(PropertiesBean properties) {
        this.properties = properties;
    }

    public String getDictValue() {
        return dictValue;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }

    @Override
    public String toString() {
        // Builds a debug string of every field except classifyId; property and properties are
        // printed through their own toString, and unset object fields appear as the text null.
        return "Style{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", status=" + status +
                ", sort=" + sort +
                ", createTime='" + createTime + '\'' +
                ", property=" + property +
                ", cover='" + cover + '\'' +
                ", type=" + type +
                ", properties=" + properties +
                ", dictValue='" + dictValue + '\'' +
                '}';
    }

    /**
     * Groups the display settings of a style; being static, it holds no reference to an enclosing
     * Style and can be created, serialized and passed around on its own.
     */
    public static class PropertiesBean implements Serializable{

        /**
         * Stored as a plain int with no unit or range check; it is zero until setPlayTime runs.
         */
        private int playTime;
        private String openImg;
        /**
         * This and every later color and image field is an uninterpreted String; this class
         * neither parses nor validates them, so format checking is left to whoever reads them.
         */
        private String bgColor;
        private String downloadBgColor;
        private String textColor;
        private String dateColor;
        private String authorNameColor;
        private String reportColor;
        private String downloadColor;
        private String bgImg;
        private String titleColor;
        private String maskBgColor;
        private String pvColor;

        public int getPlayTime() {
            return playTime;
        }

        public void setPlayTime(int playTime) {
            this.playTime = playTime;
        }

        public String getOpenImg() {
            return openImg;
        }

        public void setOpenImg(String openImg) {
            this.openImg = openImg;
        }

        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public String getDownloadBgColor() {
            return downloadBgColor;
        }

        public void setDownloadBgColor(String downloadBgColor) {
            this.downloadBgColor = downloadBgColor;
        }

        public String getTextColor() {
            return textColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public String getDateColor() {
            return dateColor;
        }

        public void setDateColor(String dateColor) {
            this.dateColor = dateColor;
        }

        public String getAuthorNameColor() {
            return authorNameColor;
        }

        public void setAuthorNameColor(String authorNameColor) {
            this.authorNameColor = authorNameColor;
        }

        public String getReportColor() {
            return reportColor;
        }

        public void setReportColor(String reportColor) {
            this.reportColor = reportColor;
        }

        public String getDownloadColor() {
            return downloadColor;
        }

        public void setDownloadColor(String downloadColor) {
            this.downloadColor = downloadColor;
        }

        public String getBgImg() {
            return bgImg;
        }

        public void setBgImg(String bgImg) {
            this.bgImg = bgImg;
        }

        public String getTitleColor() {
            return titleColor;
        }

        public void setTitleColor(String titleColor) {
            this.titleColor = titleColor;
        }

        public String getMaskBgColor() {
            return maskBgColor;
        }

        public void setMaskBgColor(String maskBgColor) {
            this.maskBgColor = maskBgColor;
        }

        public String getPvColor() {
            return pvColor;
        }

        public void setPvColor(String pvColor) {
            this.pvColor = pvColor;
        }

        @Override
        public String toString() {
            // Covers the color fields and bgImg but leaves out playTime and openImg, so those two
            // never appear in this output.
            return "Properities{" +
                    "bgColor='" + bgColor + '\'' +
                    ", downloadBgColor='" + downloadBgColor + '\'' +
                    ", textColor='" + textColor + '\'' +
                    ", dateColor='" + dateColor + '\'' +
                    ", authorNameColor='" + authorNameColor + '\'' +
                    ", reportColor='" + reportColor + '\'' +
                    ", downloadColor='" + downloadColor + '\'' +
                    ", bgImg='" + bgImg + '\'' +
                    ", titleColor='" + titleColor + '\'' +
                    ", maskBgColor='" + maskBgColor + '\'' +
                    ", pvColor='" + pvColor + '\'' +
                    '}';
        }
    }
}
