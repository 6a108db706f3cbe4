/*
 * Tests the countdown text of TimeView, driving time by idling the main looper. The second
 * argument of setSeed selects the "距开始" (to start) prefix for 1 and the "距结束" (to end) prefix for
 * 2. The listener must fire exactly once when the count reaches zero.
 */
package tsou.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import tsou.AppTest;

public class TimeViewTest extends AppTest {

	/**
	 * Counts over() calls. It is a field so the anonymous listener can increment it.
	 */
	private int mOver;

	/** A server time that many whole seconds from now. */
	private static String in(long seconds) {
		// Now is truncated to whole seconds before the offset is added, so in(2) is 2 s after the
		// start of the current second. Because part of that second may already be gone, the view
		// can show either 2 or 1 seconds left.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.0", Locale.CHINA).format(System.currentTimeMillis() / 1000 * 1000
				+ seconds * 1000);
	}

	private static void idleSeconds(int s) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
	}

	@Test
	public void countsDownEachSecondAndTellsTheEnd() throws Exception {
		TimeView view = new TimeView(RuntimeEnvironment.getApplication());
		view.setOverListener(new TimeView.OnTimeOverListener() {
			@Override
			public void over() {
				mOver++;
			}
		});
		// 93784 s is 86400 + 7200 + 180 + 4, so the view shows 1天02:03:04, or :03 if the current
		// second is partly spent.
		view.setSeed(in(93784), 1);
		String first = view.getText().toString();
		assertTrue(first, first.matches("距开始：1天02:03:0[34]"));
		idleSeconds(1);
		// Index 13 is the last seconds digit, and subtracting '1' gives the number one lower, so
		// '4' is expected to become 3 after a second.
		assertEquals(first.substring(0, 13) + (first.charAt(13) - '1'), view.getText().toString());

		view.setSeed(in(2), 2);
		assertTrue(view.getText().toString().matches("距结束：0天00:00:0[12]"));
		idleSeconds(2);
		assertEquals("距结束：0天00:00:00 1", view.getText() + " " + mOver);

		// A time already in the past keeps the text at zero and must not call over() a second
		// time.
		view.setSeed("2021-06-30 10:00:00.0", 2);
		assertEquals("距结束：0天00:00:00 1", view.getText() + " " + mOver);
		view.setSeed("", 1);
		assertEquals("", view.getText().toString());
	}
}
