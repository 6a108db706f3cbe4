/*
 * Scales a pixel size by a factor, e.g. scale 1.5 and 100 px give 150.
 */
package tsou.lib.util;

/**
 * 列表图片尺寸
 */
public class AdapterUtils {

	public static float getImageWidth(float scale, int px) {
		return scale * px;
	}

	public static float getImageHeight(float scale, int px) {
		return scale * px;
	}
}
