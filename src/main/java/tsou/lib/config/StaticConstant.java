/*
 * Holds mutable process-wide state: screen size defaulting to 640 by 960, the current search
 * filters, the last known coordinates and a shared bean.
 */
package tsou.lib.config;

import tsou.lib.base.TsouBean;

/**
 * 运行时全局值
 */
public class StaticConstant {

	public static int sWidth = 640;
	public static int sHeight = 960;
	public static String searchType = "";
	public static String searchChid = "";
	public static String searchTypeId = "";
	public static double latitude;
	public static double longitude;
	public static TsouBean adbean;
}
