/*
 * Base screen. onCreate builds a vertical root with a shared title bar above a content frame, and
 * setContentView is overridden so subclass layouts go into that frame instead of replacing the
 * title bar. It also creates the per-screen helpers: toast, server URLs, protocol and the async
 * runner. Subclasses must call super.onCreate before setContentView or before using any title-bar
 * field, because these are all null until then.
 */
package tsou.lib.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.common.Async;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.HelpClass;
import tsou.lib.util.ServersPort;
import tsou.lib.util.ToastShow;

/**
 * 页面基类：标题栏 + 内容
 */
public class TsouProtocolActivity extends Activity {

	protected final String TAG = getClass().getSimpleName();
	protected Context mContext;
	protected ToastShow mToastShow;
	protected ServersPort mServersPort;
	protected Protocol mProtocol;
	protected Async mCommonAsyncTask;
	protected TextView mMainTitleView;										//标题
	protected View mMainLeftView;											//返回按钮
	public TextView mMainRightView;										//标题栏右按钮
	protected FrameLayout mContainerLayout;									//内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mToastShow = new ToastShow(this);
		mServersPort = ServersPort.getInstance();
		mProtocol = Protocol.getInstance(this);
		mCommonAsyncTask = new Async(this);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		View.inflate(this, R.layout.main_title, root);
		mContainerLayout = new FrameLayout(this);
		// A height of 0 with weight 1 lets the frame take all the space left below the title bar.
		root.addView(mContainerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		// The base Activity method is called here on purpose, because this class's own
		// setContentView would add the root into the frame.
		super.setContentView(root);
		mMainTitleView = (TextView) findViewById(R.id.main_title_tv);
		mMainRightView = (TextView) findViewById(R.id.main_right_btn);
		mMainLeftView = findViewById(R.id.main_left_img);
		// The default left button closes the screen; subclasses may set their own listener.
		mMainLeftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflates into the frame and appends to whatever is already there, so calling it twice
		// stacks two layouts.
		View.inflate(this, layoutResID, mContainerLayout);
	}

	@Override
	public void setContentView(View view) {
		mContainerLayout.addView(view);
	}

	/**
	 * Logged in means the shared user id is non-empty.
	 */
	protected boolean isUserLogin() {
		return !HelpClass.isEmpty(AppShareData.userId);
	}
}
