/*
 * Shows recommended image items in a grid inside a BaseView. onCreateView inflates the layout and
 * sets up the grid with no spacing, padding or highlight. onDataAttached trims the result list to
 * MULTI_RECOMMEND_NUM items and installs a GridAdapter, passing asyncResult.msg to setType. The
 * adapter reuses item views through HolderView and fills in the title and description. It hides
 * the image when the logo is "0.gif", and a tap opens the content activity for that item.
 */
package tsou.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavik.fhm.zwohuishan.R;

import java.util.List;

import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ImageListBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.Skip;
import tsou.lib.view.BaseView;
import tsou.widget.MyGridView;
import tsou.widget.XImageView;

/**
 * 九宫格图片
 */
public class MultiRecommendView extends BaseView {

	private MyGridView mGridView; // 九宫格图片显示

	public MultiRecommendView(Context context) {
		super(context);
	}

	@Override
	protected View onCreateView() {
		View root = View.inflate(mContext,R.layout.multi_recommend_item, null);
		mGridView = (MyGridView) root.findViewById(R.id.gv_normal);

		mGridView.setNumColumns(TsouConfig.MULTI_RECOMMEND_GRID_NUM);
		mGridView.setHorizontalSpacing(0);
		mGridView.setVerticalSpacing(0);
		mGridView.setPadding(0, 0, 0, 0);
		// A BitmapDrawable built with no bitmap draws nothing, so pressed or selected cells get no
		// highlight.
		mGridView.setSelector(new BitmapDrawable(mContext.getResources()));
		// The root is stored in the inherited mContainer as well as being returned.
		mContainer=root;
		return root;
	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> asyncResult)
			throws Exception {
		List<? extends TsouBean> imgList;
		// For example, with a limit of 6 and 10 results, only items 0 to 5 are shown; subList
		// returns a view backed by the original list, not a copy.
		if(TsouConfig.MULTI_RECOMMEND_NUM <= asyncResult.list.size())
			imgList = asyncResult.list.subList(0, TsouConfig.MULTI_RECOMMEND_NUM);
		else
			imgList = asyncResult.list;
		mGridView.setAdapter(new GridAdapter(getContext(),imgList).setType(asyncResult.msg, ""));
	}

	/**
	 * 九宫格图片适配器
	 * 
	 * @param <T>
	 */
	public class GridAdapter<T extends ImageListBean> extends TsouAdapter<T> {

		private LayoutInflater inflater;

		public GridAdapter(Context context, List<T> list) {
			super(context, list);
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HolderView holderView = null;
			// A new cell is inflated once and its child lookups are cached in a HolderView tag;
			// recycled cells read that cache back.
			if (convertView == null) {
				holderView = new HolderView();
				convertView = View.inflate(mContext, R.layout.multi_item, null);
				holderView.imageView = (XImageView) convertView.findViewById(R.id.item_image);
				holderView.tvView1 = (TextView) convertView.findViewById(R.id.item_title);
				holderView.tvView2 = (TextView) convertView.findViewById(R.id.item_describe);
				convertView.setTag(holderView);
			} else {
				holderView = (HolderView) convertView.getTag();
			}
			holderView.tvView1.setText(getItem(position).getTitle());
			holderView.tvView2.setText(getItem(position).getDes());
			// A "0.gif" logo marks an item without an image, which shows only its texts.
			if(getItem(position).getLogo().equals("0.gif")){
				holderView.imageView.setVisibility(View.GONE);
			}else{
				// Visibility is restored explicitly because a recycled cell may have been hidden
				// for an earlier item.
				holderView.imageView.setVisibility(View.VISIBLE);
				holderView.imageView.setImageURL(getItem(position).getLogo());
			}
			// The listener is rebuilt on every bind, so it captures the current position rather
			// than the one the recycled cell showed before.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 调转到文章内容样式
					T imageListBean = getItem(position);
					// Passes the adapter's mType and mTypeID together with the tapped bean.
					new Skip(mContext).skipToContentActivity(mType,mTypeID, imageListBean);
				}
			});
			return convertView;
		}
	}

	class HolderView {
		LinearLayout bg_box;
		XImageView imageView;
		TextView tvView1;
		TextView tvView2;
	}

}
