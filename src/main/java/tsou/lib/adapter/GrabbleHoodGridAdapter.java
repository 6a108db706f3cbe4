/*
 * Hot-keyword adapter. Each row is a single text view that shows the bean's str value.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.NewsListBean;

/**
 * 搜索页热门关键字（网格）
 */
public class GrabbleHoodGridAdapter extends TsouAdapter<NewsListBean> {

	public GrabbleHoodGridAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Rows are inflated once and reused; the text view is looked up again on every call.
		if (view == null) {
			view = View.inflate(mContext, R.layout.grabble_hood_item, null);
		}
		TextView str = (TextView) view.findViewById(R.id.hood_str);
		str.setText(mData.get(position).getStr());
		return view;
	}
}
