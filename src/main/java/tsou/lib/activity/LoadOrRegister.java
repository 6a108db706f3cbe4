/*
 * Login and registration share one form. Both need a trimmed name and password, and registration
 * also needs a real name. Either request goes through send. On success, send stores the trimmed
 * reply as the shared user id and closes the screen.
 */
package tsou.lib.activity;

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
 * 登录/注册
 */
public class LoadOrRegister extends TsouProtocolActivity implements View.OnClickListener {
	public static final String TASK_FINISH = "TASK_FINISH";
	private EditText mNameEdit, mPwdEdit, mRealnameEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadorregister);
		mMainTitleView.setText("登录");
		mNameEdit = (EditText) findViewById(R.id.load_userName_edit);
		mPwdEdit = (EditText) findViewById(R.id.load_userPw_edit);
		mRealnameEdit = (EditText) findViewById(R.id.realname);
		((Button) findViewById(R.id.userload_login)).setOnClickListener(this);
		((Button) findViewById(R.id.register_btn)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String name = mNameEdit.getText().toString().trim();
		String pwd = mPwdEdit.getText().toString().trim();
		if ("".equals(name) || "".equals(pwd)) {
			mToastShow.show("请输入用户名和密码");
			return;
		}
		// The login button logs in. Any other click, which is the register button, registers.
		if (v.getId() == R.id.userload_login) {
			send(mServersPort.User_Login(name, pwd), "登录成功", "用户名或密码错误");
		} else {
			String realname = mRealnameEdit.getText().toString().trim();
			if ("".equals(realname)) {
				mToastShow.show("请输入真实姓名");
				return;
			}
			send(mServersPort.User_Reg(name, pwd, realname), "注册成功", "注册失败，用户名已存在");
		}
	}

	private void send(String url, final String ok, final String refused) {
		mCommonAsyncTask.taskGet(url, new Async.TaskStatusListener<AsyncResult<String>>() {
			@Override
			public void onResult(AsyncResult.ResultType status, AsyncResult<String> result, Async.LoadedFrom from) {
				// taskGet counts an empty reply or "0" as failure, so any other reply reaches the
				// lines below and is taken as the user id.
				if (status != AsyncResult.ResultType.SUCCESS) {
					mToastShow.show(refused);
					return;
				}
				AppShareData.userId = result.msg.trim();
				mToastShow.show(ok);
				// RESULT_OK is set only when the caller passed TASK_FINISH; otherwise no result is
				// set before finish().
				if (TASK_FINISH.equals(getIntent().getStringExtra("Extra"))) {
					setResult(RESULT_OK);
				}
				finish();
			}
		});
	}
}
