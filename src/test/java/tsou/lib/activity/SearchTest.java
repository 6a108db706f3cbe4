/*
 * Tests the search screen opened by the home's right button: hot keywords in a grid, a search
 * history kept in the database and paged in a list, keyword searches that start the results
 * screen, and the QR scan button. openSearch rebuilds the screen from the home each time, so a
 * second call shows what earlier searches stored. Results and detail screens are built from
 * captured intents; opened waits for the off-main-thread lookup that precedes a detail screen.
 * frame synthesises camera preview bytes holding a real QR code for the capture screen to decode.
 */
package tsou.lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import tsou.AppTest;
import tsou.adapter.SearchListAdapter;
import tsou.lib.R;
import tsou.lib.base.TsouBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.db.DatabaseManager;
import tsou.widget.XListView;
import tsou.zxing.MipcaActivityCapture;

public class SearchTest extends AppTest {

	/**
	 * Kept so a test can pause and resume the same screen instance.
	 */
	private ActivityController<MainSearchActivity2> mController;
	/**
	 * Set by openSearch; search and the tests read it.
	 */
	private MainSearchActivity2 mSearch;

	// the home's right button opens the search screen
	private void openSearch() {
		AppStart home = Robolectric.buildActivity(AppStart.class).create().get();
		home.findViewById(R.id.main_right_btn).performClick();
		mController = Robolectric.buildActivity(MainSearchActivity2.class, next(home, MainSearchActivity2.class)).setup();
		mSearch = mController.get();
	}

	/**
	 * Consumes the next intent the activity started and asserts it targets cls. If nothing was
	 * started the intent is null and getComponent throws, failing the test.
	 */
	private static Intent next(Activity from, Class<?> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	// a result's channel and user are looked up off the main thread; its screen opens when they are in
	private static Intent opened(Activity results) throws Exception {
		// Peeking leaves the intent queued; the first null shows the click did not open the detail
		// synchronously, then the loop waits for it.
		assertNull(shadowOf(results).peekNextStartedActivity());
		waitFor(() -> shadowOf(results).peekNextStartedActivity() != null);
		return next(results, DetailActivity.class);
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	// rows of a list (XListView's footer not counted)
	private static int rows(AdapterView<?> list) {
		// Any ListView's count loses one for the footer, while a grid counts in full, and a list
		// with no adapter counts zero. A first page of ten items reports 11 and returns 10.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - (list instanceof ListView ? 1 : 0);
	}

	private static View row(AdapterView<?> list, int i) {
		// Builds the view without a recycled one, so it shows only item i's data.
		return list.getAdapter().getView(i, null, list);
	}

	private static String text(AdapterView<?> list, int i, int id) {
		return text(row(list, i).findViewById(id));
	}

	/**
	 * The home_search field submits through the keyboard's search action; the other field submits
	 * through grabble_bt.
	 */
	private void search(int field, String key) {
		EditText edit = mSearch.findViewById(field);
		edit.setText(key);
		if (field == R.id.home_search) {
			edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		} else {
			mSearch.findViewById(R.id.grabble_bt).performClick();
		}
	}

	@Test
	public void hotKeywordsLoadOnResumeAndFillBothFields() throws Exception {
		openSearch();
		AdapterView<?> grid = mSearch.findViewById(R.id.mGridView);
		// The words load off the main thread after resume; six are expected.
		waitFor(() -> rows(grid) == 6);
		StringBuilder words = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			words.append(text(grid, i, R.id.hood_str)).append(' ');
		}
		assertEquals("回山 茶叶 旅游 美食 酒店 招聘 ", words.toString());
		// Clicking position 2 copies its word into both input fields.
		grid.performItemClick(null, 2, 2);
		assertEquals("旅游", text(mSearch.findViewById(R.id.grabble_e)));
		assertEquals("旅游", text(mSearch.findViewById(R.id.home_search)));
		// Pausing and resuming loads the words again, and the grid must still hold six.
		mController.pause().resume();
		waitFor(() -> rows(grid) == 6);
	}

	@Test
	public void keyboardSearchesAreStoredAndListedAgainOnReturn() throws Exception {
		openSearch();
		search(R.id.home_search, "旅游");
		// The keyword travels as the "Extra" string.
		assertEquals("旅游", next(mSearch, TsouListActivity.class).getStringExtra("Extra"));
		// A fresh screen reads the history from the database, which now holds the first search.
		openSearch();
		XListView history = mSearch.findViewById(R.id.xListView);
		assertEquals(1, rows(history));
		search(R.id.home_search, "回山");
		// Delivering a cancelled result, as on return from the results screen, refreshes the
		// history in place: two rows, newest first.
		shadowOf(mSearch).receiveResult(next(mSearch, TsouListActivity.class), Activity.RESULT_CANCELED, null);
		assertEquals(2, rows(history));
		assertEquals("回山", text(history, 0, R.id.text_title));
		// Clicking the older row puts its word back in the keyboard field.
		row(history, 1).performClick();
		assertEquals("旅游", text(mSearch.findViewById(R.id.home_search)));
	}

	@Test
	public void historyPagesByTenUpToFiftyAndClears() {
		// Fifty-five words are stored straight through DatabaseManager, without using the search
		// screen.
		for (int i = 1; i <= 55; i++) {
			DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).insert("0", "词" + i);
		}
		openSearch();
		XListView history = mSearch.findViewById(R.id.xListView);
		// Each load-more adds ten rows up to fifty; the sixth call stays at fifty, so only fifty
		// of the 55 stored words are listed.
		for (int count : new int[] { 10, 20, 30, 40, 50, 50 }) {
			assertEquals(count, rows(history));
			history.startLoadMore();
		}
		// Newest first: row 0 is the 55th word and row 49 is the 6th, as 55 minus 49 is 6.
		assertEquals("词55", text(history, 0, R.id.text_title));
		assertEquals("词6", text(history, 49, R.id.text_title));
		// The clear item empties the list, and after reopening the list has no adapter at all.
		mSearch.findViewById(R.id.text_item).performClick();
		assertEquals(0, rows(history));
		openSearch();
		assertNull(((ListView) mSearch.findViewById(R.id.xListView)).getAdapter());
	}

