/*
 * Holds one collect or like notice: the read state, the time, a user info block, and the work's
 * code, title, description and cover. It has plain accessors and no logic.
 */
package com.cytevia.personal.model.domain;

import java.io.Serializable;

/**
 * One "collected / liked your work" message; readStatus 0 = unread; userInfo.attenStatus 0 not followed, 1 followed, 2 mutual.
 */
public class CollectedMessage implements Serializable {
    private int readStatus;
    private UserInfo userInfo;
    private String code;
    private long createTime;
    private String title;
    private String description;
    private String cover;

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * This is a nested UserInfo of its own. CommentMessage and Fans declare different classes with
     * the same simple name, so refer to this one as CollectedMessage.UserInfo when more than one
     * is in scope. It must stay Serializable because it is written with the message.
     */
    public static class UserInfo implements Serializable {
        private String id;
        private String headImg;
        private String authorName;
        /**
         * Uses the same 0/1/2 codes as Fans.status and Fans.UserInfo.attenStatus.
         */
        private int attenStatus;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getAuthorName() {
            return authorName;
        }

        public void setAuthorName(String authorName) {
            this.authorName = authorName;
        }

        public int getAttenStatus() {
            return attenStatus;
        }

        public void setAttenStatus(int attenStatus) {
            this.attenStatus = attenStatus;
        }
    }
}
