/*
 * Carries one page of recommended authors: a status code and message, a MapBean whose count gives
 * the author total, and a list of ListBean, one per author with that author's works in fotoList.
 * The nested classes only hold values; nothing here checks that count matches the list size or
 * that status stays within 0 to 2. Primitive fields default to 0 and references to null when a
 * value is never set, so an unset status reads as 0, not followed.
 */
package com.cytevia.personal.model.domain;

import java.io.Serializable;
import java.util.List;

/**
 * One page of recommended authors (app/finger/author/list): map.count = number of authors; per author tag is a comma-separated list, status 0 not followed, 1 followed, 2 mutual.
 */
public class FindAuthorBean implements Serializable {
    private int code;
    private String msg;
    private MapBean map;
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

    /**
     * Wrapper for the page total alone; getMap() returns null until setMap is called, so read
     * getCount() only after a null check.
     */
    public static class MapBean implements Serializable {
        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    public static class ListBean implements Serializable {
        private String userId;
        private String name;
        private String headImg;
        /**
         * A raw string: nothing here splits it at the commas, and it is null until set, so a
         * reader must check null before splitting.
         */
        private String tag;
        private int status;
        private List<WorksInfo> fotoList;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Returns the held list itself, so changes made through it show up in this author.
         */
        public List<WorksInfo> getFotoList() {
            return fotoList;
        }

        public void setFotoList(List<WorksInfo> fotoList) {
            this.fotoList = fotoList;
        }
    }
}
