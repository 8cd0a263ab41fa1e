/*
 * Holds the profile and the counters of one user as the server describes them. It is Serializable,
 * so the whole profile can be written out as one object. It has no logic: each field is set and
 * read only through plain accessors. A field that is never set keeps its Java default, null for
 * the strings and 0 for the numbers.
 */
package com.cytevia.personal.model.domain;

import java.io.Serializable;

/**
 * Signed-in user or an author as the server sends it (object "obj" of m/u/info); field names are the JSON keys.
 */
public class UserBean implements Serializable {
    /**
     * The id is a String, so compare it with equals, not ==.
     */
    private String id;
    private String name;
    private String loginName;
    private String introduction;
    /**
     * Stored as an int code, not as text; unset reads as 0.
     */
    private int sex;
    private String headImg;
    private String bgImg;
    /**
     * Also an int code. Because it is primitive, an unset value cannot be told apart from 0.
     */
    private int applyStatus;
    private String tagId;
    /**
     * Primitive counters, so an unset count and a real count of 0 read the same.
     */
    private int collectCount;
    private int followCount;
    private int fansCount;
    private int type;
    private String phone;
    /**
     * relType is kept as a String while type and status are ints, so compare it with equals, not
     * ==.
     */
    private String relType;
    private int status;
    /**
     * A String, unlike the int type and status fields, so compare it with equals, not ==.
     */
    private String memberType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRelType() {
        return relType;
    }

    public void setRelType(String relType) {
        this.relType = relType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }
}
