/*
 * Holds the find-page answer: a status code and message plus a MapBean that groups two independent
 * lists, the recommended works and the current activities. Both lists sit one level down, so
 * readers go through getMap() first. The map and either list stay null until set, and the setters
 * store the given lists without copying.
 */
package com.cytevia.personal.model.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of app/finger/find/list: map.hotList (recommended works) and map.activityList (current activities).
 */
public class FindRecommendBean implements Serializable {
    private int code;
    private String msg;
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

    public MapBean getMap() {
        return map;
    }

    public void setMap(MapBean map) {
        this.map = map;
    }

    /**
     * A container for the two lists only; it has no count or paging fields.
     */
    public static class MapBean implements Serializable {
        private List<WorksInfo> hotList;
        private List<ActionBean> activityList;

        public List<WorksInfo> getHotList() {
            return hotList;
        }

        public void setHotList(List<WorksInfo> hotList) {
            this.hotList = hotList;
        }

        public List<ActionBean> getActivityList() {
            return activityList;
        }

        public void setActivityList(List<ActionBean> activityList) {
            this.activityList = activityList;
        }
    }
}
