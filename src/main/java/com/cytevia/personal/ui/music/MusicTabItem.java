package com.cytevia.personal.ui.music;

/**
 * 乱序音乐库的一个标签：服务器音频分类（id、name），queryId 是加载该分类音频列表时发送的 id。
 * id 为 0 的标签代表自助专题。
 */
public class MusicTabItem {

    private long id;
    private String name;
    /**
     * Sent as the category id when this tab's music list is loaded. It is kept apart from id.
     */
    private String queryId;

    public MusicTabItem(long id, String name, String queryId) {
        this.id = id;
        this.name = name;
        this.queryId = queryId;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getQueryId() {
        return queryId;
    }
}
