/*
 * Builds a row of radio-button tabs inside a scroll view and keeps it in step with a ViewPager
 * below it. setDataSource creates one button per data item and sizes each column from the window
 * width. Checking a button moves the pager. A page change checks the matching button, scrolls the
 * strip by the column difference and notifies the listener. The window width is read in init,
 * which the constructors run, so it is ready before setDataSource needs it.
 */
package tsou.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import java.util.List;

import tsou.lib.R;
import tsou.lib.adapter.ViewPagerAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.lib.util.HelpClass;

public class MenuViewPager2 extends LinearLayout {

	private RadioGroup mRadioGroup;
	private List<View> mViews;
	private List<? extends TsouBean> mData;
	private ScrollView mHorizontalScrollView ; 
	private ViewPager mViewPager; 
	
	private int mWindowWidth;
	/**
	 * Column width in pixels, e.g. width 1080 with 4 max items gives 270, and 3 items give 360. It
	 * is later replaced by the first button's measured width.
	 */
	private int mSingleCloumnWidth;
	private int mMaxItem = 4;
	/**
	 * Index of the last selected tab, used as the start point for the scroll distance.
	 */
	private int mPosition;
	private OnPageChangedListener mOnPageChangedListener;
	
	private boolean isMarquee = true;
	
	public MenuViewPager2(Context context) {
		super(context);
		init();
	}

	public MenuViewPager2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ViewPager getViewPager() {
		return mViewPager ;
	}

