/*
 * Base list adapter that holds a growing list and a page counter. Each refresh appends a page and
 * advances the counter, and clear resets both. After n refreshes from a clear the counter is n +
 * 1.
 */
package tsou.lib.base;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类，按页追加数据
 */
public abstract class TsouAdapter<T extends TsouBean> extends BaseAdapter implements View.OnClickListener {

	protected Context mContext;
	protected List<T> mData = new ArrayList<T>();
	protected String mType = "";
	protected String mTypeID = "";
	private int mPageIndex = 1;

	public TsouAdapter(Context context) {
		mContext = context;
	}

	/**
	 * The given items are copied into the adapter's own list; the page counter stays at 1.
	 */
	public TsouAdapter(Context context, List<T> data) {
		this(context);
		mData.addAll(data);
	}

	public TsouAdapter<T> setType(String type, String typeId) {
		mType = type;
		mTypeID = typeId;
		return this;
	}

	// 追加一页数据
	public void refresh(List<T> data) {
		// The counter advances on every call, even with an empty list. Starting at 1, two
		// refreshes give 3.
		mData.addAll(data);
		mPageIndex++;
		notifyDataSetChanged();
	}

	public void clear() {
		mData.clear();
		mPageIndex = 1;
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, not a copy, so changes made through it need notifyDataSetChanged.
	 */
	public List<T> getList() {
		return mData;
	}

	public int getPageIndex() {
		return mPageIndex;
	}

	public boolean isNeedOnItemClick() {
		return true;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Does nothing by default. AppStart calls it with the tagged view when a gallery item is
	 * clicked.
	 */
	@Override
	public void onClick(View v) {
	}
}
