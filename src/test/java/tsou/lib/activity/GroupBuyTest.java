/*
 * Checks the group-buy list: per-row countdowns to the start or end, the buy button's look and
 * clickability, adding to the cart, and the other row layouts with struck-through prices. Helpers
 * open the list, reach the adapter's live bean list behind the header wrapper, rebuild the row of
 * an item id and reduce it to one comparable state string. times rewrites an item's buy window
 * relative to now, so the tests control which phase a row is in.
 */
package tsou.lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tsou.AppTest;
import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ImageListBean;

public class GroupBuyTest extends AppTest {

	private TsouListActivity mActivity;
	private ListView mList;

	/**
	 * Reassigns mActivity and mList, so later helpers and assertOpened act on the latest list.
	 */
	private void open(String chid, String typeId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TsouListActivity.class).putExtra("ExtraChid", chid)
				.putExtra("ExtraTitle", "团购").putExtra("ExtraType", "group").putExtra("ExtraTypeID", typeId);
		mActivity = Robolectric.buildActivity(TsouListActivity.class, intent).setup().get();
		mList = mActivity.findViewById(R.id.xListView);
		waitFor(() -> !items().isEmpty());
	}

	/**
	 * Returns the wrapped adapter's own list, so changes made through it show in the next getView.
	 */
	@SuppressWarnings("unchecked")
	private List<ImageListBean> items() {
		return ((TsouAdapter<ImageListBean>) ((HeaderViewListAdapter) mList.getAdapter()).getWrappedAdapter()).getList();
	}

	private ImageListBean item(String id) {
		for (ImageListBean bean : items()) {
			if (id.equals(bean.getId())) {
				return bean;
			}
		}
		throw new AssertionError("no item " + id);
	}

	/** The row of an item (type id 1: one item a row), as the list's adapter builds it. */
	private View row(String id) {
		// Adapter positions count header views first, hence the offset.
		return mList.getAdapter().getView(mList.getHeaderViewsCount() + items().indexOf(item(id)), null, mList);
	}

	/**
	 * Countdown text, text colour as hex ARGB, "抢" when the button background comes from
	 * R.drawable.qiang and "not" otherwise, and whether the button has a click listener, e.g.
	 * "距结束：0天00:00:00 ffff0000 not false".
	 */
	private static String state(View row) {
		TextView time = row.findViewById(R.id.tvTime);
		View button = row.findViewById(R.id.btnQiang);
		return time.getText() + " " + Integer.toHexString(time.getCurrentTextColor()) + " "
				+ (shadowOf(button.getBackground()).getCreatedFromResId() == R.drawable.qiang ? "抢" : "not") + " " + button.hasOnClickListeners();
	}

	/** Puts in the item's place a copy whose buy times are now plus the given seconds. */
	private void times(String id, int reg, int end) {
		// Round-trips the bean through Gson JSON to swap in new regtime and endtime strings in
		// this format, then puts the copy in the original's place in the live list.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.0", Locale.CHINA);
		JsonObject o = new Gson().toJsonTree(item(id)).getAsJsonObject();
		o.addProperty("regtime", f.format(System.currentTimeMillis() + reg * 1000L));
		o.addProperty("endtime", f.format(System.currentTimeMillis() + end * 1000L));
		items().set(items().indexOf(item(id)), new Gson().fromJson(o, ImageListBean.class));
	}

	private void click(String id) {
		row(id).findViewById(R.id.btnQiang).performClick();
	}

	/**
	 * Runs the started intent as DetailActivity and waits for the given title, which arrives from
	 * the server.
	 */
	private void assertOpened(String title) throws Exception {
		Intent next = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
		TextView shown = Robolectric.buildActivity(DetailActivity.class, next).setup().get().findViewById(R.id.content_title);
		waitFor(() -> title.equals(shown.getText().toString()));
	}

	@Test
	public void notStartedCountsToTheStartThenOpens() throws Exception {
		// Item 1301 has not started: grey countdown to the start and no buy background, yet a
		// listener that only shows the not-started toast.
		open("3401", "1");
		assertTrue(state(row("1301")), state(row("1301")).matches("距开始：\\d+天[\\d:]{8} ff888888 not true"));
		click("1301");
		assertEquals("抢购还未开始，敬请期待！", ShadowToast.getTextOfLatestToast());

		// Moving the start 2 s ahead and the end to an hour, then running 3 s of main-looper time,
		// flips the same built row to running: about 3597 s remain, 00:59:57, hence 5\d.
		times("1301", 2, 3600);
		View row = row("1301");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(state(row), state(row).matches("距结束：0天00:59:5\\d ffff0000 抢 true"));
	}

	@Test
	public void runningAddsToCartUntilTheEnd() throws Exception {
		open("3401", "1");
		// Item 1302 is running; logged out, a click opens the log-in screen instead of buying.
		assertTrue(state(row("1302")), state(row("1302")).matches("距结束：\\d+天[\\d:]{8} ffff0000 抢 true"));
		click("1302");
		assertEquals(LoadOrRegister.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());

		// Logged in as user 1, item 1304, which has no price, is refused, and 1302 is added to the
		// cart once the server replies.
		AppShareData.userId = "1";
		click("1304");
		assertEquals("暂无报价，不能购买，敬请期待！", ShadowToast.getTextOfLatestToast());
		click("1302");
		waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));

		// Started a minute ago and ending in 2 s, after 3 s the row stops at zero and loses its
		// buy background and listener.
		times("1302", -60, 2);
		View row = row("1302");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("距结束：0天00:00:00 ffff0000 not false", state(row));
	}

	@Test
	public void endedCannotBeBought() throws Exception {
		open("3401", "1");
		// Item 1303 has ended: zero countdown, any colour, no buy background and no listener.
		assertTrue(state(row("1303")), state(row("1303")).matches("距结束：0天00:00:00 \\w+ not false"));
	}

	@Test
	public void otherStylesShowPricesAndOpenTheItem() throws Exception {
		// Type id 2 on channel 95311 puts two items in one row, the second's views ending in 1;
		// tapping its image opens its content.
		open("95311", "2");
		View row = mList.getAdapter().getView(mList.getHeaderViewsCount(), null, mList);
		assertEquals("民宿两晚团购（未开始） 299.0 -398.0元- 已售0个", texts(row, R.id.item_title, R.id.price, R.id.price2, R.id.item_count));
		assertEquals("回山美食自助餐 58.0 -99.0元- 已售41个", texts(row, R.id.item_title1, R.id.price1, R.id.price21, R.id.item_count1));
		row.findViewById(R.id.imageViewList1).performClick();
		assertOpened("回山美食自助餐");

		// Channel 3401 with type id 2 uses another layout, whose right item opens from right_ll.
		open("3401", "2");
		row = mList.getAdapter().getView(mList.getHeaderViewsCount(), null, mList);
		assertEquals("回山土菜双人套餐 ￥58.0 -99元- 已售23个", texts(row, R.id.recomment_des1, R.id.recomment_pic2, R.id.recomment_pic12,
				R.id.recomment_textnum1));
		row.findViewById(R.id.right_ll).performClick();
		assertOpened("回山土菜双人套餐");
	}

	/** The texts of the views, struck-through ones between dashes. */
	private static String texts(View row, int... ids) {
		StringBuilder b = new StringBuilder();
		for (int id : ids) {
			TextView v = row.findViewById(id);
			String dash = (v.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0 ? "-" : "";
			// Separates the texts with single spaces, none before the first.
			b.append(b.length() == 0 ? "" : " ").append(dash).append(v.getText()).append(dash);
		}
		return b.toString();
	}
}
