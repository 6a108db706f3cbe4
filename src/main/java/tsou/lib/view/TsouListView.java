/*
 * Paged list for a channel or for search results, with an optional ad strip above. The constructor
 * reads channel id, type, style id and key from the intent; initView picks an adapter by type,
 * wires load-more, item clicks and the help text, starts the ad request for a non-search channel
 * and loads the first page. Each page request appends the adapter's page index to a search or
 * channel-list URL, and isLoading keeps at most one request in flight. Results feed the adapter or
 * update the help text and load-more state.
 */
package tsou.lib.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import tsou.adapter.BlogAdapter;
import tsou.adapter.CompanyAdapter;
import tsou.adapter.GroupAdapter;
import tsou.adapter.NeedsAdapter;
import tsou.adapter.NewsListAdapter;
import tsou.adapter.ProductAdapter;
import tsou.adapter.SearchListAdapter;
import tsou.adapter.ShowAdapter;
import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.common.Async;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.ServersPort;
import tsou.lib.util.Skip;
import tsou.widget.MyADLayout;
import tsou.widget.XListView;

/**
 * 二级栏目列表（广告 + 分页列表），也用于搜索结果
 */
public class TsouListView extends BaseView {

	private String mChid;														//栏目id
	private String mType;														//栏目类型
	private String mTypeID;														//样式id
	private String mKey;														//搜索关键字
	private String mSearchType = "";											//搜索类型

	private MyADLayout mADLayout;
	private XListView mListView;
	private TextView mHelpView;
	@SuppressWarnings("rawtypes")
	private TsouAdapter mAdapter;
	private boolean isLoading;

	public TsouListView(Context context, Intent intent) {
		super(context);
		mChid = intent.getStringExtra("ExtraChid");
		mType = intent.getStringExtra("ExtraType");
		mTypeID = intent.getStringExtra("ExtraTypeID");
		mKey = intent.getStringExtra("Extra");
		// Missing extras become empty strings, so later equals checks and URL building never see
		// null.
		mChid = (mChid == null) ? "" : mChid;
		mType = (mType == null) ? "" : mType;
		mTypeID = (mTypeID == null) ? "" : mTypeID;
		if (TypeConstant.SEARCH.equals(mType)) {
			mKey = (mKey == null) ? "" : mKey;
			// For search the key may carry a type after "||": "shoes||product" gives key "shoes"
			// and search type "product".
			int i = mKey.indexOf("||");
			if (i >= 0) {
				mSearchType = mKey.substring(i + 2);
				mKey = mKey.substring(0, i);
			}
		} else if (!HelpClass.isEmpty(mKey)) {
			// A key on a normal channel searches within that channel's type.
			mSearchType = mType;
		}
	}

	public MyADLayout getADLayout() {
		return mADLayout;
	}

	@Override
	protected void initView() {
		mContainer = inflate(R.layout.list_activity, null);
		mADLayout = (MyADLayout) findViewById(R.id.adLayout);
		mListView = (XListView) findViewById(R.id.xListView);
		mHelpView = (TextView) findViewById(R.id.listHelpText);

		mAdapter = createAdapter().setType(mType, mTypeID);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onLoadMore() {
				loadPage();
			}
		});
		mListView.setAdapter(mAdapter);
		if (mAdapter.isNeedOnItemClick()) {
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Positions include list headers, so those are subtracted; out-of-range
					// indexes, such as the footer, are ignored.
					int index = position - mListView.getHeaderViewsCount();
					if (index >= 0 && index < mAdapter.getList().size()) {
						new Skip(mContext).skipToContentActivity(mType, mTypeID, (TsouBean) mAdapter.getList().get(index));
					}
				}
			});
		}
		mHelpView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The help text only retries while clickable, which the result handler sets after
				// a failure with an empty list.
				loadPage();
			}
		});

		if (!HelpClass.isEmpty(mChid) && !TypeConstant.SEARCH.equals(mType)) {
			mCommonAsyncTask.taskInitAD(mADLayout, mChid, null);				//栏目广告，有广告时才显示
		}
		loadPage();
	}

	private TsouAdapter<? extends TsouBean> createAdapter() {
		if (TypeConstant.NEWS.equals(mType)) {
			return new NewsListAdapter(mContext);
		} else if (HelpClass.isEqual(mType, TypeConstant.COMPANY, TypeConstant.IMAGE)) {
			return new CompanyAdapter(mContext);
		} else if (TypeConstant.PRODUCT.equals(mType)) {
			return new ProductAdapter(mContext);
		} else if (TypeConstant.GROUP.equals(mType)) {
			return new GroupAdapter(mContext);
		} else if (TypeConstant.BLOG.equals(mType)) {
			return new BlogAdapter(mContext);
		} else if (TypeConstant.NEEDS.equals(mType)) {
			return new NeedsAdapter(mContext);
		} else if (TypeConstant.SHOW.equals(mType)) {
			return new ShowAdapter(mContext);
		}
		// Search and any unknown type fall back to the search adapter.
		return new SearchListAdapter(mContext);
	}

	private void loadPage() {
		if (isLoading) {
			return;
		}
		isLoading = true;
		// The loading hint appears only before the first rows arrive; later pages rely on the list
		// footer.
		if (mAdapter.getList().size() == 0) {
			mHelpView.setVisibility(VISIBLE);
			mHelpView.setText(R.string.data_loading);
			mHelpView.setClickable(false);
		}
		String url;
		// Any key, not only the search type, switches to the search URL.
		if (TypeConstant.SEARCH.equals(mType) || !HelpClass.isEmpty(mKey)) {
			url = ServersPort.getInstance().Search(mKey, mSearchType);
		} else {
			url = ServersPort.getInstance().Info_List(mType, mChid);
		}
		loadPage(url + mAdapter.getPageIndex(), getBeanClass(mType));
	}

	private <T extends TsouBean> void loadPage(String url, Class<T> cls) {
		mCommonAsyncTask.taskInitList(url, cls, new Async.TaskStatusListener<AsyncResult<T>>() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResult(AsyncResult.ResultType status, AsyncResult<T> result, Async.LoadedFrom from) {
				// Cleared first so that every outcome allows the next request.
				isLoading = false;
				mListView.stopLoadMore();
				if (status == AsyncResult.ResultType.SUCCESS) {
					mAdapter.refresh(result.list);
					mHelpView.setVisibility(GONE);
					mListView.setPullLoadEnable(true);
					return;
				}
				// EMPTY turns off load-more; other failures leave it as it was, so the user can
				// pull again.
				if (status == AsyncResult.ResultType.EMPTY) {
					mListView.setPullLoadEnable(false);								//没有更多了
				}
				if (mAdapter.getList().size() == 0) {
					// With no rows shown, a failure offers tap-to-retry, while an empty result
					// just says there is no data.
					boolean failed = status != AsyncResult.ResultType.EMPTY;
					mHelpView.setVisibility(VISIBLE);
					mHelpView.setText(failed ? R.string.data_load_try : R.string.data_load_empty);
					mHelpView.setClickable(failed);									//加载失败点击重试
				}
			}
		});
	}
}
