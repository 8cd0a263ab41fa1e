/*
 * Describes one row of a work and every kind of content a row can hold, as a tree of Serializable
 * value classes in which the row's type says which member carries the data. Type-0 rows use the
 * elements list, each Element splitting into PropertiesBean content and CssBean style; form, vote
 * and link rows each have an item list, and form and vote add a settings object with limits. No
 * method checks that type and the filled member agree, so code reading a row must switch on
 * getType() and null-check the member it expects.
 */
package com.cytevia.personal.model.domain;

import java.io.Serializable;
import java.util.List;

/**
 * One row of a work. type: 0 text and image, 1 form, 2 phone, 3 button, 4 video, 5 vote, 6 link.
 * A type-0 row keeps its text in elements[0] (Element type "1") and its image in elements[1]
 * (Element type "2"); the other types keep their data in the member of the same name.
 * Field names are the JSON keys (Gson). A value starting with "/" is a local file not yet
 * uploaded; any other image value is a key relative to the resource host.
 */
public class PageItem implements Serializable {

    /**
     * An int that defaults to 0, so a row whose type was never set reads as the text-and-image
     * type.
     */
    private int type;
    /**
     * Reading the image of a type-0 row means elements.get(1), so the list must hold both entries;
     * with a single entry that call throws IndexOutOfBoundsException, and the list is null until
     * set.
     */
    private List<Element> elements;
    /**
     * Nothing clears the members when type changes, so switching a row's type keeps the old member
     * in place until it is set to null.
     */
    private Form form;
    private Phone phone;
    private Button button;
    private Video video;
    private Vote vote;
    private GraphicLink graphicLink;

    public int getType() {
        return type;
    }

    /**
     * Assigns only the number; it does not create or clear any member, so set the matching member
     * as well.
     */
    public void setType(int type) {
        this.type = type;
    }

    public List<Element> getElements() {
        return elements;
    }

    /**
     * Stores the given list reference without copying, so later changes to that list show up in
     * this row.
     */
    public void setElements(List<Element> elements) {
        this.elements = elements;
    }

    public Form getForm() {
        return form;
    }

    public void setForm(Form form) {
        this.form = form;
    }

    public Phone getPhone() {
        return phone;
    }

    public void setPhone(Phone phone) {
        this.phone = phone;
    }

    public Button getButton() {
        return button;
    }

