/*
 * Base frame for content views built from an Intent. A subclass supplies its layout through
 * onCreateView or initView; getView builds it and attaches it. When the intent has a channel id
 * and a type other than search, getView then fetches page 1 of that channel's list and passes a
 * non-empty result to onDataAttached, with the type stored in result.msg. If the host is a
 * TsouProtocolActivity, its title-bar right button is shared and routed to this view when the
 * subclass implements OnClickListener.
 */
package tsou.lib.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import tsou.lib.base.TsouBean;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.BlogBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.bean.NeedsBean;
import tsou.lib.bean.NewsListBean;
import tsou.lib.bean.ShowBean;
import tsou.lib.common.Async;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.ServersPort;

/**
 * 视图基类：setIntent后getView()生成视图，有栏目时加载该栏目第一页数据
 */
public class BaseView extends FrameLayout {

	protected Context mContext;
	protected View mContainer;															//内容视图
	protected Async mCommonAsyncTask;
	protected TextView mMainRightView;													//标题栏右按钮
	protected Intent mIntent;

	public BaseView(Context context) {
		super(context);
		mContext = context;
		mCommonAsyncTask = new Async(context);
		if (context instanceof TsouProtocolActivity) {
			mMainRightView = ((TsouProtocolActivity) context).mMainRightView;
			if (mMainRightView != null && this instanceof View.OnClickListener) {
				mMainRightView.setOnClickListener((View.OnClickListener) this);
			}
		}
	}

	public void setIntent(Intent intent) {
		mIntent = intent;
	}

	public View getView() {
		initView();
		// inflate already adds its view, so this check stops the same container being added twice,
		// which would throw.
		if (mContainer != null && mContainer.getParent() == null) {
			addView(mContainer);
		}
		if (mIntent != null) {
			String chid = mIntent.getStringExtra("ExtraChid");
			String type = mIntent.getStringExtra("ExtraType");
			if (!HelpClass.isEmpty(chid) && !HelpClass.isEmpty(type) && !TypeConstant.SEARCH.equals(type)) {
				// Info_List ends in "page=", so appending 1 requests the first page.
				loadData(type, ServersPort.getInstance().Info_List(type, chid) + 1, getBeanClass(type));
			}
		}
		return this;
	}

	private <T extends TsouBean> void loadData(final String type, String url, Class<T> cls) {
		mCommonAsyncTask.taskInitList(url, cls, new Async.TaskStatusListener<AsyncResult<T>>() {
			@Override
			public void onResult(AsyncResult.ResultType status, AsyncResult<T> result, Async.LoadedFrom from) {
				if (status == AsyncResult.ResultType.SUCCESS && result.list != null && result.list.size() > 0) {
					// The type reaches subclasses through msg, overwriting the server message.
					result.msg = type;
					// Subclass errors are caught and printed so a bad payload does not crash the
					// callback.
					try {
						onDataAttached(result);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	// 各类型列表数据对应的bean
	protected static Class<? extends TsouBean> getBeanClass(String type) {
		// Company, image, product and group share one list bean; unknown types, including search,
		// fall back to TsouBean.
		if (TypeConstant.NEWS.equals(type)) {
			return NewsListBean.class;
		} else if (HelpClass.isEqual(type, TypeConstant.COMPANY, TypeConstant.IMAGE, TypeConstant.PRODUCT, TypeConstant.GROUP)) {
			return ImageListBean.class;
		} else if (TypeConstant.BLOG.equals(type)) {
			return BlogBean.class;
		} else if (TypeConstant.NEEDS.equals(type)) {
			return NeedsBean.class;
		} else if (TypeConstant.SHOW.equals(type)) {
			return ShowBean.class;
		}
		return TsouBean.class;
	}

	protected void initView() {
		mContainer = onCreateView();
	}

	protected View onCreateView() {
		return null;
	}

	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception {
	}

	// 填充的视图直接加入本视图，findViewById可以找到
	protected View inflate(int res, ViewGroup root) {
		View view = LayoutInflater.from(mContext).inflate(res, root, false);
		addView(view);
		return view;
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		if (mContext instanceof Activity) {
			((Activity) mContext).startActivityForResult(intent, requestCode);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onDestroy() {
	}
}
