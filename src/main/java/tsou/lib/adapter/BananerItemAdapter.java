/*
 * Banner adapter that shows cached bitmaps for a list of beans and, when there is more than one
 * bean, repeats them endlessly. Images are only read from the shared cache, keyed by each bean's
 * logo; nothing here loads them. A missing or cleared cache entry shows a blank image.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.Hashtable;
import java.util.List;

import tsou.lib.R;
import tsou.lib.base.TsouBean;

public class BananerItemAdapter extends BaseAdapter {

	private Context mContext;
	private List<? extends TsouBean> mData;
	private Hashtable<String, SoftReference<Bitmap>> mCache;// 广告图片缓存，key 为 logo
	private int mLayoutRes;

	public BananerItemAdapter(Context context, List<? extends TsouBean> data,
			Hashtable<String, SoftReference<Bitmap>> cache, int layoutRes, boolean isHome) {
		mContext = context;
		mData = data;
		mCache = cache;
		mLayoutRes = layoutRes;
	}

	public BananerItemAdapter(Context context, List<? extends TsouBean> data,
			Hashtable<String, SoftReference<Bitmap>> cache) {
		this(context, data, cache, R.layout.banner_list_item, false);
	}

	/**
	 * With two or more items the count is Integer.MAX_VALUE, so the gallery can scroll without
	 * end. One item gives 1 and an empty list gives 0.
	 */
	@Override
	public int getCount() {// 多于一条时无限循环
		return mData.size() > 1 ? Integer.MAX_VALUE : mData.size();
	}

	/**
	 * Wraps the position with modulo, so position 7 with 3 items gives index 1.
	 */
	@Override
	public Object getItem(int position) {
		return mData.get(position % mData.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mLayoutRes, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.gallery_image);
		SoftReference<Bitmap> ref = mCache.get(((TsouBean) getItem(position)).getLogo());
		// A soft reference whose bitmap was reclaimed is treated like a missing entry. The image
		// is set to null so a recycled view does not keep showing the previous banner.
		if (ref != null && ref.get() != null) {
			imageView.setImageBitmap(ref.get());
		} else {
			imageView.setImageDrawable(null);
		}
		return convertView;
	}

}
