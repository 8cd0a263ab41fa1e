/*
 * Holds one search response: status fields (success, msg, code, obj), a MapBean with the total
 * count and paging values, and a list of ListBean works. The fragment reads map.count for the
 * header and list for the rows. Each ListBean carries a UserInfoBean for the author's name and
 * avatar path and an AudioBean with a url and name. Every nested class implements Serializable
 * too, since Java serialization of the outer object fails on any field value whose class does not.
 * The fragment converts a ListBean into WorksInfo by a JSON round trip, so renaming a field here
 * changes what carries over.
 */
package com.cytevia.personal.ui.find.search;

import java.io.Serializable;
import java.util.List;

public class FindSearchWorks implements Serializable {

    private boolean success;
    private String msg;
    private int code;
    private Object obj;
    /**
     * Read unchecked by showSearchResult on every refresh, so a refresh response must include it.
     */
    private MapBean map;
    /**
     * May be null; showSearchResult checks before appending, and a size below 10 ends load-more.
     */
    private List<ListBean> list;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public MapBean getMap() {
        return map;
    }

    public void setMap(MapBean map) {
        this.map = map;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Paging data for the response; the fragment reads only count, as the total in its header.
     */
    public static class MapBean implements Serializable {

        /**
         * Total number of matching works, not the size of this page; the header shows it as is.
         */
        private int count;
        /**
         * Stored here, but the fragment keeps its own pageNo counter and does not read this one.
         */
        private int pageNo;
        private int pageSize;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    /**
     * One work in the results; the row reads cover, userInfo, pv, upvote, createTime and title,
     * and the whole object goes through JSON to become WorksInfo.
     */
    public static class ListBean implements Serializable {

        private int id;
        /**
         * Must be present for every item, because WorksAdapter calls its getters without a null
         * check.
         */
        private UserInfoBean userInfo;
        /**
         * Shown as the row title text.
         */
        private String title;
        private int channel;
        private AudioBean audio;
        private String description;
        private String createUser;
        /**
         * View count; a negative value is shown as 0.
         */
        private int pv;
        private int styleId;
        /**
         * Relative path; WorksAdapter prepends ServerUrls.resourceHost to build the image URL.
         */
        private String cover;
        /**
         * Epoch-based value passed to FormatUtils.formatDate for the row's date.
         */
        private long createTime;
        private long updateTime;
        private int recommendStatus;
        private Object style;
        private Object property;
        private Object element;
        private int status;
        private Object dictName;
        private String dictValue;
        private String code;
        /**
         * Like count; a negative value is shown as 0, the same as pv.
         */
        private int upvote;
        private int openStatus;
        private long applyTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public AudioBean getAudio() {
            return audio;
        }

        public void setAudio(AudioBean audio) {
            this.audio = audio;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public int getPv() {
            return pv;
        }

        public void setPv(int pv) {
            this.pv = pv;
        }

        public int getStyleId() {
            return styleId;
        }

        public void setStyleId(int styleId) {
            this.styleId = styleId;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        /**
         * Boxed by Long.valueOf before it reaches FormatUtils.formatDate.
         */
        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public int getRecommendStatus() {
            return recommendStatus;
        }

        public void setRecommendStatus(int recommendStatus) {
            this.recommendStatus = recommendStatus;
        }

        public Object getStyle() {
            return style;
        }

        public void setStyle(Object style) {
            this.style = style;
        }

        public Object getProperty() {
            return property;
        }

        public void setProperty(Object property) {
            this.property = property;
        }

        public Object getElement() {
            return element;
        }

        public void setElement(Object element) {
            this.element = element;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Object getDictName() {
            return dictName;
        }

        public void setDictName(Object dictName) {
            this.dictName = dictName;
        }

        public String getDictValue() {
            return dictValue;
        }

        public void setDictValue(String dictValue) {
            this.dictValue = dictValue;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getUpvote() {
            return upvote;
        }

        public void setUpvote(int upvote) {
            this.upvote = upvote;
        }

        public int getOpenStatus() {
            return openStatus;
        }

        public void setOpenStatus(int openStatus) {
            this.openStatus = openStatus;
        }

        public long getApplyTime() {
            return applyTime;
        }

        public void setApplyTime(long applyTime) {
            this.applyTime = applyTime;
        }

        /**
         * Author data for a row; authorName fills the name view and headImg picks the avatar.
         */
        public static class UserInfoBean implements Serializable {

            private String loginId;
            private String id;
            private String authorName;
            /**
             * May be an absolute http or https URL, a path relative to resourceHost, or null, in
             * which case the row shows the app logo.
             */
            private String headImg;

            public String getLoginId() {
                return loginId;
            }

            public void setLoginId(String loginId) {
                this.loginId = loginId;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getAuthorName() {
                return authorName;
            }

            public void setAuthorName(String authorName) {
                this.authorName = authorName;
            }

            public String getHeadImg() {
                return headImg;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }
        }

        /**
         * Audio attached to a work; only its url and name are stored, and the search list does not
         * read it.
         */
        public static class AudioBean implements Serializable {

            private String url;
            private String name;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
