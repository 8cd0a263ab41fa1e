/*
 * Holds one published work: its texts and cover images, its creation time, and its like, collect
 * and comment counters. It also carries the current user's like and collect flags, the author, the
 * users who liked it and its actions. The nested UserInfoBean describes both the author and each
 * user in upvoteList. The transient head flag lets a list reuse this type for its own
 * section-title rows. Those rows are never serialized as such, so after a round trip every item
 * reads as a normal work.
 */
package com.cytevia.personal.model.domain;

import java.util.List;
import java.io.Serializable;

/**
 * A published work as the lists and the detail page send it; field names are the JSON keys.
 */
public class WorksInfo implements Serializable {
    private String id;
    /**
     * The code is a separate String from id; the two are kept apart and never compared.
     */
    private String code;
    private String title;
    private String description;
    private String cover;
    private String scover;
    /**
     * A long, so large time values fit where an int would overflow; it is 0 when unset.
     */
    private long createTime;
    /**
     * An int flag kept apart from the upvote count below, so a change to one must be mirrored in
     * the other by the caller.
     */
    private int isUpvote;
    private int upvote;
    /**
     * Same pairing as the like fields: isCollect is a flag and collectNum is the count, and each
     * is set on its own.
     */
    private int isCollect;
    private int collectNum;
    private int pv;
    private int commentNum;
    private int commentStatus;
    /**
     * Holds UserInfoBean items, the same type as userInfo, so each liker has the same fields as
     * the author.
     */
    private List<UserInfoBean> upvoteList;
    /**
     * A plain boolean, not transient, so unlike head it survives serialization.
     */
    private boolean showUpvote;
    /**
     * UserInfoBean is Serializable, so a work whose author is set can still be serialized whole.
     */
    private UserInfoBean userInfo;
    /**
     * ActionBean must be Serializable for a work with a non-empty actionList to serialize.
     */
    private List<ActionBean> actionList;
    /**
     * Set on a row the list adds itself as a section title (FindChildFragment); never sent.
     */
    private transient boolean head;

    /**
     * Because head is transient, a deserialized copy always reports false, so a section row must
     * be marked again after it is restored.
     */
    public boolean isHead() {
        return head;
    }

    public void setHead(boolean head) {
        this.head = head;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public String getScover() {
        return scover;
    }

    public void setScover(String scover) {
        this.scover = scover;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getIsUpvote() {
        return isUpvote;
    }

    public void setIsUpvote(int isUpvote) {
        this.isUpvote = isUpvote;
    }

    public int getUpvote() {
        return upvote;
    }

    public void setUpvote(int upvote) {
        this.upvote = upvote;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    public List<UserInfoBean> getUpvoteList() {
        return upvoteList;
    }

    public void setUpvoteList(List<UserInfoBean> upvoteList) {
        this.upvoteList = upvoteList;
    }

    public boolean isShowUpvote() {
        return showUpvote;
    }

    public void setShowUpvote(boolean showUpvote) {
        this.showUpvote = showUpvote;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public List<ActionBean> getActionList() {
        return actionList;
    }

    public void setActionList(List<ActionBean> actionList) {
        this.actionList = actionList;
    }

    /**
     * The author of a work, or a user who liked it.
     */
    public static class UserInfoBean implements Serializable {
        /**
         * All fields are plain values with Java defaults: null strings and 0 ints until set.
         */
        private String id;
        private String headImg;
        private String authorName;
        private String introduction;
        private int sex;
        /**
         * attenStatus and applyStatus are int codes; unset reads as 0, the same as a real 0.
         */
        private int attenStatus;
        private int applyStatus;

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

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getAttenStatus() {
            return attenStatus;
        }

        public void setAttenStatus(int attenStatus) {
            this.attenStatus = attenStatus;
        }

        public int getApplyStatus() {
            return applyStatus;
        }

        public void setApplyStatus(int applyStatus) {
            this.applyStatus = applyStatus;
        }
    }
}
