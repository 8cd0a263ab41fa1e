/*
 * Holds one response of the paged works request: status fields, paging numbers in MapBean, and the
 * items as a list of WorksInfo. There are only plain getters and setters with no checks, so each
 * field keeps whatever was last set, and unset primitives read 0 or false.
 * FindMoreFragment.showWorks reads getList, guards against a null list, and treats a list shorter
 * than 10 as the last page. ListBean, with its nested AudioBean and UserInfoBean, describes a
 * single work with its cover, counts, timestamps and author.
 */
package com.cytevia.personal.ui.find.more;

import com.cytevia.personal.model.domain.WorksInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Every nested type is Serializable too. Serializing succeeds only if obj, and the Object-typed
 * fields of ListBean, hold Serializable values at run time.
 */
public class FindMoreWorks implements Serializable {

    /**
     * code, msg, success and obj are stored without validation, and nothing in this class ties
     * success to code.
     */
    private int code;
    private MapBean map;
    private String msg;
    private Object obj;
    private boolean success;
    /**
     * Typed as WorksInfo rather than ListBean. It may be null, which showWorks treats as a page
     * with nothing to add.
     */
    private List<WorksInfo> list;

    public int getCode() {
        return code;
    }

    public MapBean getMap() {
        return map;
    }

    public String getMsg() {
        return msg;
    }

    public Object getObj() {
        return obj;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<WorksInfo> getList() {
        return list;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMap(MapBean map) {
        this.map = map;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setList(List<WorksInfo> list) {
        this.list = list;
    }

    /**
     * Paging numbers as plain ints. An unset field reads 0, so a missing pageSize cannot be told
     * apart from a pageSize of zero.
     */
    public static class MapBean implements Serializable{

        private int count;
        private int pageNo;
        private int pageSize;

        public int getCount() {
            return count;
        }

        public int getPageNo() {
            return pageNo;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    /**
     * One work. dictName, element, property and style are held as untyped Objects. The audio and
     * author come as nested beans that stay null unless set.
     */
    public static class ListBean implements Serializable{

        private AudioBean audio;
        private int channel;
        private String code;
        private String cover;
        /**
         * Timestamps are held as longs with no conversion here.
         */
        private long createTime;
        private String createUser;
        private String description;
        private Object dictName;
        private int dictValue;
        private Object element;
        /**
         * The work id is an int, unlike the String id in UserInfoBean.
         */
        private int id;
        private int openStatus;
        private Object property;
        /**
         * pv and upvote are plain ints, so nothing here stops a negative count from being stored.
         */
        private int pv;
        private int recommendStatus;
        private int status;
        private Object style;
        private int styleId;
        private String title;
        private long updateTime;
        private int upvote;
        /**
         * Null unless set, so check it before reading author fields, as the list adapter does for
         * WorksInfo.
         */
        private UserInfoBean userInfo;

        public AudioBean getAudio() {
            return audio;
        }

        public int getChannel() {
            return channel;
        }

        public String getCode() {
            return code;
        }

        public String getCover() {
            return cover;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getCreateUser() {
            return createUser;
        }

        public String getDescription() {
            return description;
        }

        public Object getDictName() {
            return dictName;
        }

        public int getDictValue() {
            return dictValue;
        }

        public Object getElement() {
            return element;
        }

        public int getId() {
            return id;
        }

        public int getOpenStatus() {
            return openStatus;
        }

        public Object getProperty() {
            return property;
        }

        public int getPv() {
            return pv;
        }

        public int getRecommendStatus() {
            return recommendStatus;
        }

        public int getStatus() {
            return status;
        }

        public Object getStyle() {
            return style;
        }

        public int getStyleId() {
            return styleId;
        }

        public String getTitle() {
            return title;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public int getUpvote() {
            return upvote;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setAudio(AudioBean audio) {
            this.audio = audio;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDictName(Object dictName) {
            this.dictName = dictName;
        }

        public void setDictValue(int dictValue) {
            this.dictValue = dictValue;
        }

        public void setElement(Object element) {
            this.element = element;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOpenStatus(int openStatus) {
            this.openStatus = openStatus;
        }

        public void setProperty(Object property) {
            this.property = property;
        }

        public void setPv(int pv) {
            this.pv = pv;
        }

        public void setRecommendStatus(int recommendStatus) {
            this.recommendStatus = recommendStatus;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStyle(Object style) {
            this.style = style;
        }

        public void setStyleId(int styleId) {
            this.styleId = styleId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setUpvote(int upvote) {
            this.upvote = upvote;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        /**
         * Name and URL of an audio track, both plain strings with no checking of the URL's form.
         */
        public static class AudioBean implements Serializable{

            private String name;
            private String url;

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Author of a work. All four fields are Strings, so id and loginId are kept as text, not
         * numbers.
         */
        public static class UserInfoBean implements Serializable{

            private String authorName;
            /**
             * Stored as given. The reader decides whether it is absolute or relative, as the list
             * adapter does with its http/https check.
             */
            private String headImg;
            private String id;
            private String loginId;

            public String getAuthorName() {
                return authorName;
            }

            public String getHeadImg() {
                return headImg;
            }

            public String getId() {
                return id;
            }

            public String getLoginId() {
                return loginId;
            }

            public void setAuthorName(String authorName) {
                this.authorName = authorName;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setLoginId(String loginId) {
                this.loginId = loginId;
            }
        }
    }
}
