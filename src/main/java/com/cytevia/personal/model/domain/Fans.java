/*
 * Holds one row of a fans list or author search: the follow status, a seen flag, two timestamps
 * and a nested user profile, all with plain accessors and no logic. Both classes are Serializable,
 * so an entry can be placed in extras.
 */
package com.cytevia.personal.model.domain;

import java.io.Serializable;

/**
 * One user in a fans list or author search: status 0 not followed, 1 followed, 2 mutual; isCheck 0 = new fan not seen yet; attenTime in epoch ms.
 */
public class Fans implements Serializable {
    /**
     * Follow state is kept twice, here and in userInfo.attenStatus, with the same 0/1/2 codes.
     * This class does not keep the two in step, so update both when one changes.
     */
    private int status;
    private int isCheck;
    private long attenTime;
    /**
     * createTime is a separate value from attenTime and is not derived from it here.
     */
    private long createTime;
    /**
     * May be null if unset, so check it before calling its getters.
     */
    private UserInfo userInfo;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public long getAttenTime() {
        return attenTime;
    }

    public void setAttenTime(long attenTime) {
        this.attenTime = attenTime;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public static class UserInfo implements Serializable {
        private String id;
        private String headImg;
        private String authorName;
        private int sex;
        private int applyStatus;
        /**
         * introduction exists only on this UserInfo, not on the same-named classes in
         * CollectedMessage or CommentMessage.
         */
        private String introduction;
        /**
         * 0 not followed, 1 followed, 2 following each other.
         */
        private int attenStatus;

        public int getAttenStatus() {
            return attenStatus;
        }

        public void setAttenStatus(int attenStatus) {
            this.attenStatus = attenStatus;
        }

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

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getApplyStatus() {
            return applyStatus;
        }

        public void setApplyStatus(int applyStatus) {
            this.applyStatus = applyStatus;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }
    }
}
