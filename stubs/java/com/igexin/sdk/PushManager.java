// Stand-in for the Getui push SDK's com.igexin.sdk.PushManager (not served by any registry): records the last feedback.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

	private static final PushManager sInstance = new PushManager();

	public String lastTaskId, lastMessageId;
	public int lastActionId;

	public static PushManager getInstance() {
		return sInstance;
	}

	/**
	 * This only records the arguments and always returns true, while the Getui SDK reports the
	 * feedback to its service.
	 */
	public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionId) {
		lastTaskId = taskid;
		lastMessageId = messageid;
		lastActionId = actionId;
		return true;
	}
}
