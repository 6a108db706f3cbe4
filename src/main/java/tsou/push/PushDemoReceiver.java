/*
 * Receives broadcasts from the push SDK and branches on the integer "action" extra. Action 10002
 * only logs the client id. Action 10001 first sends a feedback receipt through PushManager. If
 * that broadcast carries payload bytes, it then posts a notification showing the payload text,
 * which opens AppStart when tapped.
 */
package tsou.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.igexin.sdk.PushManager;

import tsou.lib.R;
import tsou.lib.activity.AppStart;

public class PushDemoReceiver extends BroadcastReceiver {

	public static StringBuilder payloadData = new StringBuilder();

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		byte[] payload2=bundle.getByteArray("payload");
		// Defaults to the literal text "null" so the log line still reads sensibly when no payload
		// bytes arrive.
		String payloads="null";
		if (payload2!=null) {
			payloads = new String(payload2);
		}
		Log.d("pushTag", "onReceive() action=" + bundle.getInt("action")+"&payload="+payloads);

		switch (bundle.getInt("action")) {

		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			Log.i("pushTag", "clientId = " + cid);
			break;
		case 10001:
			// 获取透传（payload）数据
			byte[] payload = bundle.getByteArray("payload");
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");
			// 第三方回执接口调用
			boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
			Log.d("pushTag", "第三方回执接口调用" + (result ? "成功" : "失败"));
			if (payload != null) {
				String data = new String(payload);
				Log.d("pushTag", "receiver payload : " + data);
				// 发送通知
				CharSequence tickerText=data;
				NotificationCompat.Builder mBuilder =
				        new NotificationCompat.Builder(context)
				        .setSmallIcon(R.drawable.notify_icon)
				        .setContentTitle(context.getString(R.string.app_name))
				        .setContentText(tickerText);
				mBuilder.setTicker(tickerText);
				// Auto-cancel removes the notification once the user taps it.
				mBuilder.setAutoCancel(true);
				
				Intent resultIntent = new Intent(context, AppStart.class);
	
				// Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent for every
				// payload and refreshes its extras instead of creating a new one.
				PendingIntent resultPendingIntent =
				    PendingIntent.getActivity(
				    context,
				    0,
				    resultIntent,
				    PendingIntent.FLAG_UPDATE_CURRENT
				);
				mBuilder.setContentIntent(resultPendingIntent);
				NotificationManager mNotificationManager =
				    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// Fixed id 0 means each new payload replaces the notification already shown
				// instead of stacking another one.
				mNotificationManager.notify(0, mBuilder.build());
			}

			break;
		default:
			break;
		}

	}

}
