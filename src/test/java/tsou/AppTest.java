package tsou;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tsou.lib.base.AppShareData;
import tsou.lib.config.StaticConstant;
import tsou.stub.MobiSoftServer;

/**
 * Base of the app's tests: the stand-in server on port 80 (the hosts file points the app's host names here),
 * a fresh log-in state, and waiting on background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Starts MobiSoftServer on port 80 once for each test class.
		MobiSoftServer.start(80);
	}

	@Before
	public void resetState() {
		// Static state outlives a test within the JVM, so it is cleared before each one.
		AppShareData.userId = "";
		StaticConstant.searchType = "";
		StaticConstant.searchChid = "";
	}

	/** Idles the main looper until the condition holds (background tasks post their results there). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Gives up after 15 s. The looper is idled before every check, so posted results are seen.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// Lets background threads progress between idles.
			Thread.sleep(10);
		}
	}
}
