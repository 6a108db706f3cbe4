package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.NewsListBean;

/**
 * 搜索页热门关键字（列表）
 */
public class GrabbleHoodAdapter extends TsouAdapter<NewsListBean> {

	public GrabbleHoodAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(mContext, R.layout.grabble_hood_item, null);
		}
		TextView num = (TextView) view.findViewById(R.id.hood_num);
		TextView str = (TextView) view.findViewById(R.id.hood_str);
		num.setVisibility(View.VISIBLE);
		num.setText(String.valueOf(position + 1));
		str.setText(mData.get(position).getStr());
		return view;
	}
}
