/*
 * Carries five unread counters: new messages, fans, comments, collects and upvotes. Each is an int
 * that defaults to 0 until set. The accessors only store and return values, so nothing keeps the
 * counts non-negative or adds them up; any total has to be computed by the caller.
 */
package com.cytevia.personal.model.domain;

import java.io.Serializable;

public class MsgUnread implements Serializable {

    private int newMsgCount;//新消息未读数
    /**
     * These four counters share the int default of 0, so an unset counter reads exactly like a
     * count of zero.
     */
    private int newFansCount;
    private int newCommentCount;
    private int newCollectCount;
    private int newUpvoteCount;

    public int getNewUpvoteCount() {
        return newUpvoteCount;
    }

    public void setNewUpvoteCount(int newUpvoteCount) {
        this.newUpvoteCount = newUpvoteCount;
    }

    public int getNewCollectCount() {
        return newCollectCount;
    }

    public void setNewCollectCount(int newCollectCount) {
        this.newCollectCount = newCollectCount;
    }

    public int getNewCommentCount() {
        return newCommentCount;
    }

    public void setNewCommentCount(int newCommentCount) {
        this.newCommentCount = newCommentCount;
    }

    public int getNewFansCount() {
        return newFansCount;
    }

    public void setNewFansCount(int newFansCount) {
        this.newFansCount = newFansCount;
    }

    public int getNewMsgCount() {
        return newMsgCount;
    }

    public void setNewMsgCount(int newMsgCount) {
        this.newMsgCount = newMsgCount;
    }
}