    public void setButton(Button button) {
        this.button = button;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    /**
     * Null unless setVote was called, which includes rows of other types.
     */
    public Vote getVote() {
        return vote;
    }

    public void setVote(Vote vote) {
        this.vote = vote;
    }

    public GraphicLink getGraphicLink() {
        return graphicLink;
    }

    public void setGraphicLink(GraphicLink graphicLink) {
        this.graphicLink = graphicLink;
    }

    /**
     * A text (type "1") or image (type "2") element of a type-0 row.
     */
    public static class Element implements Serializable {
        /** "1" text, "2" image */
        private String type;
        /**
         * Holds the content: a text element uses content, url and des, an image element imgSrc,
         * and the fields it does not use stay null unless set.
         */
        private PropertiesBean properties;
        /**
         * Null until set, so any code that styles text must check it before reading color or
         * fontSize.
         */
        private CssBean css;

        /**
         * All fields start null, so properties and css must be created and set before their
         * getters are chained.
         */
        public Element() {
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public PropertiesBean getProperties() {
            return properties;
        }

        public void setProperties(PropertiesBean properties) {
            this.properties = properties;
        }

        public CssBean getCss() {
            return css;
        }

        public void setCss(CssBean css) {
            this.css = css;
        }

        /**
         * Content of an element.
         */
        public static class PropertiesBean implements Serializable {
            /** Text content. */
            private String content;
            /** Image key or local path. */
            private String imgSrc;
            /** Text link address. */
            private String url;
            /** Text link description. */
            private String des;

            public PropertiesBean() {
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            /**
             * Check for null before testing startsWith("/"), since an image that was never chosen
             * is null here.
             */
            public String getImgSrc() {
                return imgSrc;
            }

            public void setImgSrc(String imgSrc) {
                this.imgSrc = imgSrc;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getDes() {
                return des;
            }

            public void setDes(String des) {
                this.des = des;
            }
        }

        /**
         * Text style of an element.
         */
        public static class CssBean implements Serializable {
            /** "#RRGGBB" */
            private String color;
            /** In sp; 0 means unset (default 14). */
            private int fontSize;
            /** left, center or right */
            private String textAlign;
            /** bold or normal */
            private String fontWeight;
            /** italic or normal */
            private String fontStyle;
            /** underline or line-through */
            private String textDecoration;
            /**
             * fontFamily and fontName are stored as given with no check, both start null, and
             * nothing here relates one to the other.
             */
            private String fontFamily;
            private String fontName;

            /**
             * fontSize starts at 0, the unset value, so a new CssBean carries no size until
             * setFontSize; every string starts null.
             */
            public CssBean() {
            }

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }

            /**
             * Returns the stored number as is; the 0-means-14 default is not applied here, so a
             * caller showing text maps 0 to 14 sp and uses any other value, such as 18, directly.
             */
            public int getFontSize() {
                return fontSize;
            }

            public void setFontSize(int fontSize) {
                this.fontSize = fontSize;
            }

            public String getTextAlign() {
                return textAlign;
            }

            public void setTextAlign(String textAlign) {
                this.textAlign = textAlign;
            }

            public String getFontWeight() {
                return fontWeight;
            }

            public void setFontWeight(String fontWeight) {
                this.fontWeight = fontWeight;
            }

            public String getFontStyle() {
                return fontStyle;
            }

            public void setFontStyle(String fontStyle) {
                this.fontStyle = fontStyle;
            }

            public String getTextDecoration() {
                return textDecoration;
            }

            public void setTextDecoration(String textDecoration) {
                this.textDecoration = textDecoration;
            }

            public String getFontFamily() {
                return fontFamily;
            }

            public void setFontFamily(String fontFamily) {
                this.fontFamily = fontFamily;
            }

            public String getFontName() {
                return fontName;
            }

            public void setFontName(String fontName) {
                this.fontName = fontName;
            }
        }
    }

    /**
     * Form row (type 1).
     */
    public static class Form implements Serializable {
        private String title;
        /** 0 white background, 1 black background */
        private int style;
        /**
         * The inputs of the form; null until set, and nothing limits its size or forbids two items
         * with the same name.
         */
        private List<FormItem> list;
        /**
         * Null until set; read it before applying any entry count or end date.
         */
        private FormSetting setting;

        /**
         * style starts at 0, the white background, and title, list and setting start null.
         */
        public Form() {
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getStyle() {
            return style;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public List<FormItem> getList() {
            return list;
        }

        public void setList(List<FormItem> list) {
            this.list = list;
        }

        public FormSetting getSetting() {
            return setting;
        }

        public void setSetting(FormSetting setting) {
            this.setting = setting;
        }
    }

    /**
     * One input of a form.
     */
    public static class FormItem implements Serializable {
        /** "t" text input */
        private String type;
        /**
         * Free text with no length or uniqueness check; null until set.
         */
        private String name;
        /** 1 required, 0 optional */
        private int required;

        /**
         * required starts at 0, so a new item is optional until setRequired(1).
         */
        public FormItem() {
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getRequired() {
            return required;
        }

        public void setRequired(int required) {
            this.required = required;
        }
    }

    /**
     * Limits of a form.
     */
    public static class FormSetting implements Serializable {
        /** Maximum number of entries. */
        private int cnt;
        /** 1 when cnt applies */
        private int cntLimit;
        /** End date in ms (00:00 of the day). */
        private long endTime;
        /** 1 when endTime applies */
        private int endTimeLimit;

        /**
         * Every value starts at 0 with both flags off, so a new FormSetting imposes no limit until
         * cntLimit or endTimeLimit is set to 1.
         */
        public FormSetting() {
        }

        /**
         * Returned even when cntLimit is 0, so read cntLimit first: cnt 100 with cntLimit 0 means
         * no cap, with cntLimit 1 a cap of 100 entries.
         */
        public int getCnt() {
            return cnt;
        }

        public void setCnt(int cnt) {
            this.cnt = cnt;
        }

        public int getCntLimit() {
            return cntLimit;
        }

        public void setCntLimit(int cntLimit) {
            this.cntLimit = cntLimit;
        }

        /**
         * Returned whatever endTimeLimit holds; the end date counts only when endTimeLimit is 1,
         * and an unset value is 0.
         */
        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public int getEndTimeLimit() {
            return endTimeLimit;
        }

        public void setEndTimeLimit(int endTimeLimit) {
            this.endTimeLimit = endTimeLimit;
        }
    }

    /**
     * Phone row (type 2).
     */
    public static class Phone implements Serializable {
        private String desc;
        /**
         * A String, so leading zeros and a leading + survive; no format check is made.
         */
        private String phone;
        /** 0 white background, 1 black background */
        private int style;

        /**
         * style starts at 0, the white background; desc and phone start null.
         */
        public Phone() {
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getStyle() {
            return style;
        }

        public void setStyle(int style) {
            this.style = style;
        }
    }

    /**
     * Button row (type 3).
     */
    public static class Button implements Serializable {
        /** 0 link button, 1 link image, 2 phone button */
        private int type;
        /** "#RRGGBB" */
        private String bgColor;
        /**
         * url pairs with the link types 0 and 1 and phone with type 2; setType clears neither, so
         * a button switched from 0 to 2 still carries its old url.
         */
        private String desc;
        private String url;
        private String phone;
        /** Image key (type 1). */
        private String img;

        /**
         * type starts at 0, a link button, and every string starts null.
         */
        public Button() {
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

    /**
     * Video row (type 4).
     */
    public static class Video implements Serializable {
        /** 0 local file, 1 link */
        private int type;
        /**
         * Holds a local file path or a link according to type; nothing here checks that the value
         * matches type.
         */
        private String url;
        private String desc;
        /** First-frame image, local until uploaded. */
        private String cover;

        /**
         * type starts at 0, a local file, so a video built without setType reads as local; url,
         * desc and cover start null.
         */
        public Video() {
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }
    }

    /**
     * Vote row (type 5).
     */
    public static class Vote implements Serializable {
        /** 0 text, 1 image left, 2 image top */
        private int type;
        private String title;
        /**
         * Null until set, and no minimum count is enforced, so a vote with zero or one option can
         * be stored.
         */
        private List<VoteItem> items;
        private VoteSetting setting;

        /**
         * type starts at 0, text options; title, items and setting start null.
         */
        public Vote() {
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<VoteItem> getItems() {
            return items;
        }

        public void setItems(List<VoteItem> items) {
            this.items = items;
        }

        public VoteSetting getSetting() {
            return setting;
        }

        public void setSetting(VoteSetting setting) {
            this.setting = setting;
        }
    }

    /**
     * One option of a vote.
     */
    public static class VoteItem implements Serializable {
        private String name;
        /**
         * Pairs with the image vote types 1 and 2 of Vote; null until set, and an image value
         * starting with "/" is still a local file.
         */
        private String imgUrl;

        public VoteItem() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }

    /**
     * Limits of a vote.
     */
    public static class VoteSetting implements Serializable {
        /** 1: one submission per visitor */
        private int submitLimit;
        /** 1: several options may be chosen */
        private int multiChoice;
        /** 1 when endTime applies */
        private int endTimeLimit;
        /** End date in ms (00:00 of the day). */
        private long endTime;

        /**
         * All four values start at 0, leaving the submission limit, multiple choice and the end
         * date off until set.
         */
        public VoteSetting() {
        }

        public int getSubmitLimit() {
            return submitLimit;
        }

        public void setSubmitLimit(int submitLimit) {
            this.submitLimit = submitLimit;
        }

        public int getMultiChoice() {
            return multiChoice;
        }

        public void setMultiChoice(int multiChoice) {
            this.multiChoice = multiChoice;
        }

        public int getEndTimeLimit() {
            return endTimeLimit;
        }

        public void setEndTimeLimit(int endTimeLimit) {
            this.endTimeLimit = endTimeLimit;
        }

        /**
         * Read together with endTimeLimit: with endTimeLimit 0 any endTime is ignored and the vote
         * has no end date.
         */
        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }

    /**
     * Link row (type 6).
     */
    public static class GraphicLink implements Serializable {
        /** 0 text links, 1 image links */
        private int type;
        private String title;
        /** Header image key. */
        private String headerImgUrl;
        /**
         * Links in list order; null until set, and each LinkItem carries its own imgUrl for image
         * links, type 1.
         */
        private List<LinkItem> list;

        /**
         * type starts at 0, text links; title, headerImgUrl and list start null.
         */
        public GraphicLink() {
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getHeaderImgUrl() {
            return headerImgUrl;
        }

        public void setHeaderImgUrl(String headerImgUrl) {
            this.headerImgUrl = headerImgUrl;
        }

        public List<LinkItem> getList() {
            return list;
        }

        public void setList(List<LinkItem> list) {
            this.list = list;
        }
    }

    /**
     * One link of a link row.
     */
    public static class LinkItem implements Serializable {
        private String name;
        private String desc;
        /**
         * Stored as given with no scheme or format check; null until set.
         */
        private String linkUrl;
        /**
         * Pairs with image links, GraphicLink type 1; an image value starting with "/" is a local
         * file not yet uploaded.
         */
        private String imgUrl;

        /**
         * All four strings start null until their setters are called.
         */
        public LinkItem() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}
