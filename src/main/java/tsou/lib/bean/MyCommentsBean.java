/*
 * Comment bean with the text, link id and author name from JSON, plus an avatar bitmap set
 * separately.
 */
package tsou.lib.bean;

import android.graphics.Bitmap;

import tsou.lib.base.TsouBean;

public class MyCommentsBean extends TsouBean {

	private static final long serialVersionUID = 1L;

	private String content = "";
	private String linkid = "";
	private String realname = "";
	/**
	 * transient because Bitmap is not Serializable. It is left out when the bean is serialized and
	 * comes back null; Gson also skips it.
	 */
	private transient Bitmap userlogo;

	public String getContent() {
		return content;
	}

	public String getLinkid() {
		return linkid;
	}

	public String getRealname() {
		return realname;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setLinkid(String linkid) {
		this.linkid = linkid;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public Bitmap getUserlogo() {
		return userlogo;
	}

	public void setUserlogo(Bitmap userlogo) {
		this.userlogo = userlogo;
	}
}
