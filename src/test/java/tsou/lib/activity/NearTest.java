/*
 * Tests the nearby-places screen reached from the home screen. openNear plants a fixed GPS
 * last-known location, clicks the home's left image and builds the near screen from the captured
 * intent. Typed keywords and category icons must launch the external map app with a URI carrying
 * that location, a fixed radius and the query, which mapQuery checks. When no map app resolves,
 * the screen shows a dialog offering the download, and only its positive button enqueues a
 * DownloadManager request.
 */
package tsou.lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import tsou.AppTest;
import tsou.lib.R;
import tsou.lib.config.TsouConfig;

public class NearTest extends AppTest {

	/**
	 * Set by openNear, so every test must call openNear before mapQuery or any click on the
	 * screen.
	 */
	private MainNearActivity mNear;

	// the device's last known location is read at start; the home's left button opens the near screen
	private void openNear() {
		// These coordinates are what mapQuery expects back as "29.05,120.41", so a change here
		// needs the same change there.
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(29.05);
		location.setLongitude(120.41);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		AppStart home = Robolectric.buildActivity(AppStart.class).create().get();
		home.findViewById(R.id.main_left_img).performClick();
		// Robolectric records started activities instead of launching them, so the intent is taken
		// from the home's shadow and replayed into a new controller.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(MainNearActivity.class.getName(), intent.getComponent().getClassName());
		mNear = Robolectric.buildActivity(MainNearActivity.class, intent).setup().get();
	}

	/**
	 * Consumes the next intent the near screen started and asserts the map app's package, the
	 * bdapp scheme, the map host, the planted location and a 5000 radius, then returns the query
	 * parameter for the caller to compare. Because it consumes the intent, each click must be
	 * paired with exactly one call.
	 */
	private String mapQuery() {
		Intent intent = shadowOf(mNear).getNextStartedActivity();
		assertEquals("com.baidu.BaiduMap", intent.getPackage());
		assertEquals("bdapp", intent.getScheme());
		assertEquals("map", intent.getData().getHost());
		assertEquals("29.05,120.41", intent.getData().getQueryParameter("location"));
		assertEquals("5000", intent.getData().getQueryParameter("radius"));
		return intent.getData().getQueryParameter("query");
	}

	@Test
	public void keywordOrCategoryStartsTheMapPlaceSearchNearby() {
		openNear();
		mNear.findViewById(R.id.grabble_bt).performClick();
		assertEquals("请输入内容之后再搜索", ShadowToast.getTextOfLatestToast());
		// An empty field only toasts; the null proves no intent was queued.
		assertNull(shadowOf(mNear).getNextStartedActivity());
		((EditText) mNear.findViewById(R.id.grabble_e)).setText(" 茶馆 ");
		// The field holds the word padded with spaces, and the query comes back bare, so the
		// keyword is trimmed before it reaches the URI.
		mNear.findViewById(R.id.grabble_bt).performClick();
		assertEquals("茶馆", mapQuery());
		// Each icon maps to a fixed category word; the loop collects them in icon order, each
		// followed by a space, so the expected string ends in a space.
		int[] icons = { R.id.ms_gongjiao, R.id.ms_meishi, R.id.ms_jiudian, R.id.ms_jiayou, R.id.ms_yinhang, R.id.ms_yiyuan };
		StringBuilder queries = new StringBuilder();
		for (int icon : icons) {
			mNear.findViewById(icon).performClick();
			queries.append(mapQuery()).append(' ');
		}
		assertEquals("公交站 美食 酒店 加油站 银行 医院 ", queries.toString());
	}

	@Test
	public void withoutTheMapAppItOffersTheDownload() {
		openNear();
		// With checkActivities(true) Robolectric resolves intents against installed packages, so
		// starting the uninstalled map app fails; that failure is what brings up the download
		// dialog.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		mNear.findViewById(R.id.ms_meishi).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否下载百度地图", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// Idling the main looper runs the work posted by the click, so the dismissal has finished
		// before isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		DownloadManager downloads = (DownloadManager) mNear.getSystemService(Context.DOWNLOAD_SERVICE);
		// No request after the neutral button shows that it only closes the dialog.
		assertEquals(0, shadowOf(downloads).getRequestCount());

		mNear.findViewById(R.id.ms_yiyuan).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button enqueues one request whose URI is the configured download URL,
		// followed by a toast.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(TsouConfig.BAIDU_MAP_URL, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
		assertEquals("应用正在下载中...稍后将会安装", ShadowToast.getTextOfLatestToast());
	}
}
