/*
 * Serializable base bean whose private string fields are filled from server JSON by field name
 * (Gson in Async). Field initializers run through the no-arg constructor, so a key missing from
 * the JSON leaves its field as an empty string.
 */
package tsou.lib.base;

import java.io.Serializable;

/**
 * 数据基类，字段名与服务器JSON一致
 */
public class TsouBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * iid, proid and bid have no setters, so only deserialization fills them.
	 */
	private String id = "";
	private String iid = "";
	private String chid = "";
	private String title = "";
	private String logo = "";
	private String des = "";
	private String type = "";
	private String regtime = "";
	private String uid = "";
	private String proid = "";
	private String bid = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIid() {
		return iid;
	}

	public String getChid() {
		return chid;
	}

	public void setChid(String chid) {
		this.chid = chid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The logo also serves as the key into the banner bitmap cache.
	 */
	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRegtime() {
		return regtime;
	}

	public void setRegtime(String regtime) {
		this.regtime = regtime;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getProid() {
		return proid;
	}

	public String getBid() {
		return bid;
	}
}
