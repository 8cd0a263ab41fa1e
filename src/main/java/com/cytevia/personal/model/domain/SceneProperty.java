package com.cytevia.personal.model.domain;

import com.cytevia.personal.LogUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 场景属性类
 */
public class SceneProperty implements Serializable {
	private static final String TAG = SceneProperty.class.getSimpleName();
	private boolean slideNumber; //页码显示
	private BottomLabel bottomLabel; //底部标签
	/**
	 * Stays 0 when the key is absent, since optInt also returns 0.
	 */
	private int eqAdType = 0; // H5广告类型
	private String shareDes; // 页面分享描述
	private int topicId; // 当前专题Id
	private long sampleId;
	private boolean hideEqAd; // 是否隐藏广告
	private boolean triggerLoop; //触发音乐循环
	private int autoFlipTime; //自动翻页时间

	/**
	 * Every key is optional: missing keys leave 0, false or an empty string, so this returns null
	 * only when json is null.
	 */
	public static SceneProperty toModel(JSONObject json){
		SceneProperty property = null;
		if(json != null){
			try {
				property = new SceneProperty();
				property.setSlideNumber(json.optBoolean("slideNumber"));
				property.setAutoFlipTime(json.optInt("autoFlipTime"));
				property.setEqAdType(json.optInt("eqAdType"));
				property.setHideEqAd(json.optBoolean("hideEqAd"));
				property.setShareDes(json.optString("shareDes"));
				property.setTopicId(json.optInt("topicId"));
				// optLong keeps the full long range, unlike the int fields here.
				property.setSampleId(json.optLong("sampleId"));
				property.setTriggerLoop(json.optBoolean("triggerLoop"));
				// A missing or non-object bottomLabel leaves the field null.
				property.setBottomLabel(BottomLabel.toModel(json.optJSONObject("bottomLabel")));
			} catch (Exception e) {
				// The catch leaves property non-null, so a caller may get a partly filled object.
				LogUtils.e(e);
			}
		}
		return property;
	}

	public int getAutoFlipTime() {
		return autoFlipTime;
	}

	public BottomLabel getBottomLabel() {
		return bottomLabel;
	}

	public int getEqAdType() {
		return eqAdType;
	}

	public long getSampleId() {
		return sampleId;
	}

	public String getShareDes() {
		return shareDes;
	}

	public int getTopicId() {
		return topicId;
	}

	public boolean isHideEqAd() {
		return hideEqAd;
	}

	public boolean isSlideNumber() {
		return slideNumber;
	}

	public boolean isTriggerLoop() {
		return triggerLoop;
	}

	public void setAutoFlipTime(int autoFlipTime) {
		this.autoFlipTime = autoFlipTime;
	}

	public void setBottomLabel(BottomLabel bottomLabel) {
		this.bottomLabel = bottomLabel;
	}

	public void setEqAdType(int eqAdType) {
		this.eqAdType = eqAdType;
	}

	public void setHideEqAd(boolean hideEqAd) {
		this.hideEqAd = hideEqAd;
	}

	public void setSampleId(long sampleId) {
		this.sampleId = sampleId;
	}

	public void setShareDes(String shareDes) {
		this.shareDes = shareDes;
	}

	public void setSlideNumber(boolean slideNumber) {
		this.slideNumber = slideNumber;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public void setTriggerLoop(boolean triggerLoop) {
		this.triggerLoop = triggerLoop;
	}

	@Override
	public String toString() {
		return "SceneProperty{" +
				"slideNumber=" + slideNumber +
				", bottomLabel=" + bottomLabel +
				", eqAdType=" + eqAdType +
				", shareDes='" + shareDes + '\'' +
				", topicId=" + topicId +
				", sampleId=" + sampleId +
				", hideEqAd=" + hideEqAd +
				", triggerLoop=" + triggerLoop +
				", autoFlipTime=" + autoFlipTime +
				'}';
	}

	/**
	 * 底部标签
	 */
	public static class BottomLabel implements Serializable {

		private long id;
		private String name;
		private String url;

		/**
		 * Returns null for null input; otherwise missing keys default to 0 or an empty string.
		 */
		public static BottomLabel toModel(JSONObject json){
			BottomLabel bottomLabel = null;
			if(json != null){
				try {
					bottomLabel = new BottomLabel();
					bottomLabel.setId(json.optLong("id"));
					bottomLabel.setName(json.optString("name"));
					bottomLabel.setUrl(json.optString("url"));
				} catch (Exception e) {
					LogUtils.e(e);
				}
			}
			return bottomLabel;
		}

		public long getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getUrl() {
			return url;
		}

		public void setId(long id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
