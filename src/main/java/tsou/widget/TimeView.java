/*
 * TextView that counts down to a time string parsed by HelpClass, showing a prefix and days plus
 * hh:mm:ss. setSeed turns the remaining wall-clock time into an end point on the elapsed-realtime
 * clock, so later clock changes do not shift it. mTick redraws about once a second, calls the
 * listener when it reaches zero and stops; a time already past shows zero without calling the
 * listener. Ticks pause when detached and resume on attach.
 */
package tsou.widget;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Date;
import java.util.Locale;

import tsou.lib.util.HelpClass;

public class TimeView extends TextView {

	private Handler mHandler = new Handler();
	private OnTimeOverListener mOverListener;
	private String mPrefix = "";
	private long mEndTime;// 结束时刻（SystemClock.elapsedRealtime），0 表示没有倒计时

	public TimeView(Context context) {
		super(context);
	}

	public TimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// mode 1：距开始，mode 2：距结束
	public void setSeed(String time, int mode) {
		mHandler.removeCallbacks(mTick);
		mEndTime = 0;
		mPrefix = mode == 1 ? "距开始：" : "距结束：";
		Date date = HelpClass.getDateByString(time);
		if (date == null) {
			setText("");
			return;
		}
		long left = date.getTime() - System.currentTimeMillis();
		if (left <= 0) {// 已经过了，不再倒计时
			setText(mPrefix + format(0));
			return;
		}
		mEndTime = SystemClock.elapsedRealtime() + left;
		mTick.run();
	}

	public void setOverListener(OnTimeOverListener l) {
		mOverListener = l;
	}

	private Runnable mTick = new Runnable() {
		@Override
		public void run() {
			long left = mEndTime - SystemClock.elapsedRealtime();
			if (left <= 0) {
				mEndTime = 0;
				setText(mPrefix + format(0));
				if (mOverListener != null) {
					mOverListener.over();
				}
				return;
			}
			// Seconds round up, and the next tick lands when the shown second changes: 2500 ms
			// left shows 3 s and waits 500 ms, while 2000 ms left shows 2 s and waits 1000 ms.
			setText(mPrefix + format((left + 999) / 1000));
			mHandler.postDelayed(this, (left - 1) % 1000 + 1);
		}
	};

	private String format(long seconds) {
		return String.format(Locale.CHINA, "%d天%02d:%02d:%02d", seconds / 86400,
				seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mEndTime != 0) {
			mHandler.removeCallbacks(mTick);
			mTick.run();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHandler.removeCallbacks(mTick);
	}

	public interface OnTimeOverListener {
		public void over();
	}

}
