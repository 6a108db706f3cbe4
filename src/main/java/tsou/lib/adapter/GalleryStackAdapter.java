/*
 * Feeds a Gallery with channel logos that loop without end: it reports an effectively unbounded
 * count and wraps each position onto the real list. The position passed to setSelNum is drawn
 * larger, and every cell is shifted sideways by an amount derived from that selection. Clicks read
 * the channel from the view tag and open its list screen.
 */
package tsou.lib.adapter;

import android.annotation.SuppressLint;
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
import tsou.lib.config.TsouConfig;
import tsou.lib.util.Skip;
import tsou.widget.XImageView;

public class GalleryStackAdapter extends TsouAdapter<ChannelBean> implements View.OnClickListener {

	private int selectNum;
	public GalleryStackAdapter(Context context, List<ChannelBean> datas) {
		super(context);
		refresh(datas);
	}

	@Override
	public int getCount() {
		// An empty list reports zero, which keeps getView from taking a modulo by a zero size.
		return mData.isEmpty() ? 0 : Integer.MAX_VALUE ;
	}
	
	public void setSelNum(int select) {
		this.selectNum = select;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = new XImageView(mContext);
			Gallery.LayoutParams params = new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT);
			params.width =StaticConstant.sWidth*3/5;
			params.height = params.width * TsouConfig.GALLERY_3D_HEIGHT/TsouConfig.GALLERY_3D_WIDTH ;
			convertView.setLayoutParams(params);
		}
		XImageView view = (XImageView) convertView;
		// Position 7 with 3 channels maps to item 1.
		TsouBean data = getItem(position%mData.size());
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		view.setImageURL(data.getLogo());
		view.setTag(data);
		
		if(selectNum == position)
            view.setLayoutParams(new Gallery.LayoutParams(131, 204));
        else
        	view.setLayoutParams(new Gallery.LayoutParams(112, 178));

        // With 6 channels and selectNum 4, temp = |5 - 3| = 2 and 5 > 3, so the shift is 90. With
        // selectNum 0, temp = |1 - 3| = 2 and the shift is -120.
        int temp = Math.abs((selectNum + 1) - mData.size()/2);
        if((selectNum + 1) > mData.size()/2)
        	view.setTranslationX(temp*45);
        else
        	view.setTranslationX(-temp*60);

		return view;
	}
	
	@Override
	public void onClick(View v) {
		ChannelBean data = (ChannelBean) v.getTag();
		new Skip(mContext).skipToListActivity(data);
	}
	
}
