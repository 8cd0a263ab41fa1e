package com.cytevia.personal.model.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Vote results of a work: obj describes the vote, list holds one row per option.
 */
public class VoteData implements Serializable {

    /**
     * Null when the answer has no "obj"; check it before reading times or type.
     */
    private ObjBean obj;
    /**
     * One row per option, kept in the order the server sends them.
     */
    private List<VoteDataItem> list;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public List<VoteDataItem> getList() {
        return list;
    }

    public void setList(List<VoteDataItem> list) {
        this.list = list;
    }

    /**
     * The vote itself; times are in ms, 0 when unset. type: 0 text (no images), 1 and 2 with images.
     */
    public static class ObjBean implements Serializable {
        private String title;
        /**
         * Check for 0 before comparing with the clock: an unset endTime of 0 would otherwise read
         * as a vote that ended in 1970.
         */
        private long beginTime;
        private long endTime;
        /**
         * Only 0 means a text vote; 1 and 2 both carry images.
         */
        private int type;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(long beginTime) {
            this.beginTime = beginTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
