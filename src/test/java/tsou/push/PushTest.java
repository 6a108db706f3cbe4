/*
 * Robolectric tests that fake the push service's broadcasts to the app and check what the app does
 * with them. push() sends the broadcast and runs the main looper so the receiving code has
 * finished before the assertions run. With action 10001 and a payload, the first test expects
 * feedback through the PushManager singleton and one auto-cancelling notification that opens
 * AppStart. The second test expects action 10002 to log the client id under "pushTag", and a 10001
 * broadcast without a payload to post nothing.
 */
package tsou.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import tsou.AppTest;
import tsou.lib.activity.AppStart;

public class PushTest extends AppTest {

	private final Application mApp = RuntimeEnvironment.getApplication();
	private final NotificationManager mNm = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);

	// 个推服务发给应用的广播
	private void push(int action, String taskid, String key, String value, byte[] payload) {
		Bundle b = new Bundle();
		b.putInt("action", action);
		b.putString("taskid", taskid);
		b.putString(key, value);
		b.putByteArray("payload", payload);
		// setPackage limits delivery to receivers in this app's own package.
		mApp.sendBroadcast(new Intent("com.igexin.sdk.action.zwohuishan").setPackage(mApp.getPackageName()).putExtras(b));
		// Robolectric queues broadcast delivery on the main looper, so without this idle the
		// receiver would not yet have run when the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void payloadSendsFeedbackAndPostsNotification() {
		push(10001, "task-1", "messageid", "msg-1", "茶叶节开幕".getBytes());
		PushManager pm = PushManager.getInstance();
		assertEquals("task-1", pm.lastTaskId);
		assertEquals("msg-1", pm.lastMessageId);
		// The feedback must echo the broadcast's task id and message id, and carry action id
		// 90001.
		assertEquals(90001, pm.lastActionId);
		assertEquals(1, shadowOf(mNm).getAllNotifications().size());
		Notification n = shadowOf(mNm).getAllNotifications().get(0);
		assertEquals(mApp.getString(tsou.lib.R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("茶叶节开幕", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue(shadowOf(n.contentIntent).isActivityIntent());
		assertEquals(AppStart.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// Masking keeps only the auto-cancel bit, so other flags on the notification do not affect
		// the check.
		assertEquals(Notification.FLAG_AUTO_CANCEL, n.flags & Notification.FLAG_AUTO_CANCEL);
	}

	@Test
	public void clientIdIsLoggedAndNoPayloadPostsNothing() {
		push(10002, null, "clientid", "cid-42", null);
		boolean logged = false;
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("pushTag")) {
			// The |= keeps logged true once any entry matches, so later unrelated entries under
			// the same tag cannot reset it.
			logged |= "clientId = cid-42".equals(l.msg);
		}
		assertTrue(logged);
		// Without a payload, feedback is still sent (lastTaskId becomes task-2), but no
		// notification is posted.
		push(10001, "task-2", "messageid", "msg-2", null);
		assertEquals("task-2", PushManager.getInstance().lastTaskId);
		assertEquals(0, shadowOf(mNm).getAllNotifications().size());
	}
}
