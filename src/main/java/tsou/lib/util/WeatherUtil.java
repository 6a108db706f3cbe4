/*
 * Fetches this app's weather JSON through Async and hands a parsed WeatherJsonBean to the
 * callback.
 */
package tsou.lib.util;

import android.content.Context;

import com.google.gson.Gson;

import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.WeatherJsonBean;
import tsou.lib.common.Async;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.TsouConfig;

/**
 * 天气信息
 */
public class WeatherUtil {

	public interface CallBack {
		void back(WeatherJsonBean bean);
	}

	// 成功后在主线程回调，失败不回调
	public static void loadNewWeatherInfo(Context context, final CallBack callBack) {
		new Async(context).taskGet(NetworkConstant.sPortServe() + "Weather_Json?cid=" + TsouConfig.APP_CID,
				new Async.TaskStatusListener<AsyncResult<String>>() {
					@Override
					public void onResult(AsyncResult.ResultType status, AsyncResult<String> result, Async.LoadedFrom from) {
						try {
							// Parsing runs before the status check; a null or malformed body
							// throws and is printed, so the caller simply hears nothing.
							WeatherJsonBean bean = new Gson().fromJson(result.msg, WeatherJsonBean.class);
							// Only a successful result with getWeather0 and getCity both non-null
							// reaches the callback.
							if (status == AsyncResult.ResultType.SUCCESS && bean.getWeather0() != null && bean.getCity() != null) {
								callBack.back(bean);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
}