	@Test
	public void searchShowsMatchesAcrossTypesAndOpensThem() throws Exception {
		openSearch();
		search(R.id.grabble_e, " ");
		assertEquals("请输入内容之后再搜索", ShadowToast.getTextOfLatestToast());
		// Resetting clears the first toast, so the next assertion needs a new one; both a blank
		// and an empty keyword are rejected and nothing starts.
		ShadowToast.reset();
		search(R.id.home_search, "");
		assertEquals("请输入内容之后再搜索", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(mSearch).getNextStartedActivity());
		search(R.id.grabble_e, "回山");
		Intent intent = next(mSearch, TsouListActivity.class);
		assertEquals("search", intent.getStringExtra("ExtraType"));
		TsouListActivity results = Robolectric.buildActivity(TsouListActivity.class, intent).setup().get();
		XListView list = results.findViewById(R.id.xListView);
		// The first page brings ten rows and load-more ten more; results of several types share
		// one list.
		waitFor(() -> rows(list) == 10);
		list.startLoadMore();
		waitFor(() -> rows(list) == 20);
		assertEquals("回山镇召开春茶采摘动员会", text(list, 0, R.id.news_item_title));
		assertEquals("回山土菜馆", text(list, 12, R.id.news_item_title));
		assertEquals("回山龙井茶叶", text(list, 17, R.id.news_item_title));
		// Row 12 is a company result; its detail intent carries that item's channel and type id.
		row(list, 12).performClick();
		Intent company = opened(results);
		assertEquals("1101", company.getStringExtra("ExtraChid"));
		assertEquals("2", company.getStringExtra("ExtraTypeID"));
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, company).setup().get();
		waitFor(() -> text(detail.findViewById(R.id.content_title)).equals("回山土菜馆"));
		// Row 1 built on row 0's recycled view must give the image the same width as row 1 built
		// fresh, so any width set for row 0 has to be reset.
		SearchListAdapter rows = new SearchListAdapter(results);											// a row without logo recycled
		rows.refresh(new Gson().fromJson("[{title:'a',logo:'0.gif',type:'news',des:'d'},{title:'b',logo:'a1.png',type:'news',des:'d'}]",
				new TypeToken<List<TsouBean>>() {}.getType()));
		assertEquals(rows.getView(1, null, list).findViewById(R.id.news_item_image).getLayoutParams().width,
				rows.getView(1, rows.getView(0, null, list), list).findViewById(R.id.news_item_image).getLayoutParams().width);
	}

	@Test
	public void tabTypeLimitsTheSearch() throws Exception {
		// The static search type is read when the search starts: the keyword gains "||needs" and
		// only the one matching needs item comes back.
		StaticConstant.searchType = "needs";
		openSearch();
		search(R.id.grabble_e, "茶叶");
		Intent intent = next(mSearch, TsouListActivity.class);
		assertEquals("茶叶||needs", intent.getStringExtra("Extra"));
		TsouListActivity results = Robolectric.buildActivity(TsouListActivity.class, intent).setup().get();
		XListView list = results.findViewById(R.id.xListView);
		waitFor(() -> rows(list) > 0);
		assertEquals(1, rows(list));
		assertEquals("求购：新鲜茶叶", text(list, 0, R.id.news_item_title));
		row(list, 0).performClick();
		Intent need = opened(results);
		assertEquals("1421", need.getStringExtra("ExtraChid"));
		assertEquals("needs", need.getStringExtra("ExtraType"));
	}

	@Test
	public void scannedUrlOpensWebAndTextShowsOnResult() throws Exception {
		openSearch();
		mSearch.findViewById(R.id.btn_group_search).performClick();
		Intent scan = next(mSearch, MipcaActivityCapture.class);
		MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get();
		// Frames are fed straight to onPreviewFrame; a decoded URL opens the web screen with that
		// URL.
		capture.onPreviewFrame(frame("https://appserver.example/MobiSoft/Adv_Page?id=1"), Camera.open());
		assertEquals("https://appserver.example/MobiSoft/Adv_Page?id=1",
				next(capture, WebViewShow.class).getStringExtra("ExtraWebUrl"));
		capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get();
		// A frame with no code decodes nothing, so the result view is not there yet.
		capture.onPreviewFrame(new byte[640 * 480 * 3 / 2], Camera.open());
		assertNull(capture.findViewById(R.id.result));
		// Decoded text that is not a URL is shown in the result view instead of opening a screen.
		capture.onPreviewFrame(frame("回山欢迎您 tel 0575-1234"), Camera.open());
		assertEquals("回山欢迎您 tel 0575-1234", text(capture.findViewById(R.id.result)));
	}

	// an NV21 preview frame (640x480): luma with the QR code, then neutral chroma
	private static byte[] frame(String text) throws Exception {
		// UTF-8 encoding keeps the Chinese text intact in the code.
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		// NV21 holds 640*480 = 307200 luma bytes followed by 153600 interleaved chroma bytes,
		// 460800 in all.
		byte[] nv21 = new byte[640 * 480 * 3 / 2];
		// Luma 255 is white and chroma 128 is colourless, so the frame starts as a plain white
		// image.
		Arrays.fill(nv21, 0, 640 * 480, (byte) 255);
		Arrays.fill(nv21, 640 * 480, nv21.length, (byte) 128);
		for (int y = 0; y < 400; y++) {
			for (int x = 0; x < 400; x++) {
				// Offsets 120 and 40 centre the 400-pixel code, as (640-400)/2 = 120 and
				// (480-400)/2 = 40; dark modules become 0 and light ones copy the white of
				// nv21[0].
				nv21[(y + 40) * 640 + x + 120] = qr.get(x, y) ? 0 : nv21[0];
			}
		}
		return nv21;
	}
}
