package com.cytevia.personal.ui.form;

import java.util.List;

/**
 * Answer of m/form/data/{fotoId}: "list" is a table of strings whose first row holds the column
 * titles (repeated on every page); column 0 of a data row is the record id and the last column
 * its time in ms. "map.count" is the number of records.
 */
public class FormBean {

    private int code;
    /**
     * The header row counts as a row, so a page of 10 records holds 11 rows.
     */
    private List<List<String>> list;
    private MapBean map;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<List<String>> getList() {
        return list;
    }

    public void setList(List<List<String>> list) {
        this.list = list;
    }

    public MapBean getMap() {
        return map;
    }

    public void setMap(MapBean map) {
        this.map = map;
    }

    public static class MapBean {
        /**
         * This is the record total, not the size of list, which also holds the header row.
         */
        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
