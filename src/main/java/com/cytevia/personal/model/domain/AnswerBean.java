/*
 * Data holder for the save-comment answer: a status code, a message and the saved item, each with
 * plain accessors and no logic.
 */
package com.cytevia.personal.model.domain;

/**
 * Answer of m/comment/save: "obj" is the saved comment or reply.
 */
public class AnswerBean {

    /**
     * Unset fields keep Java defaults, so an answer without these values reads as code 0 with a
     * null msg and obj; check obj before use.
     */
    private int code;
    private String msg;
    private ObjBean obj;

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

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        /**
         * id and parentId are long, the same type as CommentBean's comment ids.
         */
        private long id;
        private long parentId;
        private String content;
        private long createTime;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getParentId() {
            return parentId;
        }

        public void setParentId(long parentId) {
            this.parentId = parentId;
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
    }
}
