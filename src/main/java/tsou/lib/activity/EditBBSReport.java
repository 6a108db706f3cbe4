/*
 * Posting form. The screen title comes from the Intent. On send it checks login, requires a
 * trimmed title and trimmed content that are both non-empty, and then submits them with the
 * channel from the Intent and the shared user id. Only a server reply of exactly "1" counts as
 * success; that sets RESULT_OK and closes the screen. Subclasses change the layout and post type
 * through the protected fields.
 */
package tsou.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.AsyncResult;
import tsou.lib.common.Async;
import tsou.lib.config.TypeConstant;

/**
 * 发帖
 */
public class EditBBSReport extends TsouProtocolActivity implements View.OnClickListener {
	public static final String TASK_BBSREPORT = "TASK_BBSREPORT";
	protected int mLayout = R.layout.bbs_report;								//需求发布换用自己的布局和类型
	/**
	 * mLayout is read in onCreate and mType in onClick, so a subclass must set both before
	 * onCreate runs, for example in its constructor.
	 */
	protected String mType = TypeConstant.BLOG;
	private EditText mTitleEdit, mContentEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mLayout);
		mMainTitleView.setText(getIntent().getStringExtra("ExtraTitle"));
		mTitleEdit = (EditText) findViewById(R.id.bbs_report_titleET);
		mContentEdit = (EditText) findViewById(R.id.bbs_report_cotentET);
		((Button) findViewById(R.id.btn_send)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// When the user is not logged in, this opens LoadOrRegister marked with TASK_FINISH and
		// returns without sending anything.
		if (!isUserLogin()) {
			Intent intent = new Intent(mContext, LoadOrRegister.class);
			intent.putExtra("Extra", LoadOrRegister.TASK_FINISH);
			startActivity(intent);
			return;
		}
		String title = mTitleEdit.getText().toString().trim();
		String content = mContentEdit.getText().toString().trim();
		if ("".equals(title) || "".equals(content)) {
			mToastShow.show("标题和内容不能为空");
			return;
		}
		String url = mServersPort.Publish(mType, getIntent().getStringExtra("ExtraChid"), title, content, AppShareData.userId);
		mCommonAsyncTask.taskGet(url, new Async.TaskStatusListener<AsyncResult<String>>() {
			@Override
			public void onResult(AsyncResult.ResultType status, AsyncResult<String> result, Async.LoadedFrom from) {
				if (status == AsyncResult.ResultType.SUCCESS && "1".equals(result.msg)) {
					mToastShow.show("发布成功");
					setResult(RESULT_OK);
					finish();
				} else {
					mToastShow.show("发布失败");
				}
			}
		});
	}
}
