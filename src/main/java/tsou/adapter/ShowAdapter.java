/*
 * Binds ShowBean items into list rows showing title, address, start-to-end time, a status badge
 * and a logo, with the first row using a larger image than the rest. Image heights are fixed once
 * per inflated view from StaticConstant.sWidth, and the holder is reused when rows are recycled.
 */
package tsou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavik.fhm.zwohuishan.R;

import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ShowBean;
import tsou.lib.config.StaticConstant;
import tsou.widget.XImageView;

public class ShowAdapter extends TsouAdapter<ShowBean> {

	public ShowAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		
		HolderView holder;
		if (view == null) {
			holder = new HolderView();
			view = View.inflate(mContext, R.layout.show_list_item, null);
			holder.title = (TextView) view.findViewById(R.id.item_title);
			holder.imageView = (XImageView) view.findViewById(R.id.item_image);
			holder.imageViewFirst = (XImageView) view.findViewById(R.id.item_image_first);
			holder.master = (TextView) view.findViewById(R.id.item_master);
			holder.time = (TextView) view.findViewById(R.id.item_time);
			holder.status = (TextView) view.findViewById(R.id.item_status);
			holder.ll_item_image = (LinearLayout) view.findViewById(R.id.ll_item_image);
			// Heights derive from screen width: with sWidth 720, the small image is 720/4/4*3 =
			// 135 and the first-row image is 720/4*3-80 = 460.
			holder.imageView.getLayoutParams().height = (int) (StaticConstant.sWidth / 4.0F / 4.0F * 3.0F);
			holder.imageViewFirst.getLayoutParams().height = (int) (StaticConstant.sWidth / 4.0F * 3.0F - 80.0F);
			view.setTag(holder);
		} else {
			holder = (HolderView) view.getTag();
		}

		// Row 0 hides the small-image container and shows the large image; every other row does
		// the reverse. Both branches set visibility and width, because a recycled view can come
		// from either kind of row.
		if (position == 0) {
			holder.ll_item_image.setVisibility(View.GONE);
			holder.imageViewFirst.setVisibility(View.VISIBLE);
			holder.ll_item_image.getLayoutParams().width = 0;
		} else {
			holder.ll_item_image.setVisibility(View.VISIBLE);
			holder.ll_item_image.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
			holder.imageViewFirst.setVisibility(View.GONE);
		}
		
		final ShowBean showBean = mData.get(position);
		// Both images get the logo URL, whichever one is visible.
		holder.imageView.setImageURL(showBean.getLogo());
		holder.imageViewFirst.setImageURL(showBean.getLogo());
		holder.title.setText(showBean.getTitle());
		holder.master.setText(showBean.getAddress());
		// Joined as start, 至, end with no spaces.
		holder.time.setText(new StringBuilder(String.valueOf(showBean.getStarttime())).append("至").append(showBean.getEndtime()).toString());
		String status = showBean.getStatus();
		// The status text chooses the badge: 进行中 and 未开始 have their own drawables, and any other
		// value falls back to show_end.
		if (status.equals("进行中")) {
			holder.status.setBackgroundResource(R.drawable.show_ing);
		} else if (status.equals("未开始")) {
			holder.status.setBackgroundResource(R.drawable.show_first);
		} else {
			holder.status.setBackgroundResource(R.drawable.show_end);
		}
		
		return view;
	}
	
	class HolderView {
		LinearLayout ll_item_image;
		XImageView imageView;
		XImageView imageViewFirst;
		TextView title;
		TextView master;
		TextView time;
		TextView status;
	}
}
