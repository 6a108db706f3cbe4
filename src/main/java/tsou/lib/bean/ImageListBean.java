/*
 * Item bean with price, phone, address, sales, flag and end-time fields. All are strings as the
 * server sends them and are read-only here.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class ImageListBean extends TsouBean {

	private static final long serialVersionUID = 1L;

	private String price1 = "";
	private String price2 = "";
	private String tel = "";
	private String address = "";
	private String numsale = "";
	/**
	 * isHot and isNew are kept as raw strings, not booleans.
	 */
	private String isHot = "";
	private String isNew = "";
	private String endtime = "";
	private String gid = "";

	public String getPrice1() {
		return price1;
	}

	public String getPrice2() {
		return price2;
	}

	public String getTel() {
		return tel;
	}

	public String getAddress() {
		return address;
	}

	public String getNumsale() {
		return numsale;
	}

	public String getIsHot() {
		return isHot;
	}

	public String getIsNew() {
		return isNew;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getGid() {
		return gid;
	}
}
