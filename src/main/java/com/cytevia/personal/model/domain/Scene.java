/*
 * Holds one scene record: identity and naming, creator and timing data, display and template
 * flags, counters, audio and cover references, the owning user, and an untyped property value.
 * Apart from toString, its only logic is getSceneProperty, which parses that property as JSON into
 * a SceneProperty each time it is called. The inner types BgAudio and Image are non-static, so
 * each instance is tied to an enclosing Scene.
 */
package com.cytevia.personal.model.domain;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/** 场景实体类
 */
public class Scene implements Serializable {

	private String id;
	private String name;
	private String createUser;
	private long createTime;
	private int type;
	private int pageMode;
	/**
	 * An inner Image, so it is created through an existing Scene, as in scene.new Image(src).
	 */
	private Image image;
	private int isTpl;
	private int isPromotion;
	private int status;
	private int openLimit;
	/**
	 * startDate, endDate and publishTime are kept as text while createTime and updateTime are
	 * longs; nothing here converts between them.
	 */
	private String startDate;
	private String endDate;
	private long updateTime;
	private String publishTime;
	private int sourceId;
	private String code;
	private String description;
	private int sort;
	private String bgAudio;
	private String cover;
	/**
	 * Declared as Object so it can hold raw JSON text or any object whose toString yields JSON;
	 * getSceneProperty reads it only through toString.
	 */
	private Object property;
	/**
	 * Its only setter after construction is setLoaddingLogo, spelled as it stands.
	 */
	private Object loadingLogo;
	private int price;
	private int bizType;
	private int pageCount;
	private int dataCount;
	private int showCount;
	private String userLoginName;
	private String userName;
	/**
	 * The full constructor does not touch this, so it stays 0 unless setShowRedFlag is called.
	 */
	private int showRedFlag = 0; // 小红点显示
	public Scene() {
	}
	/**
	 * Assigns every field except publishTime, which stays null, and showRedFlag, which keeps its 0
	 * default; the property argument arrives as a String and is stored in the Object field.
	 */
	public Scene(String id, String name, String createUser, long createTime,
			int type, int pageMode, Image image, int isTpl, int isPromotion,
			int status, int openLimit, String startDate, String endDate,
			long updateTime, int extra, int sourceId,
			String code, String description, int sort, String bgAudio,
			String cover, String property, int bizType, int pageCount,
			int dataCount, int showCount, String userLoginName, String userName, Object loadingLogo, int price) {
		super();
		this.id = id;
		this.name = name;
		this.createUser = createUser;
		this.createTime = createTime;
		this.type = type;
		this.pageMode = pageMode;
		this.image = image;
		this.isTpl = isTpl;
		this.isPromotion = isPromotion;
		this.status = status;
		this.openLimit = openLimit;
		this.startDate = startDate;
		this.endDate = endDate;
		this.updateTime = updateTime;
		this.sourceId = sourceId;
		this.code = code;
		this.description = description;
		this.sort = sort;
		this.bgAudio = bgAudio;
		this.cover = cover;
		this.property = property;
		this.bizType = bizType;
		this.pageCount = pageCount;
		this.dataCount = dataCount;
		this.showCount = showCount;
		this.userLoginName = userLoginName;
		this.userName = userName;
		this.loadingLogo=loadingLogo;
		this.price = price;
	}
	public String getBgAudio() {
		return bgAudio;
	}
	public int getBizType() {
		return bizType;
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
	public int getDataCount() {
		return dataCount;
	}
	public String getDescription() {
		return description;
	}
	public String getEndDate() {
		return endDate;
	}
	public String getId() {
		return id;
	}
	public Image getImage() {
		return image;
	}
	/**
	 * Returns isPromotion under this spelling; its setter is setIsPromotion.
	 */
	public int getIsPormotion() {
		return isPromotion;
	}
	public int getIsTpl() {
		return isTpl;
	}
	public Object getLoadingLogo() {
		return loadingLogo;
	}
	public String getName() {
		return name;
	}
	public int getOpenLimit() {
		return openLimit;
	}
	public int getPageCount() {
		return pageCount;
	}
	public int getPageMode() {
		return pageMode;
	}
	public int getPrice() {
		return price;
	}
	public Object getProperty() {
		return property;
	}
	public String getPublishTime() {
		return publishTime;
	}
	/**
	 * 获取场景属性
	 */
	public SceneProperty getSceneProperty() {
		// A null property, or one whose text is empty, gives null without trying to parse it.
		if(property != null) {
			String propertyStr = property.toString();
			if(!TextUtils.isEmpty(propertyStr)) {
				// Parsed again on every call with no caching, so a later setProperty is seen on
				// the next call. Malformed JSON prints the stack trace and falls through to null.
				// Valid JSON always gives a non-null result, because SceneProperty.toModel creates
				// its instance before reading keys; for example, the text {"autoFlipTime":5} gives
				// autoFlipTime 5 with every other value at its default.
				try {
		            JSONObject propObj = new JSONObject(propertyStr);
		            return SceneProperty.toModel(propObj);
		        } catch (JSONException e) {
		            e.printStackTrace();
		        }
			}
		}
		return null;

	}
	public int getShowCount() {
		return showCount;
	}
	public int getShowRedFlag() {
		return showRedFlag;
	}
	public int getSort() {
		return sort;
	}
	public int getSourceId() {
		return sourceId;
	}
	public String getStartDate() {
		return startDate;
	}
	public int getStatus() {
		return status;
	}
	public int getType() {
		return type;
	}
	public long getUpdateTime() {
		return updateTime;
	}
	public String getUserLoginName() {
		return userLoginName;
	}
	public String getUserName() {
		return userName;
	}
	public void setBgAudio(String bgAudio) {
		this.bgAudio = bgAudio;
	}
	public void setBizType(int bizType) {
		this.bizType = bizType;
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
	public void setDataCount(int dataCount) {
		this.dataCount = dataCount;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setImage(Image image) {
		this.image = image;
	}
	public void setIsPromotion(int isPromotion) {
		this.isPromotion = isPromotion;
	}
	public void setIsTpl(int isTpl) {
		this.isTpl = isTpl;
	}
	public void setLoaddingLogo(Object loadingLogo) {
		this.loadingLogo = loadingLogo;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOpenLimit(int openLimit) {
		this.openLimit = openLimit;
	}
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	public void setPageMode(int pageMode) {
		this.pageMode = pageMode;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public void setProperty(Object property) {
		this.property = property;
	}
	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}
	public void setShowCount(int showCount) {
		this.showCount = showCount;
	}
	public void setShowRedFlag(int showRedFlag) {
		this.showRedFlag = showRedFlag;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	public void setUserLoginName(String userLoginName) {
		this.userLoginName = userLoginName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	@Override
	public String toString() {
		// Prints every field except showRedFlag; image appears as the default Object text because
		// Image does not override toString.
		return "Scene [id=" + id + ", name=" + name + ", createUser="
				+ createUser + ", createTime=" + createTime + ", type=" + type
				+ ", pageMode=" + pageMode + ", image=" + image + ", isTpl="
				+ isTpl + ", isPromotion=" + isPromotion + ", status=" + status
				+ ", openLimit=" + openLimit + ", startDate=" + startDate
				+ ", endDate=" + endDate + ", updateTime=" + updateTime
				+ ", publishTime=" + publishTime + ", " +
						" sourceId=" + sourceId + ", code=" + code + ", description="
				+ description + ", sort=" + sort + ", bgAudio=" + bgAudio
				+ ", cover=" + cover + ", property=" + property + ", loadingLogo=" + loadingLogo + ", price=" + price 
				+ ", bizType=" + bizType + ", pageCount="
				+ pageCount + ", dataCount=" + dataCount + ", showCount="
				+ showCount + ", userLoginName=" + userLoginName
				+ ", userName=" + userName + "]";
	}
	/**
	 * Pairs an audio url with a type code. As a package-private non-static inner class, it can
	 * only be created through a Scene instance inside this package, and serializing it also writes
	 * the enclosing Scene.
	 */
	class BgAudio implements Serializable{

		private String url;
		private int type;
		public BgAudio() {
		}
		public BgAudio(String url, int type) {
			super();
			this.url = url;
			this.type = type;
		}
		public int getType() {
			return type;
		}
		public String getUrl() {
			return url;
		}
		public void setType(int type) {
			this.type = type;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		
		
	}
	
	/**
	 * Wraps one image source string. Each Image keeps a hidden reference to the Scene that created
	 * it, so serializing an Image also writes that Scene, which works because Scene is
	 * Serializable.
	 */
	public class Image implements Serializable{
		private String imgSrc;
		public Image() {
		}
		public Image(String imgSrc) {
			super();
			this.imgSrc = imgSrc;
		}
		public String getImgSrc() {
			return imgSrc;
		}
		public void setImgSrc(String imgSrc) {
			this.imgSrc = imgSrc;
		}
		
	}

}
