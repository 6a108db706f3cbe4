/*
 * Checks the home screen end to end: the ad banner with its dots, title, taps and timed
 * auto-scroll, the menu entries, galleries and channel labels, and the recommend grid, each by the
 * screen and extra its tap starts. A second test feeds the banner, the galleries and XImageView
 * edge cases such as empty lists, a missing image and the "0.gif" no-image path.
 */
package tsou.lib.activity;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import tsou.AppTest;
import tsou.adapter.Gallery3DAdapter;
import tsou.lib.R;
import tsou.lib.adapter.GalleryStackAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.TsouConfig;
import tsou.widget.MyADLayout;
import tsou.widget.XImageView;

public class HomeTest extends AppTest {

	private AppStart home;

	@Test
	public void homeShowsAdsChannelsAndRecommendAndOpensThem() throws Exception {
		home = Robolectric.buildActivity(AppStart.class).setup().get();
		AdapterView<?> ads = home.findViewById(R.id.adGallery), labels = home.findViewById(R.id.gallery_view),
				grid = home.findViewById(R.id.gv_normal);
		waitFor(() -> ads.getAdapter() != null && labels.getAdapter() != null && grid.getAdapter() != null);
		assertNotNull(((ImageView) ads.getSelectedView().findViewById(R.id.gallery_image)).getDrawable());
		assertEquals(3, ((ViewGroup) home.findViewById(R.id.gallery_point_linear)).getChildCount());
		TextView adTitle = home.findViewById(R.id.advertiTitle);
		assertEquals("回山春茶节盛大开幕", adTitle.getText().toString());
		// Tapping the selected ad opens WebViewShow with that ad's page address.
		assertEquals("http://appserver.example/MobiSoft/Adv_Page?id=1", tap(ads, ads.getSelectedItemPosition(), "WebViewShow", "ExtraWebUrl"));
		for (int i = 0; i < 2000 && adTitle.getText().toString().startsWith("回山春茶"); i++) {	// auto-scroll after 5 s
			// Runs queued main-looper tasks one at a time while moving the clock 10 ms per step,
			// so the delayed scroll fires; 2000 steps cap the wait at 20 s of clock time.
			shadowOf(Looper.getMainLooper()).runOneTask();
			SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 10);
		}
		assertEquals("回山旅游欢迎您", adTitle.getText().toString());
		assertEquals("http://appserver.example/MobiSoft/Adv_Page?id=2", tap(ads, ads.getSelectedItemPosition(), "WebViewShow", "ExtraWebUrl"));

		((ViewGroup) ((ViewGroup) home.findViewById(R.id.home_container)).getChildAt(0)).getChildAt(1).performClick();
		// The second child of home_container's first row, clicked above, opens the menu of channel
		// 3002.
		assertEquals("3002", next("MenuActivity", "ExtraChid"));
		// The flow gallery at position 2 and the stacked gallery at position 3 open their
		// channels' menus.
		assertEquals("3003", tap(home.findViewById(R.id.galleryflow), 2, "MenuActivity", "ExtraChid"));
		assertEquals("3004", tap(home.findViewById(R.id.gallery), 3, "MenuActivity", "ExtraChid"));
		String titles = "";
		for (int i = 0; i < labels.getCount(); i++) {
			titles += ((TextView) labels.getAdapter().getView(i, null, labels).findViewById(R.id.textInfo)).getText() + " ";
		}
		assertEquals("新闻资讯 商家黄页 产品展示 团购 社区 展会 关于我们 ", titles);
		assertEquals("关于我们", tap(labels, 6, "MenuActivity", "ExtraTitle"));

		// The grid shows more than one but at most MULTI_RECOMMEND_NUM items, and row 1's own
		// click listener opens its item, 1602.
		assertTrue(grid.getCount() > 1 && grid.getCount() <= TsouConfig.MULTI_RECOMMEND_NUM);
		grid.getAdapter().getView(1, null, grid).performClick();
		assertEquals("1602", next("DetailActivity", "ExtraChid"));
	}

	@Test
	public void bannerAndGalleriesBearMissingImagesAndEmptyLists() throws Exception {
		// Empty channel lists give empty galleries rather than failing.
		assertEquals(0, new Gallery3DAdapter(getApplication(), new ArrayList<ChannelBean>()).getCount());
		assertEquals(0, new GalleryStackAdapter(getApplication(), new ArrayList<ChannelBean>()).getCount());
		MyADLayout banner = new MyADLayout(getApplication());
		// Three ads, one whose image the server lacks and two sharing one image, must still yield
		// an adapter and three dots.
		banner.setDataSource(new Gson().<List<TsouBean>>fromJson("[{title:'a',logo:'a1.png'},{title:'b',logo:'none.png'},{title:'c',logo:'a1.png'}]",
				new TypeToken<List<TsouBean>>() {}.getType()));
		AdapterView<?> ads = banner.findViewById(R.id.adGallery);
		waitFor(() -> ads.getAdapter() != null);												// one image missing, two alike
		assertEquals(3, ((ViewGroup) banner.findViewById(R.id.gallery_point_linear)).getChildCount());
		XImageView image = new XImageView(getApplication());
		// An XImageView initializes the loader itself when needed, so one made outside any screen
		// still loads.
		image.setImageURL("a2.png");
		waitFor(() -> image.getDrawable() != null);
		image.setImageURL("0.gif");																// a recycled row's item without image
		assertNull(image.getDrawable());
	}

	/**
	 * Uses the position as id, builds the item view fresh, then returns the extra of the screen
	 * the tap started.
	 */
	private String tap(AdapterView<?> view, int position, String screen, String extra) {
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
		return next(screen, extra);
	}

	/**
	 * Fails unless the next started screen is the named activity in tsou.lib.activity; reading it
	 * consumes that intent.
	 */
	private String next(String screen, String extra) {
		android.content.Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals("tsou.lib.activity." + screen, intent.getComponent().getClassName());
		return intent.getStringExtra(extra);
	}
}
