/*
 * Plain serializable record of one message: id, type and business type codes, recipient user and
 * email, sender, send time, title, content, status and two untyped extras. It has no behaviour
 * beyond its constructors, getters, setters and toString, and it carries the same fields as
 * MsgBean.
 */
package com.cytevia.personal.model.domain;

import java.io.Serializable;

public class MessageInfo implements Serializable {
	
	private String id;

	private int type;
	
	private int bizType;

	private String toUser;
	
	private String toEmail;

	private String fromUser;

	/**
	 * Kept as a raw long; nothing here converts or checks it.
	 */
	private long sendTime;

	private String title;  // 标题

	private String content;  //内容
	
	private int status;

	/**
	 * Typed Object, so any value fits; toString prints it through its own toString.
	 */
	private Object ext;
	
	/**
	 * Also a plain Object, so readers must cast it back to whatever type was stored.
	 */
	private Object roleIdList;
	
	/**
	 * Leaves object fields null and numeric fields zero until the setters run.
	 */
	public MessageInfo() {
	}

	/**
	 * Assigns all twelve fields directly, with no checks on null or range.
	 */
	public MessageInfo(String id, int type, int bizType, String toUser,
			String toEmail, String fromUser, long sendTime, String title,
			String content, int status, Object ext, Object roleIdList) {
		super();
		this.id = id;
		this.type = type;
		this.bizType = bizType;
		this.toUser = toUser;
		this.toEmail = toEmail;
		this.fromUser = fromUser;
		this.sendTime = sendTime;
		this.title = title;
		this.content = content;
		this.status = status;
		this.ext = ext;
		this.roleIdList = roleIdList;
	}

	public int getBizType() {
		return bizType;
	}

	public String getContent() {
		return content;
	}

	public Object getExt() {
		return ext;
	}

	public String getFromUser() {
		return fromUser;
	}

	public String getId() {
		return id;
	}

	public Object getRoleIdList() {
		return roleIdList;
	}

	public long getSendTime() {
		return sendTime;
	}

	public int getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public String getToEmail() {
		return toEmail;
	}

	public String getToUser() {
		return toUser;
	}

	public int getType() {
		return type;
	}

	public void setBizType(int bizType) {
		this.bizType = bizType;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setExt(Object ext) {
		this.ext = ext;
	}

	public void setFromUser(String fromUser) {
		this.fromUser = fromUser;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setRoleIdList(Object roleIdList) {
		this.roleIdList = roleIdList;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setToEmail(String toEmail) {
		this.toEmail = toEmail;
	}

	public void setToUser(String toUser) {
		this.toUser = toUser;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Null fields appear as the word null, and string values are printed without quotes.
		return "MessageInfo [id=" + id + ", type=" + type + ", bizType="
				+ bizType + ", toUser=" + toUser + ", toEmail=" + toEmail
				+ ", fromUser=" + fromUser + ", sendTime=" + sendTime
				+ ", title=" + title + ", content=" + content + ", status="
				+ status + ", ext=" + ext + ", roleIdList=" + roleIdList + "]";
	}
	
}
