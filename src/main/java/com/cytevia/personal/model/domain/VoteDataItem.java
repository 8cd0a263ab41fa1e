/*
 * Holds one vote option as a serializable bean: an int id, a name, an image URL, the vote count
 * and a float percentage, plus type and required typed as Object. Percent is stored as given and
 * is never computed from voteNum here.
 */
package com.cytevia.personal.model.domain;

import java.io.Serializable;

public class VoteDataItem implements Serializable{

    private int _id;
    /**
     * Object-typed fields accept any value; serializing this item writes them too, so their
     * runtime classes must be Serializable.
     */
    private Object type;
    private String name;
    private Object required;
    private int voteNum;
    private float percent;
    private String imgUrl;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getRequired() {
        return required;
    }

    public void setRequired(Object required) {
        this.required = required;
    }

    public int getVoteNum() {
        return voteNum;
    }

    public void setVoteNum(int voteNum) {
        this.voteNum = voteNum;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
