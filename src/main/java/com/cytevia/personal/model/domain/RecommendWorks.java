/*
 * Models the hot-search reply as nested objects. The top level keeps the status code and message,
 * and MapBean groups the hot words and the recommended works. That way both lists parse from the
 * reply's single map object.
 */
package com.cytevia.personal.model.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of app/finger/hot/search: code, map.hotWordsList (hot words) and map.hotFotoList (recommended works).
 */
public class RecommendWorks implements Serializable {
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
     * Must be Serializable like its outer class. Otherwise, serializing a RecommendWorks whose map
     * is set throws NotSerializableException. Both lists stay null until set.
     */
    public static class MapBean implements Serializable {
        private List<SearchItem> hotWordsList;
        private List<WorksInfo> hotFotoList;

        public List<SearchItem> getHotWordsList() {
            return hotWordsList;
        }

        public void setHotWordsList(List<SearchItem> hotWordsList) {
            this.hotWordsList = hotWordsList;
        }

        public List<WorksInfo> getHotFotoList() {
            return hotFotoList;
        }

        public void setHotFotoList(List<WorksInfo> hotFotoList) {
            this.hotFotoList = hotFotoList;
        }
    }
}
