/*
 * Tests publishing from the community channel screen. openCommunity builds the menu screen for a
 * first-level channel and waits for its three sub-tabs; tab switches to a sub-tab and returns the
 * title bar's right button, whose visibility and target form depend on the tab. The publish test
 * takes each form through login, an empty-content rejection and a successful post, then delivers
 * the form's result back to the menu screen and waits until the new title appears in its view
 * tree.
 */
package tsou.lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import tsou.AppTest;
import tsou.lib.R;
import tsou.lib.base.AppShareData;

public class PublishTest extends AppTest {

	/**
	 * Set by openCommunity; tab and the tests read it.
	 */
	private MenuActivity mMenu;

	// 首页点一级栏目“社区”打开的页面，子栏目：回山博客、求职招聘、供求信息
	private void openCommunity() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class).putExtra("ExtraChid", "3005")
				.putExtra("ExtraTitle", "社区");
		mMenu = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
		// The tabs arrive off the main thread; three children mean the sub-channels are in, which
		// tab's indexes 0 to 2 rely on.
		waitFor(() -> ((RadioGroup) mMenu.findViewById(R.id.radioGroup)).getChildCount() == 3);
	}

	// 切到第i个子栏目，返回标题栏右按钮
	private View tab(int i) {
		((RadioGroup) mMenu.findViewById(R.id.radioGroup)).getChildAt(i).performClick();
		// Idling runs the work posted by the tab click, so the returned button already reflects
		// the new tab.
		shadowOf(Looper.getMainLooper()).idle();
		return mMenu.findViewById(R.id.main_right_btn);
	}

	/**
	 * Joins the text of every TextView under v, depth-first, each followed by "|"; other leaves
	 * add nothing. A row holding texts "A" and "B" gives "A|B|". The publish test uses it to
	 * search the whole window for a title.
	 */
	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	private void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	@Test
	public void rightButtonOpensTheFormOfTheTab() throws Exception {
		openCommunity();
		View right = tab(0);
		assertEquals(View.VISIBLE, right.getVisibility());
		assertEquals("发布", ((TextView) right).getText().toString());
		right.performClick();
		Intent blog = shadowOf(mMenu).getNextStartedActivity();
		assertEquals(EditBBSReport.class.getName(), blog.getComponent().getClassName());
		assertEquals(EditBBSReport.TASK_BBSREPORT, blog.getStringExtra("Extra"));
		assertEquals("107754", blog.getStringExtra("ExtraChid"));
		assertEquals("回山博客", blog.getStringExtra("ExtraTitle"));

		// The middle tab has no publish form, so its right button is gone.
		assertEquals(View.GONE, tab(1).getVisibility());

		right = tab(2);
		assertEquals(View.VISIBLE, right.getVisibility());
		right.performClick();
		Intent needs = shadowOf(mMenu).getNextStartedActivity();
		assertEquals(EditNeedsFbActivity.class.getName(), needs.getComponent().getClassName());
		assertEquals("107761", needs.getStringExtra("ExtraChid"));
		// Building the form from the captured intent checks that it opens with its own title.
		Activity form = Robolectric.buildActivity(EditNeedsFbActivity.class, needs).setup().get();
		assertEquals("发布供求信息", ((TextView) form.findViewById(R.id.main_title_tv)).getText().toString());
	}

	@Test
	public void formSendsThePostAndTheListShowsIt() throws Exception {
		openCommunity();
		for (int t : new int[] {0, 2}) {
			// Clearing the user id forces the logged-out path on each pass, even after the
			// previous pass logged in.
			AppShareData.userId = "";
			tab(t).performClick();
			// The right button starts the form for a result; req keeps the request intent so the
			// result can be delivered back at the end of the pass.
			IntentForResult req = shadowOf(mMenu).getNextStartedActivityForResult();
			Class<? extends Activity> cls = t == 0 ? EditBBSReport.class : EditNeedsFbActivity.class;
			Activity form = Robolectric.buildActivity(cls, req.intent).setup().get();
			// nanoTime makes the title unique, so the list check cannot match an earlier post.
			String title = "新帖" + System.nanoTime();
			type(form, R.id.bbs_report_titleET, title);
			form.findViewById(R.id.btn_send).performClick();
			Intent login = shadowOf(form).getNextStartedActivity();						// 未登录先登录
			assertEquals(LoadOrRegister.class.getName(), login.getComponent().getClassName());
			Activity lr = Robolectric.buildActivity(LoadOrRegister.class, login).setup().get();
			type(lr, R.id.load_userName_edit, "test");
			type(lr, R.id.load_userPw_edit, "123456");
			lr.findViewById(R.id.userload_login).performClick();
			// Login finishes the login screen when it succeeds; the form stays open and the next
			// send runs as a logged-in user.
			waitFor(() -> lr.isFinishing());

			form.findViewById(R.id.btn_send).performClick();								// 内容为空
			assertEquals("标题和内容不能为空", ShadowToast.getTextOfLatestToast());
			assertFalse(form.isFinishing());

			type(form, R.id.bbs_report_cotentET, "内容" + title);
			form.findViewById(R.id.btn_send).performClick();
			waitFor(() -> form.isFinishing());
			assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
			assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
			// Before the result is delivered the title is absent, so its later appearance follows
			// from the result.
			assertFalse(texts(mMenu.getWindow().getDecorView()).contains(title));
			// receiveResult hands the form's result code and intent to the menu screen as an
			// activity result; the test then polls the view tree until the title shows.
			shadowOf(mMenu).receiveResult(req.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
			waitFor(() -> texts(mMenu.getWindow().getDecorView()).contains(title));
		}
	}
}
