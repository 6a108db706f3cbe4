/*
 * List form of the hot-keyword adapter; it reuses the grid adapter without changes.
 */
package tsou.lib.adapter;

import android.content.Context;

/**
 * 搜索页热门关键字（列表）
 */
public class GrabbleHoodAdapter extends GrabbleHoodGridAdapter {

	public GrabbleHoodAdapter(Context context) {
		super(context);
	}
}
