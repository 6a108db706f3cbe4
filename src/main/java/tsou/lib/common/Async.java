/*
 * Runs server requests on TaskManager's pool and delivers each result on the main thread. load
 * does all the work. It fetches the reply text through Protocol and turns it into an AsyncResult,
 * either as a plain string when no list type is given or as a list parsed by Gson, then posts it
 * to the listener. The task* methods only build the URL and the list type. Some of them supply
 * their own listener that updates a view or shows a toast.
 */
package tsou.lib.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import luki.base.AppException;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.AsyncResult.ResultType;
import tsou.lib.bean.ChannelBean;
import tsou.lib.protocol.Protocol;
import tsou.lib.task.Task;
import tsou.lib.task.TaskManager;
import tsou.lib.util.HelpClass;
import tsou.lib.util.ServersPort;
import tsou.lib.util.ToastShow;
import tsou.widget.ADLayout;

/**
 * 后台请求，结果在主线程回调
 */
public class Async {

	public interface TaskStatusListener<T> {
		void onResult(AsyncResult.ResultType status, T result, LoadedFrom from);
	}

	public enum LoadedFrom {
		NETWORK
	}

	private Context mContext;
	/**
	 * Bound to the main looper, so listeners run on the UI thread whatever thread the task runs
	 * on.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public Async(Context context) {
		mContext = context;
	}

	// listType 为 null 时按字符串结果处理：非空且不为"0"即成功
	private <T> void load(final String url, final Type listType, final TaskStatusListener<AsyncResult<T>> l) {
		// Each call submits one new task at high priority.
		TaskManager.getInstance().submit(new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			protected void doTask() {
				AsyncResult<T> result;
				try {
					String json = Protocol.getInstance(mContext).getJsonData(url);
					if (listType == null) {
						// String mode: a reply of "1" gives SUCCESS, while "0" or an empty reply
						// gives FAILED. In both cases msg keeps the raw reply and list is null.
						boolean ok = !HelpClass.isEmpty(json) && !"0".equals(json);
						result = new AsyncResult<T>(ok ? ResultType.SUCCESS : ResultType.FAILED, null, json);
					} else if (HelpClass.isEmpty(json) || "[]".equals(json)) {
						result = new AsyncResult<T>(ResultType.EMPTY, null, json);
					} else {
						// Malformed JSON makes Gson throw, and the generic catch turns that into
						// ERROR.
						List<T> list = new Gson().fromJson(json, listType);
						result = new AsyncResult<T>(ResultType.SUCCESS, list, json);
					}
				} catch (AppException e) {
					// An AppException from the fetch becomes FAILED and any other exception
					// becomes ERROR. In both cases msg holds the exception message and list is
					// null.
					result = new AsyncResult<T>(ResultType.FAILED, null, e.getMessage());
				} catch (Exception e) {
					result = new AsyncResult<T>(ResultType.ERROR, null, e.getMessage());
				}
				// Copied into a final local so the posted Runnable can capture it.
				final AsyncResult<T> r = result;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// A null listener still runs the request; only the callback is skipped.
						if (l != null) {
							l.onResult(r.type, r, LoadedFrom.NETWORK);
						}
					}
				});
			}
		});
	}

	public <T extends TsouBean> void taskInitList(String url, Class<T> cls, TaskStatusListener<AsyncResult<T>> l) {
		// Builds the runtime type List of cls so Gson knows the element class despite type
		// erasure.
		load(url, TypeToken.getParameterized(List.class, cls).getType(), l);
	}

	public void taskGet(String url, TaskStatusListener<AsyncResult<String>> l) {
		load(url, null, l);
	}

	public void taskInitChannel(String url, TaskStatusListener<AsyncResult<ChannelBean>> l) {
		taskInitList(url, ChannelBean.class, l);
	}

	// 广告
	public void taskInitAD(final ADLayout layout, String chid, Object x) {
		// Only SUCCESS fills the layout and makes it visible. EMPTY, FAILED and ERROR leave its
		// visibility unchanged.
		taskInitList(ServersPort.getInstance().Adv_List(chid), TsouBean.class, new TaskStatusListener<AsyncResult<TsouBean>>() {
			@Override
			public void onResult(ResultType status, AsyncResult<TsouBean> result, LoadedFrom from) {
				if (status == ResultType.SUCCESS) {
					layout.setDataSource(result.list);
					layout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	// 评论
	public void taskSendReport(String chid, String type, String title, String content, Object x,
			TaskStatusListener<AsyncResult<Integer>> l) {
		// The same request as the scored version, with an empty score.
		taskSendReport_Score(chid, type, title, content, x, l, "");
	}

	public void taskSendReport_Score(String chid, String type, String title, String content, Object x,
			TaskStatusListener<AsyncResult<Integer>> l, String score) {
		// Runs in string mode with an Integer-typed listener, so result.list is always null and
		// the raw reply is in msg. The user id is read from AppShareData when this is called.
		load(ServersPort.getInstance().DisAll_Add(type, chid, title, content, AppShareData.userId, score), null, l);
	}

	// 加入购物车
	public void taskAddToShoppingCart(String isGroup, String gid, Object x) {
		// Reports the outcome only through a toast. An empty reply or "0" counts as failure.
		load(ServersPort.getInstance().Cart_Add(isGroup, gid, AppShareData.userId), null,
				new TaskStatusListener<AsyncResult<Integer>>() {
					@Override
					public void onResult(ResultType status, AsyncResult<Integer> result, LoadedFrom from) {
						new ToastShow(mContext).show(status == ResultType.SUCCESS ? "已加入购物车" : "加入购物车失败");
					}
				});
	}
}
