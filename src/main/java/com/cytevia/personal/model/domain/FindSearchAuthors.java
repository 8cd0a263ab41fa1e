/*
 * Holds one page of author search results as a status code, a message, a list of Fans and a
 * MapBean carrying the result count. The count is kept apart from the list, so it need not equal
 * list.size() for one page; nothing here ties the two together, and map is null until set.
 */
package com.cytevia.personal.model.domain;

import java.io.Serializable;
import java.util.List;

/**
 * One page of author search results (app/finger/hot/author with content): list, and map.count = number of results.
 */
public class FindSearchAuthors implements Serializable {
    private int code;
    private String msg;
    private List<Fans> list;
    private MapBean map;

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

    public List<Fans> getList() {
        return list;
    }

    public void setList(List<Fans> list) {
        this.list = list;
    }

    public MapBean getMap() {
        return map;
    }

    public void setMap(MapBean map) {
        this.map = map;
    }

    public static class MapBean implements Serializable {
        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
