/*
 * Tests the menu screen a first-level channel opens. open lets Skip start the screen from a
 * channel bean and builds the captured intent. The tests check the ad title, one tab per child
 * channel, the static search channel and type that follow the current tab, the back key, the
 * empty-channel message, and a failed load that recovers on tap once the server is back.
 */
package tsou.lib.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import tsou.AppTest;
import tsou.lib.R;
import tsou.lib.activity.MenuActivity;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.util.Skip;
import tsou.stub.MobiSoftServer;

public class MenuView2Test extends AppTest {

	@Test
	public void channelShowsAdsAndOneListTabPerChildChannel() throws Exception {
		Activity screen = open("{chid:'3001',title:'新闻资讯'}");
		ViewGroup tabs = screen.findViewById(R.id.radioGroup);
		TextView adTitle = screen.findViewById(R.id.advertiTitle);
		waitFor(() -> tabs.getChildCount() > 0 && adTitle.getText().length() > 0);
		// texts joins the visible non-empty texts with a trailing space each.
		assertEquals("本地新闻 图片新闻 民宿点评 ", TsouListViewTest.texts(tabs));
		assertEquals("回山新闻热线开通", adTitle.getText().toString());
		// After loading, the search channel points at the first tab's channel; clicking tab 2
		// moves the pager and updates both statics.
		assertEquals("3101", StaticConstant.searchChid);
		tabs.getChildAt(2).performClick();
		assertEquals(2, ((ViewPager) screen.findViewById(R.id.viewPager)).getCurrentItem());
		assertEquals("101127 news", StaticConstant.searchChid + " " + StaticConstant.searchType);
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void emptyChannelAndServerFailureWithRetry() throws Exception {
		TextView empty = open("{chid:'3007',title:'关于我们'}").findViewById(R.id.listHelpText);
		waitFor(() -> empty.getText().toString().equals("暂无数据"));
		Activity screen;
		// Starting and at once stopping the server on port 80 leaves nothing answering, so the
		// next load fails; the finally restarts it even if waiting times out, keeping a server for
		// later code.
		MobiSoftServer.start(80).stop();
		try {
			screen = open("{chid:'3002',title:'商家黄页'}");
			TextView help = screen.findViewById(R.id.listHelpText);
			waitFor(() -> help.getText().toString().equals("加载失败，点击重试"));
		} finally {
			MobiSoftServer.start(80);
		}
		ViewGroup tabs = screen.findViewById(R.id.radioGroup);
		// Tapping the failure text retries the load, which now succeeds.
		screen.findViewById(R.id.listHelpText).performClick();
		waitFor(() -> tabs.getChildCount() > 0);
		assertEquals("餐饮美食 酒店住宿 休闲娱乐 生活服务 ", TsouListViewTest.texts(tabs));
	}

	// the screen a tap on a first-level channel opens
	private static Activity open(String channel) {
		// Skip starts the screen from the application context, so the intent is read from the
		// application's shadow, not from an activity's.
		new Skip(RuntimeEnvironment.getApplication()).skipToListActivity(new com.google.gson.Gson().fromJson(channel, ChannelBean.class));
		return Robolectric.buildActivity(MenuActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
	}
}
