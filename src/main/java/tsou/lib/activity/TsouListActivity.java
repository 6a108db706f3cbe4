/*
 * Second-level list or search-result screen. It sets the title from the Intent and shows a
 * TsouListView built from the same Intent.
 */
package tsou.lib.activity;

import android.os.Bundle;

import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.view.TsouListView;

/**
 * 二级栏目列表、搜索结果
 */
public class TsouListActivity extends TsouProtocolActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMainTitleView.setText(getIntent().getStringExtra("ExtraTitle"));
		setContentView(new TsouListView(this, getIntent()).getView());
	}
}
