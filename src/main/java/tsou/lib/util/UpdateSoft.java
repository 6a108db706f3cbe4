/*
 * Queues the map-client APK download with the system DownloadManager, which runs it in the
 * background and shows a notification during and after it. Nothing happens when the object was
 * built with isSelf true.
 */
package tsou.lib.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import tsou.lib.config.TsouConfig;

/**
 * 下载百度地图客户端（交给系统DownloadManager）
 */
public class UpdateSoft {

	private Context mContext;
	private boolean isSelf;

	public UpdateSoft(Context context, boolean isSelf) {
		mContext = context;
		this.isSelf = isSelf;
	}

	public void startDownService() {
		if (isSelf) {
			return;
		}
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(TsouConfig.BAIDU_MAP_URL));
		request.setTitle("百度地图");
		request.setMimeType("application/vnd.android.package-archive");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// Saves under a fixed name in the app-specific external files Downloads directory.
		request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, "BaiduMap.apk");
		DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
		manager.enqueue(request);
	}
}
