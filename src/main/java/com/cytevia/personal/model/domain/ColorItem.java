/*
 * Holds a pair of int identifiers, one for a color value and one for its name; the constructor
 * sets both together and the accessors read or replace either one.
 */
package com.cytevia.personal.model.domain;

public class ColorItem {
    private int colorId;//颜色值
    private int colorStrId;//颜色名

    public ColorItem(int colorId, int colorStrId) {
        this.colorId = colorId;
        this.colorStrId = colorStrId;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public int getColorStrId() {
        return colorStrId;
    }

    public void setColorStrId(int colorStrId) {
        this.colorStrId = colorStrId;
    }
}
