/*
 * A Gallery that draws its selected child last, so it sits on top, with the children after it
 * drawn in reverse; each constructor turns on static transformations.
 */
package tsou.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

public class GalleryFlowStack extends Gallery {

	public GalleryFlowStack(Context context) {
		super(context);
		setStaticTransformationsEnabled(true);
	}
	public GalleryFlowStack(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}
	public GalleryFlowStack(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setStaticTransformationsEnabled(true);
	}

	// 选中项之后的子视图按倒序绘制，使选中项最后绘制、显示在最上层
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// Converts the adapter position to a child index, because drawing order works on visible
		// child indices.
		int selectedIndex = getSelectedItemPosition() - getFirstVisiblePosition();
		if (selectedIndex < 0)								//选中项不在可见范围内时按原顺序绘制
			return i;
		if (i == selectedIndex) {							// 当前的索引等于当前选中的索引的时候
			return childCount - 1;
		}
		if (i >= selectedIndex) {
			// With 5 children and selected index 1, steps 0 to 4 draw children 0, 4, 3, 2, 1.
			return childCount - 1 - i + selectedIndex;
		}
		return i;
	}

	}
