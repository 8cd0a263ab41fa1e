package com.cytevia.personal.model.domain;

import java.util.List;

/**
 * Answer of m/u/my/foto: "obj" is how many works are already submitted to the activity, "list"
 * the user's works with their review status.
 */
public class UserActionWorksBean {

    /**
     * A count, not an object; a missing key reads as 0.
     */
    private int obj;
    private List<ListBean> list;

    public int getObj() {
        return obj;
    }

    public void setObj(int obj) {
        this.obj = obj;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Not Serializable, unlike the outer beans of this package.
     */
    public static class ListBean {
        private String id;
        private String title;
        /**
         * -1 rejected, 0 not submitted, 1 in review, 2 approved.
         */
        private int status;
        /**
         * Client side only: ticked in the join dialog.
         */
        private boolean select;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
