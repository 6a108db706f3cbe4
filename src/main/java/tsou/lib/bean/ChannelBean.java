/*
 * Channel bean that adds three server fields; they are read-only here and are set by JSON
 * deserialization.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class ChannelBean extends TsouBean {

	private static final long serialVersionUID = 1L;

	private String typeid = "";
	private String chstep = "";
	private String chid1 = "";

	public String getTypeid() {
		return typeid;
	}

	public String getChstep() {
		return chstep;
	}

	public String getChid1() {
		return chid1;
	}
}
