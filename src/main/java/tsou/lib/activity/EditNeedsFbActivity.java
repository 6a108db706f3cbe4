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

/**
 * 发布需求
 */
public class EditNeedsFbActivity extends TsouProtocolActivity implements View.OnClickListener {
	private EditText mTitleEdit, mContentEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.needsfb);
		mMainTitleView.setText(getIntent().getStringExtra("ExtraTitle"));
		mTitleEdit = (EditText) findViewById(R.id.bbs_report_titleET);
		mContentEdit = (EditText) findViewById(R.id.bbs_report_cotentET);
		((Button) findViewById(R.id.btn_send)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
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
		String url = mServersPort.Publish("needs", getIntent().getStringExtra("ExtraChid"), title, content, AppShareData.userId);
		mCommonAsyncTask.taskGet(url, new Async.TaskStatusListener<AsyncResult<String>>() {
			@Override
			public void onResult(AsyncResult.ResultType status, AsyncResult<String> result, Async.LoadedFrom from) {
				if (status == AsyncResult.ResultType.SUCCESS && "1".equals(result.msg.trim())) {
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
