package com.cytevia.personal.model.domain;

/**
 * Answer of app/style/detail: the style a work was made with ("obj").
 */
public class WorksStyleBean {

    private int code;
    /**
     * Null when the answer has no "obj"; check code and obj before use.
     */
    private Style obj;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Style getObj() {
        return obj;
    }

    public void setObj(Style obj) {
        this.obj = obj;
    }
}
