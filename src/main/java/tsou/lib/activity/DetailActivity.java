/*
 * Content detail screen. It reads the item id and type from the launching Intent, fetches the item
 * as JSON, and fills in the title, time, optional image and body. The title and the item's channel
 * come from that reply and are kept in fields so the comment and score buttons can pass them on. A
 * button pressed before the reply arrives sends the empty defaults.
 */
package tsou.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONObject;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.AsyncResult;
import tsou.lib.common.Async;
import tsou.widget.XImageView;

/**
 * 内容详情：标题、时间、图片、正文，评论与评分
 */
public class DetailActivity extends TsouProtocolActivity implements View.OnClickListener {
	private TextView mTitleView, mTimeView, mContentView;
	private XImageView mImageView;
	private String mId, mType, mTitle = "", mNowChid = "";				//mNowChid 内容所在栏目

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_activity);
		// The id is read from the ExtraChid key, and onClick passes it on under that same key.
		mId = getIntent().getStringExtra("ExtraChid");
		mType = getIntent().getStringExtra("ExtraType");
		initView();
		loadData();
	}

	private void initView() {
		mMainTitleView.setText("详情");
		mTitleView = (TextView) findViewById(R.id.content_title);
		mTimeView = (TextView) findViewById(R.id.content_regtime);
		mImageView = (XImageView) findViewById(R.id.content_img);
		mContentView = (TextView) findViewById(R.id.content_content);
		// The image stays hidden until the reply names a usable logo.
		mImageView.setVisibility(View.GONE);
		((Button) findViewById(R.id.content_write_comment)).setOnClickListener(this);
		((Button) findViewById(R.id.content_vote)).setOnClickListener(this);
	}

	private void loadData() {
		mCommonAsyncTask.taskGet(mServersPort.Info_Json(mType, mId), new Async.TaskStatusListener<AsyncResult<String>>() {
			@Override
			public void onResult(AsyncResult.ResultType status, AsyncResult<String> result, Async.LoadedFrom from) {
				// A non-success status and a JSON parse failure both end in the same empty-data
				// text.
				if (status != AsyncResult.ResultType.SUCCESS) {
					mContentView.setText(R.string.data_load_empty);
					return;
				}
				try {
					JSONObject object = new JSONObject(result.msg);
					mTitle = object.optString("title");
					String time = object.optString("regtime");
					String logo = object.optString("logo");
					mNowChid = object.optString("chid");
					mTitleView.setText(mTitle);
					// Keeps at most the first 19 characters, so a 21-character value is cut to
					// indexes 0 to 18. Shorter values are shown whole.
					mTimeView.setText(time.length() > 19 ? time.substring(0, 19) : time);
					// An empty logo and the value 0.gif both mean there is no image, so the view
					// stays GONE.
					if (!"".equals(logo) && !"0.gif".equals(logo)) {
						mImageView.setVisibility(View.VISIBLE);
						mImageView.setImageURL(logo);
					}
					mContentView.setText(object.optString("content"));
				} catch (Exception e) {
					mContentView.setText(R.string.data_load_empty);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("ExtraChid", mId);
		intent.putExtra("ExtraType", mType);
		intent.putExtra("beanTitle", mTitle);
		intent.putExtra("isShowKb", 1);
		// The comment button opens DetailCommentActivity2. Any other clicked view, which is the
		// vote button, opens DetailCommentActivityScore and also passes the Score marker and the
		// item's channel.
		if (v.getId() == R.id.content_write_comment) {
			intent.setClass(mContext, DetailCommentActivity2.class);
		} else {
			intent.setClass(mContext, DetailCommentActivityScore.class);
			intent.putExtra("Extra", "Score");
			intent.putExtra("nowchid", mNowChid);
		}
		startActivity(intent);
	}
}
