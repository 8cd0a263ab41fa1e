/*
 * Holds one notification as plain values: link, title, text, creation time, type and read state,
 * with no logic of its own. Its primitive fields default to 0, so a message built without
 * setReadStatus reads as unread and one without setMsgType does not count as system.
 */
package com.cytevia.personal.model.domain;

import java.io.Serializable;

/**
 * A notification from the server or a received push kept in the cache "push_msg"; msgType 1 = system; readStatus 0 = unread.
 */
public class Message implements Serializable {
    private String url;
    private String title;
    private String content;
    /**
     * Kept as a long, so times beyond the int range fit; 0 until set.
     */
    private long createTime;
    private int msgType;
    private int readStatus;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }
}
