/*
 * Maps one page of the comment list answer: map carries the total count, and list carries the
 * page's comments, each with its author, status and replies. None of these classes implements
 * Serializable, so, unlike most models here, they cannot be put in Intent extras as Serializable
 * values. All of them are plain accessors with no logic.
 */
package com.cytevia.personal.model.domain;

import java.util.List;

/**
 * Answer of app/finger/comment/list: "map.count" is the total, "list" one page of comments, each
 * with at most one author reply.
 */
public class CommentBean {

    /**
     * The count is the total across all pages, not the size of list. With a count of 45 and 40
     * comments loaded, 5 remain to fetch.
     */
    private MapBean map;
    /**
     * May be null if never set, so check it before iterating.
     */
    private List<ListBean> list;

    public MapBean getMap() {
        return map;
    }

    public void setMap(MapBean map) {
        this.map = map;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class MapBean {
        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    public static class ListBean {
        /**
         * Comment ids are long, the same type as AnswerBean.ObjBean.id, so the two compare without
         * conversion.
         */
        private long id;
        private String fotoId;
        /**
         * floorNum is the comment's own number field; this class does not compute it from the list
         * position.
         */
        private int floorNum;
        private long createTime;
        private String content;
        /**
         * 0 visible, 1 deleted.
         */
        private int status;
        /**
         * createUser is a separate string from userInfo.id, and nothing here checks that the two
         * match.
         */
        private String createUser;
        private UserInfoBean userInfo;
        /**
         * Read reply.get(0) only after checking that the list is non-null and non-empty.
         */
        private List<ReplyBean> reply;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getFotoId() {
            return fotoId;
        }

        public void setFotoId(String fotoId) {
            this.fotoId = fotoId;
        }

        public int getFloorNum() {
            return floorNum;
        }

        public void setFloorNum(int floorNum) {
            this.floorNum = floorNum;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        public List<ReplyBean> getReply() {
            return reply;
        }

        public void setReply(List<ReplyBean> reply) {
            this.reply = reply;
        }

        /**
         * Carries only id, head image and author name, fewer fields than the user classes in Fans.
         */
        public static class UserInfoBean {
            private String id;
            private String headImg;
            private String authorName;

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
        }

        public static class ReplyBean {
            private long id;
            private String content;
            private long createTime;
            /**
             * A reply has its own status field, separate from the parent comment's status.
             */
            private int status;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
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

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
