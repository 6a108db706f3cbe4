/*
 * Shows one article of a channel: first the intent's title, then the first list item's title and
 * summary, and once a second request returns, that item's HTML content from its detail endpoint.
 */
package tsou.lib.view;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

import tsou.lib.R;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.common.Async;
import tsou.lib.util.ServersPort;

/**
 * 单页栏目：显示栏目的第一篇文章
 */
public class SingleView extends BaseView {

	private TextView mTitleView;												//标题
	private TextView mContentView;												//内容

	public SingleView(Context context, Intent intent) {
		super(context);
		setIntent(intent);
	}

	@Override
	protected View onCreateView() {
		// With a null root the layout's own params are dropped; inflate still adds the view, so
		// findViewById works right after.
		View root = inflate(R.layout.singleview_layout, null);
		mTitleView = (TextView) findViewById(R.id.singleTitle);
		mContentView = (TextView) findViewById(R.id.des);
		mTitleView.setText(mIntent.getStringExtra("ExtraTitle"));
		return root;
	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception {
		// BaseView only calls this with a non-empty list, so index 0 exists.
		TsouBean bean = result.list.get(0);
		mTitleView.setText(bean.getTitle());
		mContentView.setText(bean.getDes());
		mCommonAsyncTask.taskGet(ServersPort.getInstance().Info_Json(result.msg, bean.getId()),
				new Async.TaskStatusListener<AsyncResult<String>>() {
					@Override
					public void onResult(AsyncResult.ResultType status, AsyncResult<String> result, Async.LoadedFrom from) {
						if (status == AsyncResult.ResultType.SUCCESS) {
							try {
								String content = new JSONObject(result.msg).optString("content");
								// optString yields an empty string for a missing key, which leaves
								// the summary in place.
								if (content.length() > 0) {
									mContentView.setText(Html.fromHtml(content));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
	}
}
