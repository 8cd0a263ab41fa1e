/*
 * Holds one feed entry: the type code, its time, a user block (DynamicUser) and the work involved
 * (WorksInfo). It has accessors only, and the type codes given in the class comment are not
 * checked here.
 */
package com.cytevia.personal.model.domain;

import java.io.Serializable;

/**
 * One entry of the followed authors' activity feed (m/collect/dynamicNew/list): type 0/1 publish, 2 collect, 3 comment; createTime in epoch ms.
 */
public class AuthorBehavior implements Serializable {
    /**
     * An unknown code is stored as is; an absent value leaves 0, which reads as a publish entry.
     */
    private int type;
    private long createTime;
    private DynamicUser dynamicUser;
    /**
     * Java serialization writes this field too, so a non-null foto must be serializable or writing
     * the entry throws NotSerializableException.
     */
    private WorksInfo foto;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public DynamicUser getDynamicUser() {
        return dynamicUser;
    }

    public void setDynamicUser(DynamicUser dynamicUser) {
        this.dynamicUser = dynamicUser;
    }

    public WorksInfo getFoto() {
        return foto;
    }

    public void setFoto(WorksInfo foto) {
        this.foto = foto;
    }

    /**
     * Serializable for the same reason: it is written along with its enclosing entry.
     */
    public static class DynamicUser implements Serializable {
        private String id;
        private String headImg;
        private String authorName;
        private int sex;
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
    }
}
