/*
 * Holds one audio file record (ids, name and extension, type codes, paths, sort order, size text
 * and status) and builds it from a JSON object through toModel, which returns either a fully read
 * record or null.
 */
package com.cytevia.personal.audio.model;

import java.io.Serializable;

import org.json.JSONObject;

public class Music implements Serializable {

	private static final long serialVersionUID = 5636254767563345871L;
	private long id;  //长整
	private String name;
	private String extName;
	private int fileType;
	private int bizType;
	private String path;
	private String tmpPath;
	/**
	 * Neither the constructor nor toModel sets this, so it stays null until setSavePath is called,
	 * though toString still prints it.
	 */
	private String savePath;
	
	private int sort;
	/**
	 * Kept as text exactly as supplied; nothing here parses it as a number.
	 */
	private String size;
	private int status;
	
	public Music() {
	}
	
	

	/**
	 * Sets every field except savePath, with no checks on null or range.
	 */
	public Music(long id, String name, String extName, int fileType,
			int bizType, String path, String tmpPath, int sort, String size,
			int status) {
		super();
		this.id = id;
		this.name = name;
		this.extName = extName;
		this.fileType = fileType;
		this.bizType = bizType;
		this.path = path;
		this.tmpPath = tmpPath;
		this.sort = sort;
		this.size = size;
		this.status = status;
	}



	public int getBizType() {
		return bizType;
	}

	public String getExtName() {
		return extName;
	}

	public int getFileType() {
		return fileType;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public String getSavePath() {
		return savePath;
	}

	public String getSize() {
		return size;
	}

	public int getSort() {
		return sort;
	}

	public int getStatus() {
		return status;
	}

	public String getTmpPath() {
		return tmpPath;
	}

	public void setBizType(int bizType) {
		this.bizType = bizType;
	}

	public void setExtName(String extName) {
		this.extName = extName;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTmpPath(String tmpPath) {
		this.tmpPath = tmpPath;
	}

	
	/** 
	 * JSONObj转model，解析失败时返回null
	 */
	public static Music toModel(JSONObject json) {
		// Stays null for a null json and for any read that throws.
		Music music = null;
		if(json != null) {
			try {
				// Fields are filled on a separate instance and handed to music only after the last
				// read succeeds, so a failure midway never returns a half-filled object.
				Music parsed = new Music();
				// getLong reads the full long id, so ids beyond int range are kept intact.
				parsed.setId(json.getLong("id"));
				// getString and getInt throw JSONException when a key is missing or holds an
				// unusable value; the empty catch swallows it and the method returns null.
				parsed.setName(json.getString("name"));
				parsed.setExtName(json.getString("extName"));
				parsed.setFileType(json.getInt("fileType"));
				parsed.setBizType(json.getInt("bizType"));
				parsed.setPath(json.getString("path"));
				// tmpPath is the one optional value: it is read from the key "tmbPath" with
				// optString, which gives an empty string when the key is absent instead of failing
				// the whole parse.
				parsed.setTmpPath(json.optString("tmbPath"));
				parsed.setSort(json.getInt("sort"));
				parsed.setSize(json.getString("size"));
				parsed.setStatus(json.getInt("status"));
				music = parsed;
			} catch (Exception e) {
			}
		}
		return music;
	}
	
	@Override
	public String toString() {
		return "Music [id=" + id + ", name=" + name + ", extName=" + extName
				+ ", fileType=" + fileType + ", bizType=" + bizType + ", path="
				+ path + ", tmpPath=" + tmpPath + ", savePath=" + savePath
				+ ", sort=" + sort + ", size=" + size + ", status=" + status
				+ "]";
	}
	
	
}
