/*
 * Sets a view's width and height from design-sized values, both scaled by AppStart's width ratio
 * so proportions hold; a view without layout params gets new ones.
 */
package tsou.lib.util;

import android.view.View;
import android.view.ViewGroup;

import tsou.lib.activity.AppStart;

/**
 * 按屏幕宽度(设计稿640)缩放控件
 */
public class UIResize {

	public static void setRelativeResizeUI(View v, int w, int h) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(0, 0);
		}
		lp.width = (int) (w * AppStart.scaleRate_W);
		lp.height = (int) (h * AppStart.scaleRate_W);
		v.setLayoutParams(lp);
	}

	public static void setLinearResizeUI(View v, int w, int h) {
		setRelativeResizeUI(v, w, h);
	}
}
