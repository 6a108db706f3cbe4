/*
 * Process-wide static state. It holds the logged-in user id, where an empty id means logged out,
 * and the top-level channels stored by the home screen.
 */
package tsou.lib.base;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.bean.ChannelBean;

/**
 * 全局共享数据
 */
public class AppShareData {

	public static String userId = "";						//登录用户id
	public static List<ChannelBean> channelList = new ArrayList<ChannelBean>();	//一级栏目
	public static String search_child = "";
	public static String search_type = "";
	public static String str = "";						//周边搜索内容
	public static String area = "";
	public static String area2 = "";
}
