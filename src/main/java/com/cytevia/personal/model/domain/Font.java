/*
 * Describes one font entry: ids, title and subtitle, prices, paths and sizes for several font file
 * formats, purchase and license flags, and nested Brand and Artist records. Two fields hold only
 * local state: downloadStatus, which takes the three status constants, and header, which turns an
 * instance into a group title row in a list. Every method in Font, Brand and Artist is a plain
 * getter or setter with no checks, so any value, including null or zero, is stored as given. Font
 * and both nested classes implement Serializable, so a whole Font can go through Java
 * serialization as long as tags and the Object-typed fields hold serializable values.
 */
package com.cytevia.personal.model.domain;

import java.io.Serializable;
import java.util.List;

public class Font implements Serializable{
	/**
	 * Fixed explicitly so that Java serialization keeps accepting stored or passed instances after
	 * fields are added; changing it makes earlier serialized forms fail to load.
	 */
	private static final long serialVersionUID = -4304824703132353519L;
    /**
     * Values meant for downloadStatus. A new Font has downloadStatus 0, which matches none of the
     * three, so callers cannot treat 0 as any of these states.
     */
    public static final int DOWNLOADING = 1;
    public static final int DOWNLOAD_FAIL = 2;
    public static final int DOWNLOADED = 3;
	private int id;
	private int sourceId;
	private String title;
	private int type;
	/**
	 * Price is an int, while business_price below is a String, so the two cannot be compared
	 * without parsing business_price first.
	 */
	private int price;
	private int artistId;
	/**
	 * The nested record is kept alongside the flat artistId, artistUid and artistName fields; the
	 * setters never sync them, so they can disagree.
	 */
	private Artist artist;
	private int platform;
	private int status;
	private Brand brand;
	/**
	 * Kept as text here, while Brand.createTime is a long.
	 */
	private String createTime;
	private String preview_text;
	private String simple_path;
    private String tmbPath;
	private String woff_path;
	/**
	 * Sizes are stored as text (woff_size, ttf_size, simple_size), so callers must parse them
	 * before doing any arithmetic.
	 */
	private String woff_size;
	private String pwoff_path;
	private String pttf_path;
	private String authedttf_path;
	private String ttf_size;
	private String simple_size;
	/**
	 * Accessors for font_family use camel-case names while the field keeps its underscore;
	 * renaming the field does not change these method names.
	 */
	public String getFontFamily() {
		return font_family;
	}
	public void setFontFamily(String  font_family) {
		this. font_family =  font_family;
	}
	private String name;
	private String  font_family;
	private String artistUid;
	/**
	 * Element type is unknown (List<?>); serializing a Font also serializes this list, so it fails
	 * unless the list and each element are serializable.
	 */
	private List<?> tags;
	private int sort;
	private int attrGroupId;
	private String artistName;
	private String business_price;
	private String subtitle;
	private String code;

	/**
	 * Local state only, not part of the font's description; it should hold DOWNLOADING,
	 * DOWNLOAD_FAIL or DOWNLOADED once a download has begun.
	 */
	private int downloadStatus;

	private int productUsage;

	/**
	 * 是否已购买（个人版）：0 未购买，其他已购买；服务端按当前用户给出
	 */
	private int isPaid;

	/**
	 * 企业版授权：0 未购买，其他已购买
	 */
	private int license;

	/**
	 * 本地状态：列表里的分组标题行（名称在 name 里），不是字体
	 */
	private boolean header;

	/**
	 * Returns the raw int; per the field comment any nonzero value means purchased, e.g. 2 counts
	 * as purchased as much as 1.
	 */
	public int getIsPaid() {
		return isPaid;
	}

	public void setIsPaid(int isPaid) {
		this.isPaid = isPaid;
	}

	/**
	 * license has no setter, so it stays 0 unless filled by deserialization or reflection.
	 */
	public int getLicense() {
		return license;
	}

	/**
	 * True rows carry only a group title in name; most other fields are left at their defaults, so
	 * code reading them must check this first.
	 */
	public boolean isHeader() {
		return header;
	}

	public void setHeader(boolean header) {
		this.header = header;
	}


	public String getAuthedttf_path() {
		return authedttf_path;
	}

	public void setAuthedttf_path(String authedttf_path) {
		this.authedttf_path = authedttf_path;
	}

	public int getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getPwoff_path() {
		return pwoff_path;
	}

