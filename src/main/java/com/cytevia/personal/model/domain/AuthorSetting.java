/*
 * Three follow-feed switches, stored as ints, with plain accessors and no logic.
 */
package com.cytevia.personal.model.domain;

import java.io.Serializable;

/**
 * Follow-feed settings (m/collect/dynamic/settingInfo); each flag 0 = on, 1 = off.
 */
public class AuthorSetting implements Serializable {
    /**
     * Because 0 means on, a new AuthorSetting has all three flags at the default 0 and so every
     * switch on; set a flag to 1 to turn it off.
     */
    private int createFlag;
    private int commentFlag;
    private int collectionFlag;

    public int getCreateFlag() {
        return createFlag;
    }

    public void setCreateFlag(int createFlag) {
        this.createFlag = createFlag;
    }

    public int getCommentFlag() {
        return commentFlag;
    }

    public void setCommentFlag(int commentFlag) {
        this.commentFlag = commentFlag;
    }

    public int getCollectionFlag() {
        return collectionFlag;
    }

    public void setCollectionFlag(int collectionFlag) {
        this.collectionFlag = collectionFlag;
    }
}
