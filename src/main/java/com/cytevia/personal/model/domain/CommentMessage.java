/*
 * Holds one comment notice: a user info block, the work's code and title, the comment text and
 * ids, and several int status codes. All of them have plain accessors and no logic.
 */
package com.cytevia.personal.model.domain;

import java.io.Serializable;

/**
 * One comment message: parentId 0 = a comment on the user's own work; status 0 = not deleted; replyStatus 0 = not replied; commentStatus 2 = comments closed.
 */
public class CommentMessage implements Serializable {
    private int readStatus;
    /**
     * For example, parentId 0, status 0, replyStatus 0 and commentStatus 2 describe a comment on
     * the user's own work that is not deleted and not replied to, on a work whose comments are
     * closed.
     */
    private int commentStatus;
    /**
     * parentId is an int here, while AnswerBean.ObjBean.parentId is a long.
     */
    private int parentId;
    /**
     * fotoId and code are separate strings, and neither is derived from the other here.
     */
    private String fotoId;
    private UserInfo userInfo;
    private String code;
    private int replyStatus;
    /**
     * commentId is a String here, while CommentBean.ListBean.id is a long; convert with
     * Long.parseLong or String.valueOf when matching them.
     */
    private String commentId;
    private long createTime;
    private String title;
    private int status;
    /**
     * The comment text is kept even when status marks the comment deleted, so check status before
     * showing it.
     */
    private String content;

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getFotoId() {
        return fotoId;
    }

    public void setFotoId(String fotoId) {
        this.fotoId = fotoId;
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

    public int getReplyStatus() {
        return replyStatus;
    }

    public void setReplyStatus(int replyStatus) {
        this.replyStatus = replyStatus;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Its own UserInfo class, distinct from the same-named nested classes of CollectedMessage and
     * Fans; this one has no follow status.
     */
    public static class UserInfo implements Serializable {
        private String id;
        private String authorName;
        private String headImg;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAuthorName() {
            return authorName;
        }

        public void setAuthorName(String authorName) {
            this.authorName = authorName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }
    }
}
