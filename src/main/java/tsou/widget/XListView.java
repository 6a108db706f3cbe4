/*
 * A ListView with an optional load-more footer that asks a listener for the next page when the
 * footer is tapped or when scrolling stops with the footer's row showing. The mLoading flag blocks
 * repeated requests until the caller calls stopLoadMore once its data has arrived.
 */
package tsou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import tsou.lib.R;

public class XListView extends ListView implements AbsListView.OnScrollListener {

	private IXListViewListener mListener;
	private View mFooterView;
	private TextView mFooterText;
	private boolean mPullLoadEnable = false;
	/**
	 * Set by startLoadMore and cleared only by stopLoadMore; while it is true, neither a tap nor a
	 * scroll starts another load.
	 */
	private boolean mLoading = false;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mFooterView = inflate(context, R.layout.xlistview_footer, null);
		mFooterText = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mLoading) {
					startLoadMore();
				}
			}
		});
		setOnScrollListener(this);
	}

	public void setPullLoadEnable(boolean enable) {
		// Returning early keeps the footer from being added twice or removed when it isn't there.
		if (enable == mPullLoadEnable) {
			return;
		}
		mPullLoadEnable = enable;
		if (enable) {
			// Passing false makes the footer row unselectable, so taps reach only the footer's own
			// click listener.
			addFooterView(mFooterView, null, false);
		} else {
			removeFooterView(mFooterView);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void startLoadMore() {
		mLoading = true;
		mFooterText.setText("正在加载…");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	/**
	 * Callers must call this after onLoadMore's work finishes, or no further load can start.
	 */
	public void stopLoadMore() {
		mLoading = false;
		mFooterText.setText("查看更多");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {// 滑到底部时加载更多
		// getCount includes the footer row, so with 20 rows plus the footer the count is 21, and a
		// load fires only when position 20 (the footer) is the last one visible.
		if (scrollState == SCROLL_STATE_IDLE && mPullLoadEnable && !mLoading
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public interface IXListViewListener {
		public void onLoadMore();
	}

}
