/*
 * Checks connectivity and manages one shared loading dialog: onCreateDialog closes any open one
 * before showing a new cancelable spinner, and onfinishDialog closes it on the main thread.
 */
package tsou.lib.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * 网络状态与加载框
 */
public class Utils {

	private static ProgressDialog sDialog;

	public static boolean isConnect(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void onCreateDialog(Activity activity) {
		dismiss();
		sDialog = ProgressDialog.show(activity, null, "正在加载…", true, true);
	}

	// 可在后台线程调用
	public static void onfinishDialog() {
		// Posts to the main looper because dialogs must be dismissed on the UI thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		});
	}

	private static void dismiss() {
		if (sDialog != null && sDialog.isShowing()) {
			sDialog.dismiss();
		}
		// Cleared even when not showing, so the dropped Activity's dialog is not kept.
		sDialog = null;
	}
}
