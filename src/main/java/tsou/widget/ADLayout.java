/*
 * Abstract contract for an ad banner layout: callers set the ad data list and item clicks, toggle
 * auto-scroll and its period, open the navigator, hide the title or indicator points, tune the
 * gallery's padding, background and width, and link a ViewPager. It holds no state or logic
 * itself; getGallery returns an untyped Object whose class depends on the subclass.
 */
package tsou.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tsou.lib.base.TsouBean;

public abstract class ADLayout extends LinearLayout {

	public ADLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract void setIsSetWidth(boolean isSetWidth);

	public abstract void openNavigator();

	public abstract void setGalleryBgNull();

	public abstract void setGalleryPadding(int left, int top, int right, int bottom);

	public abstract void openAutoScroll();

	public abstract void setPeriod(long period);

	public abstract void setSelectRescource(int selected, int unSelected);

	public abstract void setDataSource(List<? extends TsouBean> list);

	public abstract void setOnItemClickListener(AdapterView.OnItemClickListener l);

	public abstract void hideTitle();

	public abstract void hidePoint();

	public abstract TextView getADTitleView();

	public abstract LinearLayout getADPointLayout();

	public abstract void setPager(ViewPager vp);

	public abstract Object getGallery();

}
