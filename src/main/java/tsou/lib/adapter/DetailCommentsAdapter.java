/*
 * Comment list adapter. It binds each comment's avatar, author name, time and text into a recycled
 * row, and uses a holder tag to avoid looking up the views again.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.MyCommentsBean;

/**
 * 评论列表
 */
public class DetailCommentsAdapter extends TsouAdapter<MyCommentsBean> {

	public DetailCommentsAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		// The first use of a row inflates it and stores its four views in a HolderView tag;
		// recycled rows reuse that tag.
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.mycomments_item, null);
			holder.logo = (ImageView) convertView.findViewById(R.id.myComments_style_img);
			holder.name = (TextView) convertView.findViewById(R.id.myComments_style_title);
			holder.time = (TextView) convertView.findViewById(R.id.myComments_style_date);
			holder.content = (TextView) convertView.findViewById(R.id.myComments_style_comments);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		MyCommentsBean bean = mData.get(position);
		// If no avatar bitmap has been set, the default icon is shown, so a recycled row never
		// shows another comment's picture.
		if (bean.getUserlogo() != null) {
			holder.logo.setImageBitmap(bean.getUserlogo());
		} else {
			holder.logo.setImageResource(R.drawable.default_icon);
		}
		holder.name.setText(bean.getRealname());
		String time = bean.getRegtime();
		// Keeps the first 19 characters of the time, as the detail screen does.
		holder.time.setText(time.length() > 19 ? time.substring(0, 19) : time);
		holder.content.setText(bean.getContent());
		return convertView;
	}

	class HolderView {
		ImageView logo;
		TextView name, time, content;
	}
}
