/*
 * Resource ids for optional list, menu and icon drawables; -1 entries and the empty array mean
 * none is set.
 */
package tsou.lib.config;

/**
 * 可配置的资源，-1 为不使用
 */
public class TsouRescourse {

	public static class drawable {
		public static final int[] ICON_ARRAY = {};
		public static final int LIST_VIEW_EVEN_BG = -1;
		public static final int LIST_VIEW_ODD_BG = -1;
		public static final int MENU_BG = -1;
	}
}
