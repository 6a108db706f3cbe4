/*
 * Feeds an endlessly scrolling Gallery with channel pictures: a non-empty list reports
 * Integer.MAX_VALUE positions, and getView wraps each position back into the data with a modulo.
 * Each picture view is tagged with its ChannelBean, which onClick passes to Skip to open that
 * channel's list; sizes are scaled by screen width over 640.
 */
package tsou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.List;

import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.util.Skip;
import tsou.widget.XImageView;

public class Gallery3DAdapter extends TsouAdapter<ChannelBean>
	implements View.OnClickListener {
	
	public Gallery3DAdapter(Context context, List<ChannelBean> data) {
		super(context);
		// 设置数据
		this.refresh(data);
	}

	@Override
	public int getCount() {
		// 如果是轮播，这里应该返回Integer.MAX_VALUE，其余的返回mData.size()
		// 这样，轮播时，poistion就可以是无限大了，但是在取数据的时候应该用pos%mData.getSize()来取；没有数据时为0
		return mData.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new XImageView(mContext);
			Gallery.LayoutParams params = new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT);
			// With sWidth 720 each picture is 720 * 210 / 640 = 236 wide and 720 * 310 / 640 = 348
			// high.
			params.width = lengthConvert(210);
			params.height = lengthConvert(310);
			convertView.setPadding(10, 0, 10, 0);
			convertView.setLayoutParams(params);
		}
		XImageView imageView = (XImageView) convertView;
		// Position 7 in a 3-item list shows item 7 % 3 = 1.
		TsouBean mGalleryInfo = getItem(pos % mData.size());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageURL(mGalleryInfo.getLogo());
		imageView.setTag(mGalleryInfo);
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		ChannelBean bean = (ChannelBean) v.getTag();
		new Skip(mContext).skipToListActivity(bean);
	}
	
	private int lengthConvert(int length) {
		return StaticConstant.sWidth * length / 640;
	}
	
	private void setParams(View view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Non-positive sizes such as MATCH_PARENT or WRAP_CONTENT pass through unscaled; only
		// positive lengths go through lengthConvert.
		width = width > 0 ? lengthConvert(width) : width;
		height = height > 0 ? lengthConvert(height) : height;
		params.width = width;
		params.height = height;
		view.setLayoutParams(params);
	}

	
}
