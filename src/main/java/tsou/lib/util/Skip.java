/*
 * Starts app screens from a Context, filling intent extras with channel or content ids, titles,
 * types and style ids. When the context is not an Activity the new-task flag is added, since
 * starting an activity from other contexts requires it. Every typed content method ends in the
 * same detail screen, and most pass their chid argument straight through as the content id.
 */
package tsou.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import tsou.lib.activity.DetailActivity;
import tsou.lib.activity.MenuActivity;
import tsou.lib.activity.TsouListActivity;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ChannelBean;

/**
 * 页面跳转
 */
public class Skip {

	private Context mContext;

	public Skip(Context context) {
		mContext = context;
	}

	private void start(Intent intent) {
		if (!(mContext instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
	}

	// 一级栏目：子栏目分页显示
	public void skipToListActivity(ChannelBean bean) {
		start(new Intent(mContext, MenuActivity.class).putExtra("ExtraChid", bean.getChid())
				.putExtra("ExtraTitle", bean.getTitle()));
	}

	// 二级栏目列表
	public Intent getListIntent(ChannelBean bean) {
		// Returns the intent without starting it, so the caller decides how to launch it.
		return new Intent(mContext, TsouListActivity.class).putExtra("ExtraChid", bean.getChid())
				.putExtra("ExtraTitle", bean.getTitle()).putExtra("ExtraType", bean.getType())
				.putExtra("ExtraTypeID", bean.getTypeid());
	}

	// 内容页，id 为内容id
	private void skipToContent(String id, String type, String typeId) {
		// The content id travels under the ExtraChid key, the same key list screens use for a
		// channel id.
		start(new Intent(mContext, DetailActivity.class).putExtra("ExtraChid", id).putExtra("ExtraType", type)
				.putExtra("ExtraTypeID", typeId));
	}

	public void skipToContentActivity(String type, String typeId, TsouBean bean) {
		skipToContent(bean.getId(), type, typeId);
	}

	public void skipToNewsContentActivity(String chid, String type, String typeId, String s, TsouBean bean) {
		skipToContent(chid, type, typeId);
	}

	public void skipToNeedsContentActivity(String chid, String type, String typeId, String s, TsouBean bean,
			Object x, String uid) {
		skipToContent(chid, type, typeId);
	}

	// 商家列表、搜索传入的chid为栏目id，内容id取自info或bean
	public void skipToCompanyContentActivity(String chid, String type, String typeId, String s, TsouBean bean,
			TsouBean info) {
		// Prefers info's id; otherwise uses bean's id when chid equals bean's channel id, else
		// chid itself. E.g. chid "12" with a bean whose chid is "12" and id "90" opens "90". bean
		// must not be null when info is null.
		skipToContent(info != null ? info.getId() : HelpClass.isEqual(chid, bean.getChid()) ? bean.getId() : chid, type, typeId);
	}

	public void skipToProductContentActivity(String chid, String type, String typeId, String s, TsouBean bean,
			Object x) {
		skipToContent(chid, type, typeId);
	}

	public void skipToGroupContentActivity(String chid, String type, String typeId, String s, TsouBean bean,
			Object x) {
		skipToContent(chid, type, typeId);
	}

	public void skipToShowContentActivity(String chid, String type, String typeId, String s, TsouBean bean,
			Object x) {
		skipToContent(chid, type, typeId);
	}

	public void skipToImageContentActivity(String chid, String type, String typeId, String s, TsouBean bean,
			Object x) {
		skipToContent(chid, type, typeId);
	}

	public void skipToBlogContentActivity(String chid, String type, String typeId, String s, TsouBean bean,
			Object x) {
		skipToContent(chid, type, typeId);
	}
}
