/*
 * Launches the home screen against the server AppTest starts, waits until the ad, channel and
 * recommend views all have adapters, then prints the app name and one line for every ad, channel
 * label and recommended title.
 */
package tsou;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import tsou.lib.R;
import tsou.lib.activity.AppStart;
import tsou.lib.base.TsouBean;

/**
 * The start (README): launches AppStart on the stand-in server and prints what the home shows.
 * Not a test: its name keeps it out of the plain test run.
 */
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		AppStart home = Robolectric.buildActivity(AppStart.class).setup().get();
		AdapterView<?> ads = home.findViewById(R.id.adGallery);
		AdapterView<?> channels = home.findViewById(R.id.gallery_view);
		AdapterView<?> recommend = home.findViewById(R.id.gv_normal);
		waitFor(() -> ads.getAdapter() != null && channels.getAdapter() != null && recommend.getAdapter() != null);
		System.out.println("== " + home.getString(R.string.app_name) + " ==");
		LinearLayout points = home.findViewById(R.id.gallery_point_linear);
		// Iterates as many times as there are indicator dots and reads the ad bean at each of
		// those positions.
		for (int i = 0; i < points.getChildCount(); i++) {
			TsouBean ad = (TsouBean) ads.getAdapter().getItem(i);
			// An ad with an empty description prints without the arrow part.
			System.out.println("ad:        " + ad.getTitle() + ("".equals(ad.getDes()) ? "" : "  -> " + ad.getDes()));
		}
		print("channel:   ", channels.getAdapter(), R.id.textInfo, channels);
		print("recommend: ", recommend.getAdapter(), R.id.item_title, recommend);
	}

	private static void print(String label, Adapter adapter, int textId, AdapterView<?> parent) {
		// Stops after 50 rows; each row is built fresh, without a recycled view, and only the text
		// view with the given id is printed.
		for (int i = 0; i < adapter.getCount() && i < 50; i++) {
			View row = adapter.getView(i, null, parent);
			System.out.println(label + ((TextView) row.findViewById(textId)).getText());
		}
	}
}
