/*
 * Plain data holder for one row of the folder list: SelectPhotosActivity.buildFolders fills in the
 * name, photo count and cover path, and PhotoPathAdapter reads them to draw the row.
 */
package com.cytevia.personal.ui.picture.create;

/**
 * 相册目录实体类
 */
public class PhotoFolder {

    /**
     * 封面图片路径
     */
    private String cover;

    /**
     * 目录名称
     */
    private String name;

    /**
     * 图片数量
     */
    private int count;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
