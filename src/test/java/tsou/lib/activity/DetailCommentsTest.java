/*
 * Drives the content, comment, score and log-in screens against the server AppTest starts,
 * checking what they show, which screens they open with which extras, and what the server stores.
 * The static helpers open screens, read texts and rows, click and capture the next started intent,
 * and post or read comments straight through Protocol and ServersPort. Tests that write use an
 * item id built from System.nanoTime under their own leading digit, so no two tests post to the
 * same item.
 */
package tsou.lib.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import java.util.*;

import org.json.*;
import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.*;

import tsou.AppTest;
import tsou.lib.R;
import tsou.lib.base.*;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.*;
import tsou.stub.MobiSoftServer;
import tsou.widget.XListView;

/** The content screen, its comments and scores, and log in. */
public class DetailCommentsTest extends AppTest {

	/**
	 * Points the intent at the class and runs the activity through create, start and resume to a
	 * visible screen.
	 */
	static <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * getNextStartedActivity also consumes the intent, so each click returns only what it started
	 * itself, or null when it started nothing.
	 */
	static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Builds the row afresh with no recycled view, as the list would for position i.
	 */
	static View row(Activity a, int i) {
		return list(a).getAdapter().getView(i, null, list(a));
	}

	static ListView list(Activity a) {
		return a.findViewById(R.id.xListView);
	}

	static String row(Activity a, int i, int id) {
		return ((TextView) row(a, i).findViewById(id)).getText().toString();
	}

	/**
	 * Class name followed by the value of each listed extra that is present, in this fixed order,
	 * each after a '|'.
	 */
	static String extras(Intent i) {
		String s = i.getComponent().getClassName();
		for (String k : new String[] { "ExtraChid", "ExtraType", "beanTitle", "isShowKb", "Extra", "nowchid" }) {
			s += i.hasExtra(k) ? "|" + i.getExtras().get(k) : "";
		}
		return s;
	}

	/**
	 * The adapter holds one row more than there are comments, the load-more footer at the end,
	 * which the paging test clicks at index 10 and then 11.
	 */
	static int rows(Activity a) {
		return list(a).getAdapter().getCount() - 1;
	}

	/**
	 * Idles the main looper first so the DialogFragment shown with tag "dialog" is attached, then
	 * returns its alert message.
	 */
	static String dialog(Activity a) {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((AlertDialog) ((DialogFragment) a.getFragmentManager().findFragmentByTag("dialog")).getDialog()).getMessage().toString();
	}

