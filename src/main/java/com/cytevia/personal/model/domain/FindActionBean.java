/*
 * Holds the activity-list answer as a status code, a message and a list of ActionBean, with no
 * logic; code is 0 and the rest null until set, and setList keeps the caller's list, not a copy.
 */
package com.cytevia.personal.model.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of app/activity/list: the activities in list.
 */
public class FindActionBean implements Serializable {
    private int code;
    private String msg;
    private List<ActionBean> list;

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

    public List<ActionBean> getList() {
        return list;
    }

    public void setList(List<ActionBean> list) {
        this.list = list;
    }
}
