package com.cytevia.personal.model.domain;

import java.io.Serializable;
import java.util.List;

/**
 * One work (a long page). Gson maps the field names below one to one to JSON keys, and the same
 * JSON is used for the server's detail/create/setting bodies, the "page_info" extra, the local
 * draft (cache key "draft") and the data injected into the preview template.
 * Counters and flags are boxed so that a partial update built from {@code new LongPage()} sends
 * only the fields that were set (Gson leaves nulls out); their getters read a missing value as 0.
 */
public class LongPage implements Serializable {

    private String id;
    private String code;
    private String title;
    private String description;
    /** Inner cover; a key relative to the resource host, or a local path starting with "/". */
    private String cover;
    /** Share cover; same rule as cover. */
    private String scover;
    private Audio audio;
    private Style style;
    /** "-1" means no style. */
    private String styleId;
    /** 0 image above text, 1 text above image. */
    private Integer order;
    /** 1 to 4, null when unset. */
    private Integer fontRatio;
    /**
     * Author of the work, in the same shape WorksInfo uses.
     */
    private WorksInfo.UserInfoBean userInfo;
    /** 1 public, 2 private. */
    private Integer openStatus;
    /** -1 rejected, 0 none, 1 reviewing, 2 approved. */
    private Integer recommendStatus;
    /** null or 1 shown in the column, 2 hidden. */
    private Integer showStatus;
    /** null or 1 comments allowed, 2 closed. */
    private Integer commentStatus;
    /** Time of the last recommendation request, in ms. */
    private Long applyTime;
    /** Category value. */
    private String dictValue;
    /**
     * Boxed like the counters below, but its getter passes null through instead of reading it as
     * 0.
     */
    private Integer pv;
    /** Creation time in ms, as digits. */
    private String createTime;
    /**
     * upvote to commentNum stay null when not sent; their getters read that as 0 and their setters
     * make them non-null.
     */
    private Integer upvote;
    private Integer isUpvote;
    private List<WorksInfo.UserInfoBean> upvoteList;
    private Integer isCollect;
    private Integer collectNum;
    private Integer commentNum;
    /**
     * Null until set; see Properties for what it holds.
     */
    private Properties properties;
    /** Client-side flag: play the upvote animation once; kept out of the JSON. */
    private transient boolean showUpvote;
    /** The rows of the work. */
    private List<PageItem> element;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getScover() {
        return scover;
    }

    public void setScover(String scover) {
        this.scover = scover;
    }

    public Audio getAudio() {
        return audio;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public String getStyleId() {
        return styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    /**
     * A missing order reads as 0, image above text, so a work that never had it set shows that
     * layout.
     */
    public int getOrder() {
        return order == null ? 0 : order;
    }

    /**
     * Takes a primitive, so once called the field is never null again and a partial update always
     * sends it, even 0. No setter clears it back to null.
     */
    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Returned boxed, unlike order: null means unset, and unboxing it without a check throws
     * NullPointerException.
     */
    public Integer getFontRatio() {
        return fontRatio;
    }

    public void setFontRatio(Integer fontRatio) {
        this.fontRatio = fontRatio;
    }

    public WorksInfo.UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(WorksInfo.UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 0 when unset, which is neither public (1) nor private (2), so test for 1 or 2 rather than
     * for != 1.
     */
    public int getOpenStatus() {
        return openStatus == null ? 0 : openStatus;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    /**
     * Passed through boxed: null and 0 (none) differ, and unboxing null throws
     * NullPointerException.
     */
    public Integer getRecommendStatus() {
        return recommendStatus;
    }

    public void setRecommendStatus(Integer recommendStatus) {
        this.recommendStatus = recommendStatus;
    }

    /**
     * Null counts as 1, shown, so test for 2 rather than for 1.
     */
    public Integer getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(Integer showStatus) {
        this.showStatus = showStatus;
    }

    /**
     * Null counts as 1, allowed, so test for 2 rather than for 1.
     */
    public Integer getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(Integer commentStatus) {
        this.commentStatus = commentStatus;
    }

    /**
     * 0 when no request was made; the time since then is now minus this value, in ms.
     */
    public long getApplyTime() {
        return applyTime == null ? 0 : applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public String getDictValue() {
        return dictValue;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }

    public Integer getPv() {
        return pv;
    }

    public void setPv(Integer pv) {
        this.pv = pv;
    }

    /**
     * Parse it with Long.parseLong before any arithmetic; a null or empty value makes that throw
     * NumberFormatException.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getUpvote() {
        return upvote == null ? 0 : upvote;
    }

    public void setUpvote(int upvote) {
        this.upvote = upvote;
    }

    public int getIsUpvote() {
        return isUpvote == null ? 0 : isUpvote;
    }

    public void setIsUpvote(int isUpvote) {
        this.isUpvote = isUpvote;
    }

    public List<WorksInfo.UserInfoBean> getUpvoteList() {
        return upvoteList;
    }

    public void setUpvoteList(List<WorksInfo.UserInfoBean> upvoteList) {
        this.upvoteList = upvoteList;
    }

    public int getIsCollect() {
        return isCollect == null ? 0 : isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getCollectNum() {
        return collectNum == null ? 0 : collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public int getCommentNum() {
        return commentNum == null ? 0 : commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    /**
     * transient also keeps it out of Java serialization, so a copy passed on as Serializable
     * arrives with false.
     */
    public boolean isShowUpvote() {
        return showUpvote;
    }

    public void setShowUpvote(boolean showUpvote) {
        this.showUpvote = showUpvote;
    }

    /**
     * List order is row order on the page; null until set, so check it before iterating.
     */
    public List<PageItem> getElement() {
        return element;
    }

    public void setElement(List<PageItem> element) {
        this.element = element;
    }

    /**
     * Background music: url is a key relative to the resource host.
     */
    public static class Audio implements Serializable {
        private String name;
        /**
         * A key, not a full address: join it with the resource host before playing.
         */
        private String url;

        public Audio() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Server-side statistics of a work.
     */
    public static class Properties implements Serializable {
        /** Number of form entries collected. */
        private Integer dataCount;

        /**
         * Passes null through; unboxing a missing count throws NullPointerException.
         */
        public Integer getDataCount() {
            return dataCount;
        }

        public void setDataCount(Integer dataCount) {
            this.dataCount = dataCount;
        }
    }
}
