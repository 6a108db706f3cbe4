/*
 * Builds GET URLs for the server API on top of the base address from NetworkConstant. Free-text
 * values such as search keys, titles, content and credentials are URL-encoded as UTF-8, while ids
 * and types are appended as given. URLs ending in "page=" or "obj.logo=" expect the caller to
 * append the rest.
 */
package tsou.lib.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import tsou.lib.config.NetworkConstant;
import tsou.lib.config.TsouConfig;

/**
 * 服务器接口地址
 */
public class ServersPort {

	private static ServersPort sInstance;

	/**
	 * Created lazily once; it holds no state, so every caller gets the same behaviour.
	 */
	public static synchronized ServersPort getInstance() {
		if (sInstance == null) {
			sInstance = new ServersPort();
		}
		return sInstance;
	}

	private static String base() {
		return NetworkConstant.sPortServe();
	}

	private static String encode(String value) {
		try {
			// A null value is encoded as an empty string; the catch only covers a missing UTF-8
			// charset.
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	public String Channel_List(String chid) {
		return base() + "Channel_List?id=" + chid;
	}

	public String Channel_Json(String chid) {
		return base() + "Channel_Json?id=" + chid;
	}

	public String Adv_List(String chid) {
		return base() + "Adv_List?id=" + chid;
	}

	// 栏目内容列表，页码由调用者追加
	public String Info_List(String type, String chid) {
		return base() + "Info_List?type=" + type + "&id=" + chid + "&page=";
	}

	// 内容详情：News_Json、Company_Json……
	public String Info_Json(String type, String id) {
		// Capitalizes the type's first letter to form the endpoint, e.g. type "company" and id 7
		// give Company_Json?id=7; an empty type throws.
		return base() + type.substring(0, 1).toUpperCase() + type.substring(1) + "_Json?id=" + id;
	}

	public String Needs_Json(String infoId) {
		return Info_Json("needs", infoId);
	}

	public String Search(String key, String type) {
		// Each search carries this app's id as cid.
		return base() + "Search?key=" + encode(key) + "&type=" + encode(type) + "&cid=" + TsouConfig.APP_CID + "&page=";
	}

	public String SchKey_Cid() {
		return base() + "SchKey_Cid?cid=" + TsouConfig.APP_CID + "&page=";
	}

	/**
	 * Parameters s and ltype are passed through unchanged.
	 */
	public String List(String type, String id, String s, String ltype) {
		return base() + "List?type=" + type + "&id=" + id + "&s=" + s + "&ltype=" + ltype + "&page=";
	}

	public String DisAll_Add(String type, String linkid, String title, String content, String uid, String score) {
		return base() + "DisAll_Add?obj.type=" + type + "&obj.linkid=" + linkid + "&obj.title=" + encode(title)
				+ "&obj.content=" + encode(content) + "&obj.uid=" + uid + "&obj.cid=" + TsouConfig.APP_CID
				+ "&obj.score=" + score + "&obj.logo=";
	}

	public String DisAll_Del(String id, String uid) {
		return base() + "DisAll_Del?id=" + id + "&uid=" + uid;
	}

	public String User_Login(String name, String pwd) {
		return base() + "User_Login?username=" + encode(name) + "&password=" + encode(pwd);
	}

	public String User_Reg(String name, String pwd, String realname) {
		return base() + "User_Reg?username=" + encode(name) + "&password=" + encode(pwd) + "&realname=" + encode(realname);
	}

	public String Cart_Add(String isgroup, String gid, String uid) {
		return base() + "Cart_Add?isgroup=" + isgroup + "&gid=" + gid + "&uid=" + uid;
	}

	// 发布博客或需求：Blog_Add、Needs_Add
	public String Publish(String type, String chid, String title, String content, String uid) {
		// Same capitalizing rule as Info_Json, e.g. "blog" gives Blog_Add.
		return base() + type.substring(0, 1).toUpperCase() + type.substring(1) + "_Add?chid=" + chid + "&title="
				+ encode(title) + "&content=" + encode(content) + "&uid=" + uid;
	}
}
