/*
 * Gallery that can advance itself on a timer and cooperates with an enclosing ViewPager. While
 * auto-scroll is on, a Handler reposts mScroll every mDelay ms; at the last item the step does
 * nothing, though the timer keeps running. The callback is removed on detach and rescheduled on
 * attach. Touches ask the linked pager not to intercept until the finger lifts or the gesture is
 * cancelled.
 */
package tsou.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

@SuppressWarnings("deprecation")
public class BannerGallery extends Gallery {

	private Handler mHandler = new Handler();
	private boolean mAutoScroll = false;
	private long mDelay = 5000;
	private ViewPager mPager;

	public BannerGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private Runnable mScroll = new Runnable() {
		@Override
		public void run() {
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);// 下一张
			mHandler.postDelayed(this, mDelay);
		}
	};

	public void openAutoScroll() {
		setAutoScroll(true);
	}

	public void setAutoScroll(boolean autoScroll) {
		mAutoScroll = autoScroll;
		// Removing first keeps at most one pending step, even after repeated calls.
		mHandler.removeCallbacks(mScroll);
		if (autoScroll) {
			mHandler.postDelayed(mScroll, mDelay);
		}
	}

	public void setDelay(long delay) {
		mDelay = delay;
		setAutoScroll(mAutoScroll);
	}

	public void setPager(ViewPager pager) {
		mPager = pager;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 左右换页直接选中，不用滑动动画
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			// Moves one item without the fling animation; e.g. from item 2, right goes to 3, and
			// past either end it returns false without moving.
			int position = getSelectedItemPosition() + (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : -1);
			if (position < 0 || position >= getCount()) {
				return false;
			}
			setSelection(position);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {// 触摸广告时不让ViewPager翻页
		if (mPager != null) {
			int action = ev.getAction();
			mPager.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP
					&& action != MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setAutoScroll(mAutoScroll);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHandler.removeCallbacks(mScroll);
	}

}