	// 初始化动作
	private void init() {
		inflate(getContext(), R.layout.menu_viewpager_item2, this);
		
		mHorizontalScrollView = (ScrollView)findViewById(R.id.horizontalScrollView);
		
		mRadioGroup = (RadioGroup)findViewById(R.id.radioGroup);
		if (TsouRescourse.drawable.MENU_BG != -1 ) {
			mRadioGroup.setBackgroundResource(TsouRescourse.drawable.MENU_BG);
		}
		
		mViewPager = (ViewPager)findViewById(R.id.viewPager);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// 当切换时
				int temp = position % mViews.size();
				((RadioButton)mRadioGroup.getChildAt(temp)).setChecked(true);
				// Scrolls by the number of columns moved, e.g. going from tab 1 to tab 3 at 270px
				// scrolls 540px, and going back gives a negative amount.
				mHorizontalScrollView.smoothScrollBy((temp - mPosition) * mSingleCloumnWidth, 0);
				mPosition = temp;
				if (isMarquee) {
					// Sends a focus-gained event so the newly selected title starts its marquee.
					mRadioGroup.getChildAt(temp).onWindowFocusChanged(true);
				}
				MenuViewPager2.this.onPageChanged(temp);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		// 获取窗口大小
		DisplayMetrics metric = new DisplayMetrics();
		((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(metric);
		// The cast just above needs an Activity context, or it throws ClassCastException.
		mWindowWidth = metric.widthPixels;
	}
	
	public void setDataSource(List<? extends TsouBean> data, List<View> views) {
		// Both lists must be non-null and non-empty and the same length, since button i drives
		// page i.
		if (data == null || views == null || data.isEmpty() || views.isEmpty()) {
			throw new IllegalArgumentException("MenuViewPager的数据源不能为空！");
		}
		if (data.size() != views.size()) {
			throw new IllegalArgumentException("MenuViewPager的数据集合和视图集合长度必须相同！");
		}
		this.mData = data;
		this.mViews = views;
		if (mData.size() >= mMaxItem) {
			mSingleCloumnWidth = mWindowWidth / mMaxItem;
		} else {
		    mSingleCloumnWidth = mWindowWidth / mData.size();
		}
		
		// Publishes the first item's chid to a shared static field before any tab is chosen.
		StaticConstant.searchChid = mData.get(0).getChid();
		// 开始初始化菜单
		for (int i = 0; i < mData.size(); i++) {
			RadioButton button = new RadioButton(getContext());
			if (isMarquee) {
                // Replaces the plain button with one that always reports focus, so the marquee
                // runs without real focus.
                button = new RadioButton(getContext()) {
                	// 始终视为获得焦点，使跑马灯效果生效
                	@Override
                	public boolean isFocused() {
                		return true ;
                	}
				};
				button.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				button.setMarqueeRepeatLimit(1);
				button.setHorizontallyScrolling(true);
				button.setFocusable(true);
			} else {
				button.setEllipsize(TextUtils.TruncateAt.END);
			}
			
			
			button.setText(mData.get(i).getTitle());
			// 如果没有设宽度的话只好手动设
			RadioGroup.LayoutParams lp = (RadioGroup.LayoutParams)button.getLayoutParams();
			if (lp == null) {
				// 手动新建一个
				lp = new RadioGroup.LayoutParams(mSingleCloumnWidth, RadioGroup.LayoutParams.WRAP_CONTENT);
				button.setLayoutParams(lp);
			} else {
				lp.width = mSingleCloumnWidth;
			}
			// 设置样式，设成图片
			button.setBackgroundResource(R.drawable.bt_week);
			
			// One or two tabs without list dividers use the alternate background.
			if((mData.size()== 2 || mData.size()== 1)&&!TsouConfig.LISTVIEW_HAS_DIVIDER){
				button.setBackgroundResource(R.drawable.bt_week_news);
			}
			// 特定应用的二级菜单设置不同背景
			if (TsouConfig.APP_CID.equals("1529")) {
				if (mData.get(i).getChid().equals("55697")
						|| mData.get(i).getChid().equals("55698")) {
					button.setBackgroundResource(R.drawable.bt_week_news);
				}
			}
			if (TsouConfig.APP_CID.equals("1561")) {
				if (HelpClass.isEqual(mData.get(i).getChid(), "56953",
						"56954", "56956", "56957", "56959",
						"56960", "56962", "56963")) {
					button.setBackgroundResource(R.drawable.bt_week_news);
				}
			}
			
			// An empty drawable hides the radio circle so only the styled background shows.
			button.setButtonDrawable(new BitmapDrawable());	
			button.setGravity(Gravity.CENTER);
			// The index stored here is read back by the check listener to choose the page.
			button.setTag(i);
			button.setSingleLine();
			button.setTextColor(getResources().getColorStateList(R.color.menuview_menu_color));
			button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						int position = (Integer)buttonView.getTag();
						// Moving the pager fires onPageSelected, which checks this same button
						// again without firing this listener a second time.
						mViewPager.setCurrentItem(position); 
					}
				}
			});
			mRadioGroup.addView(button);
		}
		// 布局完成后以第一个菜单的实际宽度为准
		mRadioGroup.getChildAt(0).post(new Runnable() {
			@Override
			public void run() {
				// After layout, the real width replaces the computed one, so later scroll
				// distances match what is on screen.
				mSingleCloumnWidth = mRadioGroup.getChildAt(0).getMeasuredWidth();
			}
		});
		
		mViewPager.setAdapter(new ViewPagerAdapter(views));
		// 确认选中第一个
		mRadioGroup.getChildAt(0).performClick();
		if (isMarquee) {
			mRadioGroup.getChildAt(0).onWindowFocusChanged(true);
		}
		
		onPageChanged(0);
	}
	
    // 设置显示几个
	public void setMaxVisibableItem(int maxItem) {
		// Has an effect only if called before setDataSource, which reads it once to size the
		// columns.
		this.mMaxItem = maxItem;
	}
	
	// 回调
	private void onPageChanged(int position) {
		if (mOnPageChangedListener != null) {
			mOnPageChangedListener.onPageChanged(position);
		}
	}
	
	public void setOnPageChangedListener(OnPageChangedListener l) {
		this.mOnPageChangedListener = l;
	}
	
	
	/**
	 * Receives the tab index, from 0 to the number of items minus 1.
	 */
	public interface OnPageChangedListener {
		public void onPageChanged(int position);
	}

}
