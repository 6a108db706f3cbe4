/*
 * Constructing it shows the no-network toast when no connected network exists.
 */
package tsou.lib.util;

import android.content.Context;

/**
 * 检查网络，不可用时提示
 */
public class NetworkCheck {

	public NetworkCheck(Context context) {
		if (!Utils.isConnect(context)) {
			new ToastShow(context).show();
		}
	}
}
