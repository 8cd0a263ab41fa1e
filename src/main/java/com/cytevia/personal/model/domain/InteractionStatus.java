/*
 * Carries five int status flags, for fans, collect, notice, comment and upvote state, as a plain
 * mutable bean that only stores and returns what callers set.
 */
package com.cytevia.personal.model.domain;

public class InteractionStatus {

    /**
     * With no constructor, each status field starts at Java's default of zero until its setter
     * runs, and no setter checks the range of the value it stores.
     */
    private int fansStatus;
    private int collectStatus;
    private int noticeStatus;
    private int commentStatus;
    private int upvoteStatus;

    public int getFansStatus() {
        return fansStatus;
    }

    public void setFansStatus(int fansStatus) {
        this.fansStatus = fansStatus;
    }

    public int getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }

    public int getNoticeStatus() {
        return noticeStatus;
    }

    public void setNoticeStatus(int noticeStatus) {
        this.noticeStatus = noticeStatus;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    public int getUpvoteStatus() {
        return upvoteStatus;
    }

    public void setUpvoteStatus(int upvoteStatus) {
        this.upvoteStatus = upvoteStatus;
    }
}
