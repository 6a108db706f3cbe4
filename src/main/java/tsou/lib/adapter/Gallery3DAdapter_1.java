/*
 * Binds channel beans to gallery cells, each showing the channel's logo and title. A cell is
 * inflated once and reused through a holder kept in its tag. The image is sized once, when the
 * cell is created, from the screen width and the gallery aspect ratio. onClick reads the bean back
 * from the image's tag and opens that channel's list screen.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.Skip;
import tsou.widget.XImageView;

public class Gallery3DAdapter_1 extends TsouAdapter<ChannelBean> implements View.OnClickListener{
	
	public Gallery3DAdapter_1(Context context, List<ChannelBean> datas) {
		super(context);
		refresh(datas);
	}

	@Override
	public int getCount() {
		// The count is the real list size, so each position maps straight to one item.
		return mData.size();
	}

	class ViewHolder{
		private XImageView imageInfo;
		private TextView textInfo;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.coloum_gallery_item, null);
			holder.imageInfo = (XImageView) convertView.findViewById(R.id.imageInfo);
			holder.textInfo = (TextView) convertView.findViewById(R.id.textInfo);
			((LinearLayout.LayoutParams)holder.imageInfo.getLayoutParams()).width = StaticConstant.sWidth*2/5-40;
			((LinearLayout.LayoutParams)holder.imageInfo.getLayoutParams()).height = ((LinearLayout.LayoutParams)holder.imageInfo.getLayoutParams()).width*TsouConfig.GALLERY_3D_HEIGHT/TsouConfig.GALLERY_3D_WIDTH;
			// Width is two fifths of the screen width minus 40, and height follows the gallery
			// height/width ratio; a 720-wide screen gives a width of 288 - 40 = 248. Setting the
			// params again applies the changed size.
			holder.imageInfo.setLayoutParams(holder.imageInfo.getLayoutParams());
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		TsouBean data = getItem(position);
		holder.imageInfo.setScaleType(ImageView.ScaleType.CENTER_CROP);
		holder.imageInfo.setImageURL(data.getLogo());
		holder.textInfo.setText(data.getTitle());
		// Stored so onClick can tell which channel was tapped.
		holder.imageInfo.setTag(data);
		return convertView;
	}
	@Override
	public void onClick(View v) {
		ChannelBean data = (ChannelBean) v.getTag();
		new Skip(mContext).skipToListActivity(data);
	}

}
