package com.cytevia.personal.model.domain;

import java.util.List;

/**
 * Answer of app/activity/foto/list: one page of the works submitted to an activity.
 */
public class ActionWorksBean {

    /**
     * One page only. It is null until set, so check it before iterating.
     */
    private List<WorksInfo> list;

    public List<WorksInfo> getList() {
        return list;
    }

    public void setList(List<WorksInfo> list) {
        this.list = list;
    }
}
