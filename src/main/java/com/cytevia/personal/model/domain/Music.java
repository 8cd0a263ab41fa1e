/*
 * Describes one music file record: id, name, extension, type codes, remote path, thumbnail path,
 * sort order, size text and status, plus a local savePath. An instance can come from the field
 * constructor, from a Gson mapping that honours @SerializedName, or from an org.json JSONObject
 * through toModel. No source fills savePath, so it stays null until setSavePath is called.
 */
package com.cytevia.personal.model.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

public class Music implements Serializable {
	private static final long serialVersionUID = 5636254767563345871L;

	private long id;
	private String name;
	private String extName;
	private int fileType;
	private int bizType;
	private String path;
	/**
	 * Gson reads and writes this field under the key "tmbPath"; the Java name keeps "tmp", and
	 * toModel uses the same key by hand.
	 */
	@SerializedName("tmbPath")
	private String tmpPath;
	private String savePath;
	private int sort;
	private String size;
	private int status;

	public Music() {

	}

	/**
	 * The tmbPath parameter is stored in tmpPath; savePath is not a parameter and stays null.
	 */
	public Music(long id, String name, String extName, int fileType,
			int bizType, String path, String tmbPath, int sort, String size,
			int status) {
		this.id = id;
		this.name = name;
		this.extName = extName;
		this.fileType = fileType;
		this.bizType = bizType;
		this.path = path;
		this.tmpPath = tmbPath;
		this.sort = sort;
		this.size = size;
		this.status = status;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getExtName() {
		return extName;
	}

	public void setExtName(String extName) {
		this.extName = extName;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public int getBizType() {
		return bizType;
	}

	public void setBizType(int bizType) {
		this.bizType = bizType;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTmpPath() {
		return tmpPath;
	}

	public void setTmpPath(String tmpPath) {
		this.tmpPath = tmpPath;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Returns null for null input. Every key except tmbPath is required: a missing or mistyped key
	 * throws inside the try, and the whole result becomes null. For example, an object that lacks
	 * "size" yields null even though the fields before it were read.
	 */
	public static Music toModel(JSONObject jo) {
		if (null == jo) {
			return null;
		}

		Music music = null;

		try {
			music = new Music();
			// getLong reads the full long id, so ids beyond int range are kept intact.
			music.setId(jo.getLong("id"));
			music.setName(jo.getString("name"));
			music.setExtName(jo.getString("extName"));
			music.setFileType(jo.getInt("fileType"));
			music.setBizType(jo.getInt("bizType"));
			music.setPath(jo.getString("path"));
			// optString, unlike the getters around it, does not throw when tmbPath is absent, so a
			// missing thumbnail does not fail the parse.
			music.setTmpPath(jo.optString("tmbPath"));
			music.setSort(jo.getInt("sort"));
			music.setSize(jo.getString("size"));
			music.setStatus(jo.getInt("status"));
		} catch (Exception e) {
			// Discards the partly filled object, so callers only ever get a fully read Music or
			// null.
			music = null;
		}

		return music;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Labels tmpPath as "tmbPath" to match the JSON key rather than the Java field name.
		sb.append("Music [id=").append(id).append(", name=").append(name)
				.append(", extName=").append(extName).append(", fileType=")
				.append(fileType).append(", bizType=").append(bizType)
				.append(", path=").append(path).append(", tmbPath=")
				.append(tmpPath).append(", savePath=").append(savePath)
				.append(", sort=").append(sort).append(", size=").append(size)
				.append(", status=").append(status).append("]");

		return sb.toString();
	}
}
