package tsou.lib.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;

import tsou.AppTest;
import tsou.adapter.*;
import tsou.lib.R;
import tsou.lib.activity.MenuActivity;
import tsou.lib.activity.TsouListActivity;
import tsou.lib.base.*;
import tsou.lib.bean.*;
import tsou.lib.util.Skip;
import tsou.widget.XListView;

public class TsouListViewTest extends AppTest {

	private XListView mList;

	@Test
	public void listLoadsMorePagesAndOpensAnItem() throws Exception {
		Activity screen = Robolectric.buildActivity(MenuActivity.class, new Intent().putExtra("ExtraChid", "3001")).setup().get();
		waitFor(() -> (mList = screen.findViewById(R.id.xListView)) != null && mList.getCount() > 1);
		assertEquals(10 + 1, mList.getCount());												// a page and the load-more footer
		assertEquals("回山镇召开春茶采摘动员会 2024-04-12 09:30:00 ", texts(row(0)));
		mList.startLoadMore();
		waitFor(() -> mList.getCount() == 13 + 1);
		assertEquals("回山镇图书馆正式开放 2024-03-31 13:00:00 ", texts(row(12)));
		mList.startLoadMore();																// past the last page
		waitFor(() -> mList.getFooterViewsCount() == 0);
		assertEquals(13, mList.getCount());
		mList.performItemClick(row(12), 12, 12);
		Intent item = shadowOf(screen).getNextStartedActivity();
		assertEquals("tsou.lib.activity.DetailActivity 1013 news", item.getComponent().getClassName() + " "
				+ item.getStringExtra("ExtraChid") + " " + item.getStringExtra("ExtraType"));
	}

	@Test
	public void eachTypeShowsItsFields() throws Exception {
		assertEquals("便民家政服务 0575-86000031 回山镇东街5号 |回山快递代收点 |平安汽车修理厂 0575-86000033 回山镇工业区 |", rows("3204", "company", "1000"));
		assertEquals("茶叶精品礼盒 ¥258.0 298.0元 已售 30个 回山笋干 ¥25.0 30.0元 已售 15个 |土蜂蜜 ¥0.0 60.0元 已售 0个 |", rows("3302", "product", "1"));
		assertEquals("求购：新鲜茶叶 \ufffc2024-04-10 08:00:00 |", rows("107761", "needs", "1").substring(0, 30));
		rows("3601", "show", "1");
		int[] badges = {R.drawable.show_ing, R.drawable.show_first, R.drawable.show_end};
		for (int i = 0; i < 3; i++) {
			assertEquals(badges[i], shadowOf(row(i).findViewById(R.id.item_status).getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void adapterRules() {
		String seven = "[{},{},{},{},{},{},{}]", prices = "[{title:'a',logo:'0.gif',price2:'0.0'},{title:'b',logo:'0.gif',price2:'35.0'}]";
		assertEquals(3, fill(new CompanyAdapter(null), "3", ImageListBean.class, seven).getCount());		// three per row
		assertEquals(4, fill(new CompanyAdapter(null), "4", ImageListBean.class, seven).getCount());		// two per row
		assertEquals(4, fill(new ProductAdapter(null), "1", ImageListBean.class, seven).getCount());
		View row = fill(new CompanyAdapter(getApplication()), "4", ImageListBean.class, prices).getView(0, null, null);
		assertEquals("暂无报价 ￥35.0 ", text(row, R.id.price) + text(row, R.id.price1));
		row = fill(new ProductAdapter(getApplication()), "4", ImageListBean.class, prices).getView(0, null, null);
		assertEquals("暂无报价 ¥35.00 ", text(row, R.id.price) + text(row, R.id.price1));
		TsouAdapter<BlogBean> blog = fill(new BlogAdapter(getApplication()), "1", BlogBean.class, "[{chid:'124202',logo:'',regtime:'2024-04-10 09:00:00.0',"
				+ "content:'招前台两名，待遇面议。求职意向请写明。'},{chid:'107754',logo:'',regtime:'2024-04-10 09:00:00.0',content:'x'}]");
		assertEquals("招前台两名，待 2024-04-10 09:00:00 ", text(blog.getView(0, null, null), R.id.news_item_time)
				+ text(blog.getView(1, null, null), R.id.news_item_time));
	}

	private static <T extends TsouBean> TsouAdapter<T> fill(TsouAdapter<T> adapter, String typeId, Class<T> cls, String json) {
		adapter.setType("", typeId).refresh(new Gson().fromJson(json, TypeToken.getParameterized(java.util.List.class, cls).getType()));
		return adapter;
	}

	// the list a second-level channel opens (Skip.getListIntent), its rows' texts
	private String rows(String chid, String type, String typeId) throws Exception {
		ChannelBean channel = new Gson().fromJson("{chid:'" + chid + "',type:'" + type + "',typeid:'" + typeId + "'}", ChannelBean.class);
		Activity screen = Robolectric.buildActivity(TsouListActivity.class, new Skip(getApplication()).getListIntent(channel)).setup().get();
		mList = screen.findViewById(R.id.xListView);
		waitFor(() -> mList.getCount() > mList.getFooterViewsCount());
		String s = "";
		for (int i = 0; i < mList.getCount() - mList.getFooterViewsCount(); i++) {
			s += texts(row(i)) + "|";
		}
		return s;
	}

	private View row(int i) {
		return mList.getAdapter().getView(i, null, mList);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText() + " ";
	}

	static String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			return ((TextView) v).getText().length() > 0 ? ((TextView) v).getText() + " " : "";
		}
		String s = "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += texts(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}
}
