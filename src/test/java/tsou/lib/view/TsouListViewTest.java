/*
 * Tests list screens and the row adapters behind them. Screen tests build a list activity, wait
 * for pages from the server and read rows by rendering views fresh from the adapter; adapter tests
 * fill an adapter straight from JSON through fill and check counts, texts and recycled views.
 * texts flattens a view into its visible non-empty texts and is shared with MenuView2Test. mList
 * is set by the screen tests and read by row.
 */
package tsou.lib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

	/**
	 * Set inside waitFor or by rows; row renders from it.
	 */
	private XListView mList;

	@Test
	public void listLoadsMorePagesAndOpensAnItem() throws Exception {
		Activity screen = Robolectric.buildActivity(MenuActivity.class, new Intent().putExtra("ExtraChid", "3001")).setup().get();
		// The list is looked up inside the poll because it may not exist until the channel loads;
		// a count above 1 means more than the footer.
		waitFor(() -> (mList = screen.findViewById(R.id.xListView)) != null && mList.getCount() > 1);
		assertEquals(10 + 1, mList.getCount());												// a page and the load-more footer
		assertEquals("回山镇召开春茶采摘动员会 2024-04-12 09:30:00 ", texts(row(0)));
		mList.startLoadMore();
		// The second page holds three items, giving thirteen.
		waitFor(() -> mList.getCount() == 13 + 1);
		assertEquals("回山镇图书馆正式开放 2024-03-31 13:00:00 ", texts(row(12)));
		// A load past the last page removes the footer, so the count equals the item count.
		mList.startLoadMore();																// past the last page
		waitFor(() -> mList.getFooterViewsCount() == 0);
		assertEquals(13, mList.getCount());
		// Clicking the last row opens the detail screen with that item's channel and type.
		mList.performItemClick(row(12), 12, 12);
		Intent item = shadowOf(screen).getNextStartedActivity();
		assertEquals("tsou.lib.activity.DetailActivity 1013 news", item.getComponent().getClassName() + " "
				+ item.getStringExtra("ExtraChid") + " " + item.getStringExtra("ExtraType"));
	}

	@Test
	public void eachTypeShowsItsFields() throws Exception {
		// Rows are separated by "|"; in the product case two items share the first row, so two
		// products come before the first "|".
		assertEquals("便民家政服务 0575-86000031 回山镇东街5号 |回山快递代收点 |平安汽车修理厂 0575-86000033 回山镇工业区 |", rows("3204", "company", "1000"));
		assertEquals("茶叶精品礼盒 ¥258.0 298.0元 已售 30个 回山笋干 ¥25.0 30.0元 已售 15个 |土蜂蜜 ¥0.0 60.0元 已售 0个 |", rows("3302", "product", "1"));
		// U+FFFC, the object replacement character, marks an embedded object in the text before
		// the time; only the first 30 characters are checked.
		assertEquals("求购：新鲜茶叶 \ufffc2024-04-10 08:00:00 |", rows("107761", "needs", "1").substring(0, 30));
		rows("3601", "show", "1");
		int[] badges = {R.drawable.show_ing, R.drawable.show_first, R.drawable.show_end};
		for (int i = 0; i < 3; i++) {
			// getCreatedFromResId names the resource each badge background was built from, so each
			// of the first three shows rows must carry its own status badge.
			assertEquals(badges[i], shadowOf(row(i).findViewById(R.id.item_status).getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void adapterRules() {
		// Seven empty items: company type id 3 packs three per row, ceil(7/3) = 3; type id 4 packs
		// two, ceil(7/2) = 4; products with type id 1 also pack two. A null context is enough for
		// counting.
		String seven = "[{},{},{},{},{},{},{}]", prices = "[{title:'a',logo:'0.gif',price2:'0.0'},{title:'b',logo:'0.gif',price2:'35.0'}]";
		assertEquals(3, fill(new CompanyAdapter(null), "3", ImageListBean.class, seven).getCount());		// three per row
		assertEquals(4, fill(new CompanyAdapter(null), "4", ImageListBean.class, seven).getCount());		// two per row
		assertEquals(4, fill(new ProductAdapter(null), "1", ImageListBean.class, seven).getCount());
		View row = fill(new CompanyAdapter(getApplication()), "4", ImageListBean.class, prices).getView(0, null, null);
		// Row 0 holds both items: a 0.0 price shows the no-price text in the first slot and 35.0
		// shows in the second, the company with a fullwidth ￥ and one decimal, the product with ¥
		// and two.
		assertEquals("暂无报价 ￥35.0 ", text(row, R.id.price) + text(row, R.id.price1));
		row = fill(new ProductAdapter(getApplication()), "4", ImageListBean.class, prices).getView(0, null, null);
		assertEquals("暂无报价 ¥35.00 ", text(row, R.id.price) + text(row, R.id.price1));
		// For channel 124202 the time field shows the first seven characters of the content; for
		// the other channel it shows regtime without the trailing ".0".
		TsouAdapter<BlogBean> blog = fill(new BlogAdapter(getApplication()), "1", BlogBean.class, "[{chid:'124202',logo:'',regtime:'2024-04-10 09:00:00.0',"
				+ "content:'招前台两名，待遇面议。求职意向请写明。'},{chid:'107754',logo:'',regtime:'2024-04-10 09:00:00.0',content:'x'}]");
		assertEquals("招前台两名，待 2024-04-10 09:00:00 ", text(blog.getView(0, null, null), R.id.news_item_time)
				+ text(blog.getView(1, null, null), R.id.news_item_time));
	}

	@Test
	public void rowCountsAndLayoutsFollowTheData() {
		String three = "[{title:'a',logo:'0.gif'},{title:'b',logo:'0.gif'},{title:'c',logo:'0.gif'}]";
		// Type ids 10 and 400 give one item per row, so three rows with "c" in row 2.
		for (String typeId : new String[] {"10", "400"}) {													// one item per row
			TsouAdapter<ImageListBean> company = fill(new CompanyAdapter(getApplication()), typeId, ImageListBean.class, three);
			assertEquals("3 c ", company.getCount() + " " + text(company.getView(2, null, null), R.id.news_item_title));
		}
		TsouAdapter<ImageListBean> company = fill(new CompanyAdapter(getApplication()), "4", ImageListBean.class, three.replace("title", "chid:'117552',title"));
		int count = company.getCount();
		company.getView(0, null, null);
		// Rendering a row must not change the count the list was built with.
		assertEquals(count, company.getCount());															// drawing a row changes no count
		company = fill(new CompanyAdapter(getApplication()), "2", ImageListBean.class, "[{chid:'38954',title:'大'},{chid:'3201',title:'小'}]");
		// These two channels use different layouts; each row built on the other's view must show
		// its own layout and title.
		View single = company.getView(1, company.getView(0, null, null), null);								// rows of the other layout recycled
		assertEquals("小 大 ", text(single, R.id.tvTitle) + text(company.getView(0, single, null), R.id.textViewList));
		// Row 0 shows the first item's old price "10" as "10元", without decimals; later rows pair
		// the remaining items, C with D, then E alone.
		TsouAdapter<ImageListBean> group = fill(new GroupAdapter(getApplication()), "2", ImageListBean.class, "[{chid:'3501',title:'A',price1:'10',price2:'8.0'},"
				+ "{chid:'95311',title:'B',price1:'1.0'},{chid:'95311',title:'C'},{chid:'95311',title:'D'},{chid:'95311',title:'E'}]");
		View row = group.getView(0, null, null);
		assertEquals("10元 ", text(row, R.id.recomment_pic1));												// a whole-number old price
		row = group.getView(1, row, null);
		assertEquals("C D ", text(row, R.id.item_title) + text(row, R.id.item_title1));
		// Row 2 built on the C and D row must hide its second slot, leaving no D behind.
		assertEquals("E ", texts(group.getView(2, row, null)).substring(0, 2));								// the odd last row hides its second slot
		assertFalse(texts(group.getView(2, row, null)).contains("D"));
	}

	@Test
	public void recycledRowsShowOnlyTheirOwnItem() {
		TsouAdapter<ImageListBean> product = fill(new ProductAdapter(getApplication()), "1", ImageListBean.class,
				"[{title:'p1',logo:'0.gif'},{title:'p2',logo:'0.gif'},{title:'p3',logo:'c.png'}]");
		// Two products per row: row 1 holds only p3 and, built on row 0's view, must not show p2
		// and must keep the image width of a fresh row 1.
		View row = product.getView(1, product.getView(0, null, null), null);
		assertEquals("p3 ", texts(row).substring(0, 3));
		assertFalse(texts(row).contains("p2"));
		assertEquals(width(product.getView(1, null, null), R.id.news_item_image), width(row, R.id.news_item_image));
		TsouAdapter<ImageListBean> company = fill(new CompanyAdapter(getApplication()), "4", ImageListBean.class,
				"[{title:'a',price2:'5.0'},{title:'b',price2:'6.0'},{title:'c',price2:null},{title:'d',price2:null}]");
		// Row 1 holds the null-price items, so recycling row 0's priced view must leave no ￥.
		assertFalse(texts(company.getView(1, company.getView(0, null, null), null)).contains("￥"));
		company = fill(new CompanyAdapter(getApplication()), "1000", ImageListBean.class, "[{title:'a',logo:'0.gif'},{title:'b',logo:'0.gif',tel:'0575-1',address:'东街'}]");
		// Type id 1000 gives one item per row; the phone and address of row 1 still show after
		// recycling a row that had none.
		assertEquals("b 0575-1 东街 ", texts(company.getView(1, company.getView(0, null, null), null)));
		TsouAdapter<ShowBean> show = fill(new ShowAdapter(getApplication()), "1", ShowBean.class, "[{title:'s1'},{title:'s2'}]");
		assertEquals(width(show.getView(1, null, null), R.id.ll_item_image), width(show.getView(1, show.getView(0, null, null), null), R.id.ll_item_image));
	}

	@Test
	public void missingFieldsShowTheRestOfTheItem() {
		TsouAdapter<NeedsBean> needs = fill(new NeedsAdapter(getApplication()), "1", NeedsBean.class, "[{title:'求购',content:'茶'}]");
		// Items missing fields still render what they have, here only the title.
		assertEquals("求购 ", texts(needs.getView(0, null, null)));
		TsouAdapter<ImageListBean> product = fill(new ProductAdapter(getApplication()), "4", ImageListBean.class, "[{title:'无价',price2:null,isHot:'0',isNew:'0'}]");
		assertEquals("无价 ", texts(product.getView(0, null, null)));
	}

	private static int width(View row, int id) {
		return row.findViewById(id).getLayoutParams().width;
	}

	/**
	 * Sets the type with an empty first argument and the given type id, then refreshes with the
	 * JSON parsed as a list of cls; the JSON uses single quotes and bare names, which Gson's
	 * fromJson accepts.
	 */
	private static <T extends TsouBean> TsouAdapter<T> fill(TsouAdapter<T> adapter, String typeId, Class<T> cls, String json) {
		adapter.setType("", typeId).refresh(new Gson().fromJson(json, TypeToken.getParameterized(java.util.List.class, cls).getType()));
		return adapter;
	}

	// the list a second-level channel opens (Skip.getListIntent), its rows' texts
	private String rows(String chid, String type, String typeId) throws Exception {
		// Builds a channel bean from the three values, opens the list Skip builds for it, waits
		// for at least one item beyond the footer and joins each row's texts followed by "|".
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
		// The trailing space matches the format texts produces.
		return ((TextView) row.findViewById(id)).getText() + " ";
	}

	/**
	 * Depth-first over the tree: a view that is not VISIBLE cuts off its whole subtree, an empty
	 * TextView adds nothing, and each non-empty text is followed by a space, so a row with "a" and
	 * "b" gives "a b ".
	 */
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
