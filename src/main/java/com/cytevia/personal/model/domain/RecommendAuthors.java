/*
 * Wraps the recommended-authors reply: a status code, a message and the authors as Fans items.
 */
package com.cytevia.personal.model.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Recommended authors (app/finger/hot/author without content).
 */
public class RecommendAuthors implements Serializable {
    private int code;
    private String msg;
    /**
     * Stays null until set, so a reply that has no list leaves it null.
     */
    private List<Fans> list;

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
}
