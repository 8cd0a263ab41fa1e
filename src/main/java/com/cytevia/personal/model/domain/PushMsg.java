/*
 * Holds the text, link, cover and type of one push message. Being Serializable, it can be written
 * out whole.
 */
package com.cytevia.personal.model.domain;

import java.io.Serializable;

/**
 * Content of a push text message (JSON); msgType 0/1 open a work page.
 */
public class PushMsg implements Serializable {
    private String title;
    private String des;
    private String url;
    private String cover;
    /**
     * Left unset it stays 0, which by the class note is one of the values that open a work page.
     */
    private int msgType;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}
