package tsou.lib.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import tsou.lib.bean.WeatherJsonBean;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.protocol.Protocol;
import tsou.lib.task.Task;
import tsou.lib.task.TaskManager;

/**
 * 天气信息
 */
public class WeatherUtil {

	public interface CallBack {
		void back(WeatherJsonBean bean);
	}

	// 后台取天气，成功后在主线程回调，失败不回调
	public static void loadNewWeatherInfo(final Context context, final CallBack callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		TaskManager.getInstance().submit(new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			protected void doTask() {
				try {
					String json = Protocol.getInstance(context).getJsonData(
							NetworkConstant.sPortServe() + "Weather_Json?cid=" + TsouConfig.APP_CID);
					final WeatherJsonBean bean = new Gson().fromJson(json, WeatherJsonBean.class);
					if (bean == null || bean.getWeather0() == null || bean.getCity() == null) {
						return;
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.back(bean);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
