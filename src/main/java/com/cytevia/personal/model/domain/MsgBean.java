/*
 * Serializable message record with the same twelve fields as MessageInfo. It has only the implicit
 * no-argument constructor, so every value is filled through setters. Each getter sits next to its
 * setter, and toString quotes the string values.
 */
package com.cytevia.personal.model.domain;

import java.io.Serializable;

public class MsgBean implements Serializable {
    /**
     * Until setId runs, this and the other object fields are null, and the int and long fields
     * start at zero.
     */
    private String id;

    private int type;

    private int bizType;

    private String toUser;

    private String toEmail;

    private String fromUser;

    /**
     * Kept as a raw long; nothing here converts or checks it.
     */
    private long sendTime;

    private String title;

    private String content;

    private int status;

    /**
     * ext and roleIdList are plain Objects, so any value fits and readers must cast it back to the
     * type that was stored.
     */
    private Object ext;

    private Object roleIdList;

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Object getExt() {
        return ext;
    }

    public void setExt(Object ext) {
        this.ext = ext;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getRoleIdList() {
        return roleIdList;
    }

    public void setRoleIdList(Object roleIdList) {
        this.roleIdList = roleIdList;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getToEmail() {
        return toEmail;
    }

    public void setToEmail(String toEmail) {
        this.toEmail = toEmail;
    }

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so an empty toUser prints as toUser='' and a
        // null one as toUser='null'; ext and roleIdList are printed unquoted through their own
        // toString.
        return "MsgBean{" +
                "id='" + id + '\'' +
                ", type=" + type +
                ", bizType=" + bizType +
                ", toUser='" + toUser + '\'' +
                ", toEmail='" + toEmail + '\'' +
                ", fromUser='" + fromUser + '\'' +
                ", sendTime=" + sendTime +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", status=" + status +
                ", ext=" + ext +
                ", roleIdList=" + roleIdList +
                '}';
    }
}
