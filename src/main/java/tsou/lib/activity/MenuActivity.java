/*
 * Top-level channel screen. It hands its Intent to a MenuView2 and passes on OK results, back-key
 * events and destruction to it.
 */
package tsou.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.view.MenuView2;

/**
 * 一级栏目：子栏目分页
 */
public class MenuActivity extends TsouProtocolActivity {

	private MenuView2 mMenuView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMainTitleView.setText(getIntent().getStringExtra("ExtraTitle"));
		mMenuView = new MenuView2(this);
		mMenuView.setIntent(getIntent());
		setContentView(mMenuView.getView());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {									//发布成功后刷新列表
			mMenuView.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The back key is handled entirely by the menu view, and its return value decides whether
		// the event is consumed. The activity's default back handling is never reached for this
		// key.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return mMenuView.dispatchKeyEvent(event);
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		// The view is torn down before the activity's own teardown.
		mMenuView.onDestroy();
		super.onDestroy();
	}
}
