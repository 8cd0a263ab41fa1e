package com.cytevia.personal.model.domain;

import java.io.Serializable;

/**
 * The reply of the third-party account bind (eqs/relAccountByMobile); only its status is kept.
 */
public class ThirdUserBean implements Serializable {
    /**
     * The reply carries no data beyond code and msg.
     */
    private int code;
    private String msg;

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
}
