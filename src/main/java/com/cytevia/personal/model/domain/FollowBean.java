/*
 * Holds one page of followed users: status code, message and a list of ListBean, each naming the
 * followed user by toUserId, the follow status and time, a nested UserInfo profile and that user's
 * works in fotoList. Reaching a name goes list item, then getUserInfo(), then getAuthorName(), and
 * userInfo may be null at the middle step. Nothing here enforces the status values or keeps
 * toUserId equal to userInfo.id.
 */
package com.cytevia.personal.model.domain;

import java.io.Serializable;
import java.util.List;

/**
 * One page of followed users (m/attention/follow/list, app/finger/follow/list); status 1 followed, 2 mutual, 0 not followed.
 */
public class FollowBean implements Serializable {
    private int code;
    private String msg;
    private List<ListBean> list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        /**
         * Id of the followed user as a String, so compare it with equals rather than ==.
         */
        private String toUserId;
        private int status;
        /**
         * A long, so values past Integer.MAX_VALUE (2147483647) fit; it is 0 until set.
         */
        private long attenTime;
        private UserInfo userInfo;
        private List<WorksInfo> fotoList;

        public String getToUserId() {
            return toUserId;
        }

        public void setToUserId(String toUserId) {
            this.toUserId = toUserId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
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

        public List<WorksInfo> getFotoList() {
            return fotoList;
        }

        public void setFotoList(List<WorksInfo> fotoList) {
            this.fotoList = fotoList;
        }

        /**
         * Profile of the followed user, held apart from toUserId in the enclosing ListBean;
         * applyStatus and sex are plain ints with no values enforced here and read 0 when unset.
         */
        public static class UserInfo implements Serializable {
            private String id;
            private String headImg;
            private String authorName;
            private int applyStatus;
            private int sex;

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

            public int getApplyStatus() {
                return applyStatus;
            }

            public void setApplyStatus(int applyStatus) {
                this.applyStatus = applyStatus;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }
        }
    }
}
