/*
 * Data holder for one activity, with a getter and setter per field and no logic. It implements
 * Serializable, so an instance can be placed in an Intent or Bundle extra.
 */
package com.cytevia.personal.model.domain;

import java.io.Serializable;

/**
 * One activity (action) as listed on the find pages and opened by ActionActivity; start and end
 * times are epoch milliseconds.
 */
public class ActionBean implements Serializable {

    /**
     * The numeric id and the string code are separate fields, and neither is derived from the
     * other here.
     */
    private int id;
    private String code;
    private String img;
    private String tag;
    private String title;
    private int pv;
    /**
     * Both times are long because epoch milliseconds pass the int maximum of 2,147,483,647, which
     * is under 25 days after the epoch.
     */
    private long startTime;
    private long endTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
