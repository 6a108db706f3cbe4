/*
 * Places up to nine channel images at fixed spots taken from a 640×772 design, scaled to the
 * screen width, plus one plain view in a central strip. The constructor scales every design
 * coordinate once and builds rectList. setData adds one image per rect in rect order, then adds
 * the central view last. onLayout depends on that order: child i takes rectList entry i, and the
 * last child takes centerRect.
 */
package tsou.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.base.TsouBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.util.Skip;
import tsou.widget.XImageView;

public class MeishanMainView extends ViewGroup {

	private int w;
	private int h;

	private float scale;

	private int rl = 238;
	private int rt = 40;
	private int ll = 41;
	private int lt = 40;

	private int mWidth = 145;
	private int mHeight = 179;
	private int perHeight = 180;

	private int originalW = 640;
	private int originalH = 772;

	/**
	 * Unlike rectList entries, this Rect holds real edges, and onLayout uses right and bottom as
	 * coordinates.
	 */
	private Rect centerRect = new Rect(302, 74, 338, 712);

	private List<Rect> rectList;

	private Context mContext;

	public MeishanMainView(Context context) {
		super(context);
		mContext = context;

		w = StaticConstant.sWidth;
		// Example: a 1080-pixel-wide screen gives scale 1.6875, so h is (int) 1302.75 = 1302 and
		// rl becomes 401.
		scale = w * 1.0f / originalW;
		h = (int) (scale * originalH);

		rectList = new ArrayList<Rect>();
		rl = (int) (rl * scale);
		rt = (int) (rt * scale);
		ll = (int) (ll * scale);
		lt = (int) (lt * scale);

		mWidth = (int) (mWidth * scale);
		mHeight = (int) (mHeight * scale);
		perHeight = (int) (perHeight * scale);

		centerRect.set((int) (centerRect.left * scale), (int) (centerRect.top * scale), (int) (centerRect.right * scale), (int) (centerRect.bottom * scale));
		// Rect 的 right/bottom 在此存放宽和高
		for (int i = 0; i < 4; i++) {
			// Each row adds its left cell and then its right cell, so even indices fall in the
			// left column and odd indices in the right.
			rectList.add(new Rect(ll, lt + perHeight * i, mWidth, mHeight));
			rectList.add(new Rect(rl, rt + perHeight * i, mWidth, mHeight));
		}
		// A fifth row holds a single left-column cell, which makes nine rects in total.
		rectList.add(new Rect(ll, lt + perHeight * 4, mWidth, mHeight));
	}

	public void setData(List<? extends TsouBean> list) {
		removeAllViews();
		int size = list.size();
		int rectSize = rectList.size();
		// Items past the ninth are dropped, and rects past the list size stay empty.
		for (int i = 0; i < size && i < rectSize; i++) {
			ChannelBean channel = (ChannelBean) list.get(i);

			Rect rect = rectList.get(i);
			XImageView view = new XImageView(mContext);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(rect.right, rect.bottom);
			view.setLayoutParams(params);
			// The channel is kept in the tag, so the single click listener reads it back from the
			// clicked view.
			view.setTag(channel);
			view.setImageURL(channel.getLogo());
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					new Skip(mContext).skipToListActivity((ChannelBean) v.getTag());
				}
			});
			addView(view);
		}

		View centerView = new View(mContext);
		centerView.setLayoutParams(new FrameLayout.LayoutParams(centerRect.right, centerRect.bottom));
		addView(centerView);

		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		// The measured size is always the scaled design size, whatever the parent specs ask for.
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		// Stopping one short skips the central view, which setData always appends after the
		// images.
		for (int i = 0; i < childCount - 1; i++) {
			View child = getChildAt(i);
			Rect rect = rectList.get(i);
			if (child.getVisibility() != View.GONE) {
				child.layout(rect.left, rect.top, rect.left + rect.right, rect.top + rect.bottom);
			}
		}

		View child = getChildAt(childCount - 1);
		if (child.getVisibility() != View.GONE) {
			child.layout(centerRect.left, centerRect.top, centerRect.right, centerRect.bottom);
		}
	}

}