	public void setPwoff_path(String pwoff_path) {
		this.pwoff_path = pwoff_path;
	}

	public String getTtf_size() {
		return ttf_size;
	}

	public void setTtf_size(String ttf_size) {
		this.ttf_size = ttf_size;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Backed by brandId, declared further down; it is separate from brand.getId() and nothing
	 * keeps the two equal.
	 */
	public int getBrandId() {
		return brandId;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}
	/**
	 * A String user id, kept next to the int artistId; the two are separate fields that are set
	 * independently.
	 */
	public String getArtistUid() {
		return artistUid;
	}

	public void setArtistUid(String artistUid) {
		this.artistUid = artistUid;
	}
	private int brandId;

	public int getSourceId() {
		return sourceId;
	}

	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

	public int getId() {
		return id;
	}

	/**
	 * The final parameters here only stop reassignment inside the setter; they change nothing for
	 * callers.
	 */
	public void setId(final int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	public int getArtistId() {
		return artistId;
	}

	public void setArtistId(final int artistId) {
		this.artistId = artistId;
	}

	public String getSimple_size() {
		return simple_size;
	}

	public void setSimple_size(String simple_size) {
		this.simple_size = simple_size;
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public Artist getArtist() {
		return artist;
	}

	public void setArtist(final Artist artist) {
		this.artist = artist;
	}

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(final int platform) {
		this.platform = platform;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(final int status) {
		this.status = status;
	}

	public String getSimple_path() {
		return simple_path;
	}

	public void setSimple_path(final String simple_path) {
		this.simple_path = simple_path;
	}

	public String getPreview_text() {
		return preview_text;
	}

	public void setPreview_text(final String preview_text) {
		this.preview_text = preview_text;
	}

	public int getAttrGroupId() {
		return attrGroupId;
	}

	public void setAttrGroupId(final int attrGroupId) {
		this.attrGroupId = attrGroupId;
	}

	public String getWoff_size() {
		return woff_size;
	}

	public void setWoff_size(final String woff_size) {
		this.woff_size = woff_size;
	}

	public String getCode() {
		return code;
	}

	public void setCode(final String code) {
		this.code = code;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(final int price) {
		this.price = price;
	}

	public int getProductUsage() {
		return productUsage;
	}

	public void setProductUsage(final int productUsage) {
		this.productUsage = productUsage;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(final String subtitle) {
		this.subtitle = subtitle;
	}

	public String getWoff_path() {
		return woff_path;
	}

	public void setWoff_path(final String woff_path) {
		this.woff_path = woff_path;
	}

	public Brand getBrand() {
		return brand;
	}

	public void setBrand(final Brand brand) {
		this.brand = brand;
	}

	public String getPttf_path() {
		return pttf_path;
	}

	public void setPttf_path(final String pttf_path) {
		this.pttf_path = pttf_path;
	}

	public String getArtistName() {
		return artistName;
	}

	public void setArtistName(final String artistName) {
		this.artistName = artistName;
	}

	public String getBusiness_price() {
		return business_price;
	}

	public void setBusiness_price(String business_price) {
		this.business_price = business_price;
	}

	public String getTmbPath() {
		return tmbPath;
	}

	public void setTmbPath(String tmbPath) {
		this.tmbPath = tmbPath;
	}

	public List<?> getTags() {
		return tags;
	}

	public void setTags(final List<?> tags) {
		this.tags = tags;
	}

	/**
	 * Brand and Artist implement Serializable, so a Font with either set can be serialized.
	 */
	public static class Brand implements Serializable {
		/**
		 * Brand's own id; Font.brandId is a separate copy.
		 */
		private int id;
		private String name;
		private String description;
		private String url;
		private String logo;
		/**
		 * Typed as Object, so it may hold a number, text or null; callers must check the type
		 * before using it.
		 */
		private Object sort;
		/**
		 * A long here, while Font.createTime is a String, so the two times are not directly
		 * comparable.
		 */
		private long createTime;
		private String createUser;

		public int getId() {
			return id;
		}

		public void setId(final int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(final String name) {
			this.name = name;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(final String description) {
			this.description = description;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(final String url) {
			this.url = url;
		}

		public String getLogo() {
			return logo;
		}

		public void setLogo(final String logo) {
			this.logo = logo;
		}

		public Object getSort() {
			return sort;
		}

		public void setSort(final Object sort) {
			this.sort = sort;
		}

		public long getCreateTime() {
			return createTime;
		}

		public void setCreateTime(final long createTime) {
			this.createTime = createTime;
		}

		public String getCreateUser() {
			return createUser;
		}

		public void setCreateUser(final String createUser) {
			this.createUser = createUser;
		}
	}

	/**
	 * Most fields are Object, so they hold whatever type was stored; callers must check or cast,
	 * and serialization needs each stored value to be serializable.
	 */
	public static class Artist implements Serializable {
		/**
		 * A String id, unlike Font.artistId which is an int; compare them only after converting
		 * one side.
		 */
		private String id;
		private String userId;
		private Object introduction;
		private Object shortIntroduction;
		private Object code;
		private Object nick;
		private String name;
		private Object headImg;
		private Object pay;
		private Object addr;
		private Object good;
		private Object shows;
		private Object qq;
		private Object wechat;
		private Object email;
		private Object isRecommend;
		private Object loginName;
		private Object joinTime;
		private Object selfScene;
		private Object status;
		private Object represent1;
		private Object represent2;
		private Object represent3;
		private Object phone;
		private Object tagList;
		/**
		 * The only primitive field besides the Strings, so it reads 0 rather than null when unset.
		 */
		private int checkPhone;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public Object getShortIntroduction() {
			return shortIntroduction;
		}

		public void setShortIntroduction(Object shortIntroduction) {
			this.shortIntroduction = shortIntroduction;
		}

		public Object getIntroduction() {
			return introduction;
		}

		public void setIntroduction(Object introduction) {
			this.introduction = introduction;
		}

		public Object getSelfScene() {
			return selfScene;
		}

		public void setSelfScene(Object selfScene) {
			this.selfScene = selfScene;
		}

		public Object getQq() {
			return qq;
		}

		public void setQq(Object qq) {
			this.qq = qq;
		}

		public Object getWechat() {
			return wechat;
		}

		public void setWechat(Object wechat) {
			this.wechat = wechat;
		}

		public Object getEmail() {
			return email;
		}

		public void setEmail(Object email) {
			this.email = email;
		}

		public Object getIsRecommend() {
			return isRecommend;
		}

		public void setIsRecommend(Object isRecommend) {
			this.isRecommend = isRecommend;
		}

		public Object getJoinTime() {
			return joinTime;
		}

		public void setJoinTime(Object joinTime) {
			this.joinTime = joinTime;
		}

		public Object getStatus() {
			return status;
		}

		public void setStatus(Object status) {
			this.status = status;
		}

		public Object getRepresent1() {
			return represent1;
		}

		public void setRepresent1(Object represent1) {
			this.represent1 = represent1;
		}

		public Object getRepresent2() {
			return represent2;
		}

		public void setRepresent2(Object represent2) {
			this.represent2 = represent2;
		}

		public Object getRepresent3() {
			return represent3;
		}

		public void setRepresent3(Object represent3) {
			this.represent3 = represent3;
		}

		public Object getPhone() {
			return phone;
		}

		public void setPhone(Object phone) {
			this.phone = phone;
		}

		public int getCheckPhone() {
			return checkPhone;
		}

		public void setCheckPhone(int checkPhone) {
			this.checkPhone = checkPhone;
		}

		public Object getTagList() {
			return tagList;
		}

		public void setTagList(Object tagList) {
			this.tagList = tagList;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Object getHeadImg() {
			return headImg;
		}

		public void setHeadImg(Object headImg) {
			this.headImg = headImg;
		}

		public Object getPay() {
			return pay;
		}

		public void setPay(Object pay) {
			this.pay = pay;
		}

		public Object getAddr() {
			return addr;
		}

		public void setAddr(Object addr) {
			this.addr = addr;
		}

		public Object getGood() {
			return good;
		}

		public void setGood(Object good) {
			this.good = good;
		}

		public Object getShows() {
			return shows;
		}

		public void setShows(Object shows) {
			this.shows = shows;
		}

		public Object getCode() {
			return code;
		}

		public void setCode(Object code) {
			this.code = code;
		}

		public Object getNick() {
			return nick;
		}

		public void setNick(Object nick) {
			this.nick = nick;
		}

		public Object getLoginName() {
			return loginName;
		}

		public void setLoginName(Object loginName) {
			this.loginName = loginName;
		}
		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}
}
