/*
 * Compile-time app settings: ids sent to the server, the map-client download URL, and switches and
 * counts that shape the list, recommend, search and gallery layouts.
 */
package tsou.lib.config;

/**
 * 应用配置
 */
public class TsouConfig {

	public enum Category {
		NORMAL, SPECIAL
	}

	public static final String APP_CID = "2468";						//本应用id
	public static final String ROOT_CHID = "2468";						//首页一级栏目的父栏目
	public static final String RECOMMEND_CHID = "2470";					//首页推荐栏目
	public static final String BAIDU_MAP_URL = "http://appserver.example/MobiSoftManage/upload/BaiduMap.apk";
	public static final Category APP_CATEGORY = Category.NORMAL;
	/**
	 * Empty, so no list type is marked as showing icons.
	 */
	public static final String[] LISTVIEW_HAS_ICON_TYPE_ARRAY = {};
	public static final boolean LISTVIEW_HAS_DIFFERENT_BG = false;
	public static final boolean LISTVIEW_HAS_BG_INCLUDE_ICON = false;
	public static final boolean LISTVIEW_HAS_DIVIDER = true;
	public static final int MULTI_RECOMMEND_GRID_NUM = 3;
	public static final int MULTI_RECOMMEND_NUM = 6;
	public static final int SEARCH_GRID_SHOW_COLUMN = 3;
	public static final int SEARCH_SHOW_TYPE = 1;
	public static final boolean SEARCH_IN_BODY_BG = false;
	/**
	 * The only non-final field here, so it can change at runtime.
	 */
	public static boolean IS_UPDATE = false;
	public static final boolean NEEDS_SEPARATE = true;
	public static final int GALLERY_3D_WIDTH = 200;
	public static final int GALLERY_3D_HEIGHT = 200;
}
