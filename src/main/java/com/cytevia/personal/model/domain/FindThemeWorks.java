package com.cytevia.personal.model.domain;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a theme's works (app/finger/foto/new): list, and map.count = number of works in all pages.
 */
public class FindThemeWorks implements Serializable {
    private int code;
    private String msg;
    private boolean success;
    private List<WorksInfo> list;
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

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<WorksInfo> getList() {
        return list;
    }

    public void setList(List<WorksInfo> list) {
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
        private int pageNo;
        private int pageSize;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }
}