	/**
	 * Opens the comment screen of the item and waits until a row is shown or a toast appears; an
	 * item without comments shows no row, only a toast.
	 */
	static DetailCommentActivity2 comments(String item) throws Exception {
		DetailCommentActivity2 a = start(DetailCommentActivity2.class, new Intent().putExtra("ExtraChid", item)
				.putExtra("ExtraType", "news").putExtra("beanTitle", "t").putExtra("isShowKb", 1));
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null || rows(a) > 0);
		return a;
	}

	/**
	 * Posts a comment straight to the server with the same URL builder and HTTP client the app
	 * uses, bypassing every screen.
	 */
	static void add(String item, String content) throws Exception {
		Protocol.getInstance(null).getJsonData(ServersPort.getInstance().DisAll_Add("news", item, "t", content, "2", ""));
	}

	/**
	 * Returns content and score of the first comment the server lists for the item; the score test
	 * relies on that being the newest one.
	 */
	static String last(String item) throws Exception {
		JSONObject o = new JSONArray(Protocol.getInstance(null).getJsonData(ServersPort.getInstance().List("comment", item, "", ""))).getJSONObject(0);
		return o.getString("content") + "|" + o.getString("score");
	}

	/**
	 * Fills user name, password and real name, empty without a third field, then clicks register
	 * when a real name is given and log-in otherwise, and waits for the resulting toast.
	 */
	static LoadOrRegister logIn(Intent i, String... f) throws Exception {
		LoadOrRegister l = start(LoadOrRegister.class, i);
		((TextView) l.findViewById(R.id.load_userName_edit)).setText(f[0]);
		((TextView) l.findViewById(R.id.load_userPw_edit)).setText(f[1]);
		((TextView) l.findViewById(R.id.realname)).setText(f.length > 2 ? f[2] : "");
		// Clearing toasts first makes the wait below see this attempt's toast rather than an older
		// one.
		ShadowToast.reset();
		click(l, f.length > 2 ? R.id.register_btn : R.id.userload_login);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return l;
	}

	/** The content screen of the n-th item of a news channel, opened as the list's Skip opens it. */
	static DetailActivity detail(String chid, int n) throws Exception {
		TsouListActivity list = start(TsouListActivity.class, new Intent().putExtra("ExtraChid", chid).putExtra("ExtraType", "news")
				.putExtra("ExtraTypeID", "2"));
		// More than n rows must be listed so that the bean at position n exists.
		waitFor(() -> list(list).getAdapter() != null && rows(list) > n);
		TsouBean bean = (TsouBean) list(list).getAdapter().getItem(n);
		// Skip starts DetailActivity from the list; the captured intent is then run as its own
		// activity, since Robolectric does not launch started activities.
		new Skip(list).skipToNewsContentActivity(bean.getIid(), "news", "2", "", bean);
		DetailActivity d = start(DetailActivity.class, shadowOf(list).getNextStartedActivity());
		waitFor(() -> text(d, R.id.content_title).length() > 0);
		return d;
	}

	@Test
	public void contentScreenShowsItemAndOpensCommentsAndScore() throws Exception {
		// Item 0 of channel 3101 is item 1001; both buttons pass its id, type, title and 1 for
		// isShowKb, and the score button adds "Score" and the channel.
		DetailActivity d = detail("3101", 0);
		assertEquals("回山镇召开春茶采摘动员会|2024-04-12 09:30:00", text(d, R.id.content_title) + "|" + text(d, R.id.content_regtime));
		assertTrue(text(d, R.id.content_content).startsWith("4月12日上午，回山镇召开春茶采摘动员会。"));
		// Waits until the picture has loaded as a BitmapDrawable.
		waitFor(() -> ((ImageView) d.findViewById(R.id.content_img)).getDrawable() instanceof BitmapDrawable);
		Intent c = click(d, R.id.content_write_comment), s = click(d, R.id.content_vote);
		String e = "|1001|news|回山镇召开春茶采摘动员会|1";
		assertEquals(DetailCommentActivity2.class.getName() + e, extras(c));
		assertEquals(DetailCommentActivityScore.class.getName() + e + "|Score|3101", extras(s));
	}

	@Test
	public void commentListShowsNamesLogosAndPages() throws Exception {
		// Item 1001 lists three comments, and only the first row's logo loads as a bitmap.
		DetailCommentActivity2 a = comments("1001");
		assertEquals(3, rows(a));
		assertEquals("测试用户|希望今年茶叶卖个好价钱。|2游客", row(a, 0, R.id.myComments_style_title) + "|"
				+ row(a, 0, R.id.myComments_style_comments) + "|" + row(a, 1, R.id.myComments_style_title));
		for (int i = 0; i < 2; i++) {
			assertEquals(i == 0, ((ImageView) row(a, i).findViewById(R.id.myComments_style_img)).getDrawable() instanceof BitmapDrawable);
		}
		// A fresh item gets 11 comments, so the first page of 10 is full and one is left for the
		// next page.
		String item = "9" + System.nanoTime() % 100000;
		for (int i = 0; i < 11; i++) {
			add(item, "c" + i);
		}
		DetailCommentActivity2 b = comments(item);
		assertEquals(10, rows(b));
		// Index 10 is the footer; clicking it loads page two, whose single comment is c0, the
		// oldest, since the list runs newest first.
		row(b, 10).performClick();
		waitFor(() -> rows(b) == 11);
		assertEquals("c0", row(b, 10, R.id.myComments_style_comments));
		// The footer now sits at index 11; another page is empty and shows the no-more-data toast,
		// as does item 1002, which has no comments at all.
		row(b, 11).performClick();
		waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		assertEquals(0, rows(comments("1002")));
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void postsCommentAfterLogInWithinTheLimit() throws Exception {
		// The text starts with one character and the clock digits and is later padded to 201
		// characters, one over the limit.
		String item = "8" + System.nanoTime() % 100000, text = "好" + System.nanoTime();
		DetailCommentActivity2 a = comments(item);
		// Sending while logged out opens the log-in screen; logging in there as the guest finishes
		// it and returns to the comments.
		assertTrue(logIn(click(a, R.id.btn_send), "guest", "888888").isFinishing());
		TextView box = a.findViewById(R.id.et_comments);
		// A blank comment starts nothing and only shows the empty-content dialog.
		box.setText(" ");
		assertNull(click(a, R.id.btn_send));
		assertEquals("评论内容不能为空", dialog(a));
		while (text.length() < 201) {
			text += "长";
		}
		box.setText(text);
		click(a, R.id.btn_send);
		assertEquals("评论长度不得多于200字", dialog(a));
		// Dropping the first character leaves exactly 200, which is accepted; the box is then
		// cleared and the new comment appears under the guest's name.
		box.setText(text.substring(1));
		click(a, R.id.btn_send);
		waitFor(() -> rows(a) == 1);
		assertEquals("", box.getText().toString());
		assertEquals("2游客|" + text.substring(1), row(a, 0, R.id.myComments_style_title) + "|" + row(a, 0, R.id.myComments_style_comments));
	}

	@Test
	public void repliesToOthersAndDeletesOwnComment() throws Exception {
		// As user 2, tapping another user's comment prefills the box with @ and that name, while
		// row 1, user 2's own comment, is refused.
		AppShareData.userId = "2";
		DetailCommentActivity2 a = comments("1001");
		list(a).performItemClick(row(a, 0), 0, 0);
		assertEquals("@测试用户", text(a, R.id.et_comments));
		list(a).performItemClick(row(a, 1), 1, 1);
		assertEquals("对不起，不能回复自己", dialog(a));
		// Two screens hold the same single comment; the first deletes it, and the second, still
		// showing it, gets the failure toast and keeps its row.
		String item = "7" + System.nanoTime() % 100000;
		add(item, "删我");
		DetailCommentActivity2 b = comments(item), c = comments(item);
		for (DetailCommentActivity2 x : new DetailCommentActivity2[] { b, c }) {
			list(x).getOnItemLongClickListener().onItemLongClick(list(x), row(x, 0), 0, 0);
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			waitFor(() -> rows(b) == 0 && (x == b || "删除失败".equals(ShadowToast.getTextOfLatestToast())));
		}
		assertEquals(1, rows(c));
	}

	@Test
	public void scoresWithStarsOnlyOnTheScoreChannel() throws Exception {
		// User 1 opens the score screen from item 0 of channel 101127, item 1031, where the star
		// row is visible.
		AppShareData.userId = "1";
		DetailCommentActivityScore s = start(DetailCommentActivityScore.class, click(detail("101127", 0), R.id.content_vote));
		assertEquals(View.VISIBLE, s.findViewById(R.id.star_line).getVisibility());
		String text = "评分" + System.nanoTime();
		// Posts once with star3 and once with star0; the server stores scores 3 and 0, and each
		// post then shows at the top of the list.
		for (int star : new int[] { R.id.star3, R.id.star0 }) {
			click(s, star);
			((TextView) s.findViewById(R.id.et_comments)).setText(text + star);
			ShadowToast.reset();
			// Waits until the previous round's loading dialog has closed before sending again.
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			click(s, R.id.btn_send);
			assertFalse(ShadowDialog.getLatestDialog().isShowing());								// no reload before the upload is done
			waitFor(() -> ShadowToast.showedToast("回复成功"));
			assertEquals(text + star + (star == R.id.star3 ? "|3" : "|0"), last("1031"));
			// Effectively final copies for the lambdas, since s is reassigned below.
			DetailCommentActivityScore posted = s;												// the list shows the new comment
			waitFor(() -> rows(posted) > 0 && (text + star).equals(row(posted, 0, R.id.myComments_style_comments)));
		}
		// After choosing star0, star1 shows the empty star.
		assertEquals(R.drawable.star_empty, shadowOf(((ImageView) s.findViewById(R.id.star1)).getDrawable()).getCreatedFromResId());
		// On channel 3101 comment_ll is hidden, and a post without stars is stored with score 5
		// for item 1003.
		s = start(DetailCommentActivityScore.class, click(detail("3101", 2), R.id.content_vote));
		assertEquals(View.GONE, s.findViewById(R.id.comment_ll).getVisibility());
		DetailCommentActivityScore t = s;
		((TextView) t.findViewById(R.id.et_comments)).setText(text);
		click(t, R.id.btn_send);
		waitFor(() -> rows(t) > 0 && text.equals(row(t, 0, R.id.myComments_style_comments)));
		assertEquals(text + "|5", last("1003"));
	}

	@Test
	public void scoreTitleKeepsItsReservedCharacters() throws Exception {
		AppShareData.userId = "1";
		String item = "5" + System.nanoTime() % 100000;
		// A space, & and = would split or end a query parameter unless encoded, so the stored
		// title must equal this one exactly.
		DetailCommentActivityScore s = start(DetailCommentActivityScore.class, new Intent().putExtra("ExtraChid", item).putExtra("ExtraType", "news")
				.putExtra("beanTitle", "春茶 & 新茶=好").putExtra("isShowKb", 1).putExtra("Extra", "Score").putExtra("nowchid", "101127"));
		((TextView) s.findViewById(R.id.et_comments)).setText("好");
		click(s, R.id.btn_send);
		// Waiting for either toast lets a failed post fail the assertion below instead of timing
		// out.
		waitFor(() -> ShadowToast.showedToast("回复成功") || ShadowToast.showedToast("回复失败"));
		assertTrue(ShadowToast.showedToast("回复成功"));
		assertEquals("春茶 & 新茶=好", new JSONArray(Protocol.getInstance(null).getJsonData(ServersPort.getInstance().List("comment", item, "", "")))
				.getJSONObject(0).getString("title"));
	}

	@Test
	public void headerRowIsNoComment() throws Exception {
		// With an extra header view at position 0, a tap there prefills nothing and position 1
		// maps to the first comment, so the screens must account for header rows.
		AppShareData.userId = "2";
		DetailCommentActivityScore s = start(DetailCommentActivityScore.class, new Intent().putExtra("ExtraChid", "1001").putExtra("ExtraType", "news")
				.putExtra("beanTitle", "t").putExtra("isShowKb", 1).putExtra("Extra", "Score").putExtra("nowchid", "3101"));
		waitFor(() -> rows(s) > 0);
		list(s).addHeaderView(new View(s));
		list(s).performItemClick(null, 0, 0);
		assertEquals("", text(s, R.id.et_comments));
		list(s).performItemClick(null, 1, 1);
		assertEquals("@测试用户", text(s, R.id.et_comments));
		String item = "6" + System.nanoTime() % 100000;
		add(item, "一");
		add(item, "二");
		DetailCommentActivity2 a = comments(item);
		// Comments list newest first, so row 1 holds the older comment's text.
		String second = row(a, 1, R.id.myComments_style_comments);
		list(a).addHeaderView(new View(a));
		list(a).getOnItemLongClickListener().onItemLongClick(list(a), null, 1, 1);				// the first comment, below the header
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Header, the remaining comment and the footer leave rows at 2; row 1 still holding second
		// shows that the newer comment, not the older, was deleted.
		waitFor(() -> rows(a) == 2);
		assertEquals(second, row(a, 1, R.id.myComments_style_comments));
	}

	@Test
	public void loadFailureClosesTheDialogAndAllowsAnotherLoad() throws Exception {
		Intent i = new Intent().putExtra("ExtraChid", "1001").putExtra("ExtraType", "news").putExtra("isShowKb", 1)
				.putExtra("Extra", "Score").putExtra("nowchid", "3101");
		List<Activity> screens = new ArrayList<Activity>();
		// Stops the server so each screen's first load fails; the loading dialog must still close,
		// and the server is restarted even if that wait fails.
		MobiSoftServer.start(80).stop();
		try {
			for (Class<? extends Activity> c : Arrays.asList(DetailCommentActivity2.class, DetailCommentActivityScore.class)) {
				screens.add(start(c, i));
				waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			}
		} finally {
			MobiSoftServer.start(80);
		}
		// A later load-more on the same screens must then fetch the three comments of item 1001.
		for (Activity screen : screens) {
			((XListView) list(screen)).startLoadMore();
			waitFor(() -> rows(screen) == 3);
		}
	}

	@Test
	public void logInAndRegister() throws Exception {
		// With TASK_FINISH passed, a successful log-in finishes the screen with RESULT_OK.
		Intent i = new Intent().putExtra("Extra", LoadOrRegister.TASK_FINISH);
		// A wrong password keeps the screen open and leaves userId empty, as reset before each
		// test.
		assertFalse(logIn(i, "test", "1234567").isFinishing());
		assertEquals("用户名或密码错误|", ShadowToast.getTextOfLatestToast() + "|" + AppShareData.userId);
		LoadOrRegister l = logIn(i, "test", "123456");
		assertEquals("登录成功|1|" + Activity.RESULT_OK, ShadowToast.getTextOfLatestToast() + "|" + AppShareData.userId + "|"
				+ shadowOf(l).getResultCode());
		assertTrue(l.isFinishing());
		// A unique name registers and logs in with a new id above 2, the ids of the two fixed
		// users; logging in again gives the same id, and registering the name twice fails.
		String name = "u" + System.nanoTime();
		assertTrue(logIn(i, name, "pw", "新用户").isFinishing());
		String id = AppShareData.userId;
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Integer.parseInt(id) > 2);
		AppShareData.userId = "";
		logIn(i, name, "pw");
		assertEquals(id, AppShareData.userId);
		assertFalse(logIn(i, name, "pw", "重名").isFinishing());
		assertEquals("注册失败，用户名已存在", ShadowToast.getTextOfLatestToast());
	}
}
