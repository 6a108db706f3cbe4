/*
 * Shows a looping banner of ads whose images are preloaded from a list of beans, with a title, one
 * indicator dot per ad, optional left and right paging buttons, and a default click that opens a
 * web page for the ad. setDataSource starts one image load per item, and each load fills the
 * shared soft-reference cache and counts toward mLoadedCount. Only when every load has finished,
 * successfully or not, does attachData build the adapter, select the start position and rebuild
 * the dots. Selection and click listeners map the gallery position back to an item with position %
 * mData.size(). Some layout and behaviour switches depend on the configured app id.
 */
package tsou.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.SoftReference;
import java.util.Hashtable;
import java.util.List;

import tsou.lib.R;
import tsou.lib.activity.AppStart;
import tsou.lib.activity.WebViewShow;
import tsou.lib.adapter.BananerItemAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.WeatherJsonBean;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.DimensionUtility;
import tsou.lib.util.Utils;
import tsou.lib.util.WeatherUtil;

public class MyADLayout extends ADLayout implements View.OnClickListener {

	private MyADLayout.OnItemSelectedListener mOnItemSelectedListener;// 用于自己添加到gallery上需要知道当前选中项

	protected BannerGallery mGallery;// 轮播广告
	protected ImageView mNavLeftView, mNavRightView;// 主要用于左右换页按钮

	protected TextView mADTitle;// 广告标题
	protected LinearLayout mADPointLayout;// 引导点
	private int mADPointLayoutVisibility, mADTitleVisibility;

	protected BananerItemAdapter mAdapter;// 轮播广告适配器
	protected List<? extends TsouBean> mData;// 用于绑定的数据源

	private int mSelectedPointResource = R.drawable.bg_roll2_news_0;// 引导点选中
																	// 时的图片资源
	private int mUnSelectedPointResource = R.drawable.bg_roll_news_0;// 引导点未选中
																		// 时的图片资源
	private boolean mNavable = false;// 是否启用左右换页按钮
	/**
	 * Stored only; this class never reads it, so any effect belongs to code that queries it.
	 */
	private boolean isSetWidth = false;// 主页轮播广告的图片是否要适应屏幕的宽度

	/**
	 * Passed to the item adapter, and combined with one app id it adds a bottom margin in
	 * setDataSource.
	 */
	private boolean isHome = false;
	/**
	 * Assigned only in the (Context, AttributeSet) constructor; every other constructor delegates
	 * to it, so this is set before any init().
	 */
	private Context mContext;

	// memory cache
	private Hashtable<String, SoftReference<Bitmap>> cache = new Hashtable<String, SoftReference<Bitmap>>();
	/**
	 * Counts finished loads for the current data set; successes and failures both add one, so
	 * attachData runs once after the last callback.
	 */
	private int mLoadedCount;// 已加载完(成功或失败)的广告图片数

	@SuppressWarnings("unused")
	private View mContainer;

	/**
	 * Outer layout inflated by init and item layout handed to the adapter; constructors override
	 * them only with non-zero ids.
	 */
	private int resId = R.layout.my_ad_gallery, resId_in = R.layout.banner_list_item;

	@Override
	public void setIsSetWidth(boolean isSetWidth) {
		this.isSetWidth = isSetWidth;
	}

	private RelativeLayout mHomeWeatherLayout;
	private ImageView mWeatherImage;
	private TextView mWeatherText;

	public MyADLayout(Context context) {
		this(context, null);
	}

	/**
	 * this(context, null) has already run init with the default layout, so init runs a second time
	 * here; the overridden addView clears the first container before the new one is added.
	 */
	public MyADLayout(Context context, int resId) {
		this(context, null);
		if (resId != 0) {
			this.resId = resId;
		}
		init();
	}

	public MyADLayout(Context context, int resId, int resId_in) {
		this(context, null);
		if (resId != 0) {
			this.resId = resId;
		}
		if (resId_in != 0) {
			this.resId_in = resId_in;
		}
		init();
	}

	public MyADLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	/**
	 * Inflates the container, looks up the child views and wires listeners. Any exception is
	 * printed and the rest of the setup is skipped, which leaves later fields null.
	 */
	private void init() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		try {
			mContainer = inflate(getContext(), resId, null);// 获取轮播广告父容器
			addView(mContainer, lp);

			mGallery = (BannerGallery) findViewById(R.id.adGallery);// 获取轮播广告

			mNavLeftView = (ImageView) findViewById(R.id.ad_left);// 获取左换页按钮
			mNavRightView = (ImageView) findViewById(R.id.ad_right);// 获取右换页按钮

			mNavLeftView.setOnClickListener(this);
			mNavRightView.setOnClickListener(this);

			mADTitle = (TextView) findViewById(R.id.advertiTitle);// 广告标题

			// The initial visibility is saved so setVisibility can restore it later; the title is
			// then forced visible.
			mADTitleVisibility = mADTitle.getVisibility();// 保存广告标题
															// visibility 初始值
			mADTitle.setVisibility(View.VISIBLE);// 默认显示广告标题
			mADPointLayout = (LinearLayout) findViewById(R.id.gallery_point_linear);// 引导点

			mADPointLayoutVisibility = mADPointLayout.getVisibility();// 保存引导点
																		// visibility
			if (TsouConfig.APP_CID.equals("1850")) {// 特定应用需要特殊处理
				mGallery.getLayoutParams().height = (int) (290 * AppStart.scaleRate_W);
			}

			mGallery.setOnItemSelectedListener(mDefaultOnSelectedListener);// 设置子元素选中监听
			if (!TsouConfig.APP_CID.equals("1032")) {
				mGallery.setOnItemClickListener(mDefaultOnItemClickListener);// 设置子元素点击监听
			}
			if (TsouConfig.APP_CID.equals("969")) {
				mHomeWeatherLayout = (RelativeLayout) findViewById(R.id.rl_weather);
				mWeatherImage = (ImageView) findViewById(R.id.main_weather_img);
				mWeatherText = (TextView) findViewById(R.id.main_weather_text);
				mHomeWeatherLayout.setVisibility(View.VISIBLE);
				loadNewWeatherInfo();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On callback, shows the temperature and the city on two lines. It then resolves the weather
	 * logo name to a raw resource id, loads it through an android.resource URI and sizes the icon
	 * to 28dp square.
	 */
	private void loadNewWeatherInfo() {

		WeatherUtil.loadNewWeatherInfo(mContext,
				new WeatherUtil.CallBack() {

					@Override
					public void back(WeatherJsonBean weatherJsonBean) {
						mWeatherText.setText(weatherJsonBean.getWeather0()
								.getTemperature()
								+ "\n"
								+ weatherJsonBean.getCity().getCity());
						int imgResouce = getResources().getIdentifier(
								weatherJsonBean.getWeather0().getLogo(), "raw",
								mContext.getPackageName());
						Uri uri = Uri.parse("android.resource://"
								+ mContext.getPackageName() + "/" + imgResouce);
						mWeatherImage.setImageURI(uri);
						mWeatherImage.getLayoutParams().height = mWeatherImage
								.getLayoutParams().width = DimensionUtility
								.dip2px(mContext, 28);
						mWeatherImage.invalidate();
					}

				});
	}

	@Override
	public void openNavigator() {// 打开轮播广告的换页按钮
		mNavable = true;
		mNavLeftView.setVisibility(View.VISIBLE);
		mNavRightView.setVisibility(View.VISIBLE);
	}

	/**
	 * Paging is done by sending DPAD key events to the gallery, with a null KeyEvent.
	 */
	@Override
	public void onClick(View v) {// 广告左右两边换页按钮的监听
		if (v.getId() == R.id.ad_left) {// 左按钮
			mGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else if (v.getId() == R.id.ad_right) {// 右按钮
			mGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
	}

	@Override
	public void setGalleryBgNull() {// 设置轮播广告元素背景为空
		mGallery.setBackgroundDrawable(null);
	}

	@Override
	public void setGalleryPadding(int left, int top, int right, int bottom) {// 设置轮播广告内边距
		mGallery.setPadding(left, top, right, bottom);
	}

	@Override
	public void openAutoScroll() {// 开启轮播广告自动换页
		mGallery.openAutoScroll();
	}

	public void closeAutoScroll() {// 关闭轮播广告自动换页
		mGallery.setAutoScroll(false);
	}

	/**
	 * Example: 2000 throws IllegalArgumentException, while 3000 is passed to the gallery
	 * unchanged.
	 */
	@Override
	public void setPeriod(long period) {// 设置轮播广告自动换页时间
		if (period < 3000) {// 禁止传入小于3000的数字
			throw new IllegalArgumentException("请输入大于3000的整数");
		}
		mGallery.setDelay(period);
	}

	@Override
	public void setSelectRescource(int selected, int unSelected) {// 设置引导点资源
		mSelectedPointResource = selected;
		mUnSelectedPointResource = unSelected;
	}

	/**
	 * For one app id the first bean is moved to StaticConstant.adbean and only the rest is shown,
	 * so four items become three. An empty list starts no loads, so attachData is not reached and
	 * the current adapter stays in place.
	 */
	@Override
	public void setDataSource(final List<? extends TsouBean> list) {
		mData = list;
		if (TsouConfig.APP_CID.equals("1779") && !list.isEmpty()) {
			StaticConstant.adbean = list.get(0);
			mData = list.subList(1, list.size());
		}

		if (TsouConfig.APP_CID.equals("1866") && isHome) {
			// 增加底边距
			MarginLayoutParams p = (MarginLayoutParams) mGallery
					.getLayoutParams();
			p.bottomMargin = (int) (36 * AppStart.scaleRate_W);
		}

		// The cache and counter are reset before new loads start, so callbacks count only toward
		// this data set.
		cache.clear();
		mLoadedCount = 0;
		for (TsouBean tsou : mData) {
			final String logo = tsou.getLogo();
			// The shared loader is configured once, on first use, with a LIFO queue and on-disc
			// caching under MD5 file names.
			ImageLoader imageLoader = ImageLoader.getInstance();
			if (!imageLoader.isInited()) {
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
						getContext())
						.threadPriority(Thread.NORM_PRIORITY - 2)
						.denyCacheImageMultipleSizesInMemory()
						.memoryCacheSizePercentage(10)
						.discCacheFileNameGenerator(new Md5FileNameGenerator())
						.tasksProcessingOrder(QueueProcessingType.LIFO)
						.threadPoolSize(30).build();
				imageLoader.init(config);
			}
			BitmapFactory.Options _options = new BitmapFactory.Options();
			// An inSampleSize of 2 halves each decoded dimension, so a 800x400 image decodes to
			// 400x200.
			_options.inSampleSize = 2;

			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.bitmapConfig(Bitmap.Config.ARGB_8888).cacheOnDisc(true)
					.decodingOptions(_options).cacheInMemory(true).build();
			imageLoader.loadImage(
					"http://appserver.example/MobiSoftManage/upload/" + tsou.getLogo(),
					options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// The cache key is the bean's logo string, the same value the adapter
							// receives along with mData.
							cache.put(logo, new SoftReference<Bitmap>(
									loadedImage));
							if (++mLoadedCount == mData.size()) {
								attachData();
							}
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							// A failed image gets no cache entry but still counts, so for three
							// items the third callback, of any kind, triggers attachData.
							if (++mLoadedCount == mData.size()) {// 加载失败的图片不显示，其余照常
								attachData();
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {// 同一图片的另一请求已加载
							// A cancelled load is counted like a failure, so the total still
							// reaches mData.size().
							onLoadingFailed(imageUri, view, null);
						}
					});
		}
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		mGallery.setOnItemClickListener(l);
	}

	/**
	 * The paging buttons follow the new visibility only after openNavigator; otherwise they stay
	 * GONE. The title and the dots become GONE when the view is GONE and otherwise return to their
	 * saved visibility, so INVISIBLE does not hide them.
	 */
	@Override
	public void setVisibility(int visibility) {// 重写visibility设置方法，如果是false，则隐藏所有控件，如果是true，显示所有控件（以设置成员变量visibility值为依据）
		super.setVisibility(visibility);// 设置本控件visibility

		mNavLeftView.setVisibility(mNavable ? visibility : View.GONE);// 如果不允许使用左右换页按钮，就不显示
		mNavRightView.setVisibility(mNavable ? visibility : View.GONE);// 如果不允许使用左右换页按钮，就不显示
		mADTitle.setVisibility(visibility == View.GONE ? View.GONE
				: mADTitleVisibility);
		mADPointLayout.setVisibility(visibility == View.GONE ? View.GONE
				: mADPointLayoutVisibility);

		// Because addView keeps a single child, this loop normally sets only the inflated
		// container.
		for (int i = 0; i < getChildCount(); i++) {// 遍历本控件的所有子view，如果不是左换页按钮，右换页按钮，广告标题和引导点的话，第一次设置visibility
			View view = getChildAt(i);
			if (view == mNavLeftView || view == mNavRightView
					|| view == mADTitle || view == mADPointLayout) {
				continue;
			} else {
				view.setVisibility(visibility);
			}
		}
	}

	@Override
	@Deprecated
	public void hideTitle() {
		// The saved value is updated as well, so a later setVisibility keeps the title hidden.
		mADTitleVisibility = View.GONE;
		mADTitle.setVisibility(View.GONE);
	}

	@Override
	@Deprecated
	public void hidePoint() {
		// The saved value is updated as well, so a later setVisibility keeps the dots hidden.
		mADPointLayoutVisibility = View.GONE;
		mADPointLayout.setVisibility(View.GONE);
	}

	/**
	 * Receives the raw gallery position together with the bean at the mapped index.
	 */
	public interface OnItemSelectedListener {
		public void onItemSelected(MyADLayout parent, int position,
				TsouBean bean);
	}

	public void setOnItemSelectedListener(
			MyADLayout.OnItemSelectedListener l) {
		this.mOnItemSelectedListener = l;
	}

	private AdapterView.OnItemClickListener mDefaultOnItemClickListener = new AdapterView.OnItemClickListener() {// 默认点击监听，如果点开一条广告后，跳到一个显示该广告详细内容的页面

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Without a connection only a toast is shown. Otherwise the bean's des is used as the
			// URL when it is non-empty, and if not, a server page is built from the bean id.
			if (Utils.isConnect(getContext())) {
				// The gallery position can exceed the list size; for example, position 7 with 3
				// items maps to item 1.
				int realPosition = position % mData.size();
				TsouBean bean = mData.get(realPosition);

				Intent intent = new Intent(getContext(), WebViewShow.class);
				intent.putExtra("ExtraTitle", "详情");

				String url = bean.getDes();
				if (url != null && !url.equals("")) {
					intent.putExtra("ExtraWebUrl", url);
				} else {
					intent.putExtra(
							"ExtraWebUrl",
							NetworkConstant.sPortServe() + "Adv_Page?id="
									+ bean.getId());
				}
				getContext().startActivity(intent);
			} else {
				Toast.makeText(getContext(), R.string.waiting_no_net,
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Updates the title, marks only the dot at the mapped index as selected, and then forwards the
	 * event to the external listener if one is set.
	 */
	private AdapterView.OnItemSelectedListener mDefaultOnSelectedListener = new AdapterView.OnItemSelectedListener() {//滚动广告选中监听

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			//实际position
			final int realPosition = position % mData.size();
			TsouBean data = mData.get(realPosition);
			
			mADTitle.setText(data.getTitle());// 设置广告标题

			for (int i = 0; i < mADPointLayout.getChildCount(); i++) {// 更换所有选中点的效果
				ImageView iv = (ImageView) mADPointLayout.getChildAt(i);
				if (i == realPosition) {
					iv.setImageResource(mSelectedPointResource);
				} else {
					iv.setImageResource(mUnSelectedPointResource);
				}
			}

			if (mOnItemSelectedListener != null) {
				mOnItemSelectedListener.onItemSelected(MyADLayout.this, position, data);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	@Override
	public TextView getADTitleView() {
		return mADTitle;
	}

	@Override
	public LinearLayout getADPointLayout() {
		return mADPointLayout;
	}

	@Override
	public void setPager(ViewPager vp) {
		mGallery.setPager(vp);
	}

	/**
	 * Fetches every logo one after another on a background thread, stores soft references in the
	 * cache, and then calls attachData on the UI thread.
	 */
	class AsyncLogo extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			int size = mData.size();
			Protocol p = new Protocol(mContext);
			for (int i = 0; i < size; i++) {
				String logo = mData.get(i).getLogo();
				Bitmap bitmap = p.getBitmapFromNet(logo);
				cache.put(logo, new SoftReference<Bitmap>(bitmap));
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			attachData();
		}

	}

	/**
	 * Builds the adapter from mData and the bitmap cache and sets the starting selection. If
	 * setting that large position throws, it falls back to half of the adapter's count.
	 */
	private void attachData() {

		if (resId_in != 0) {
			mAdapter = new BananerItemAdapter(getContext(), mData, cache,
					resId_in, isHome);
		} else {
			mAdapter = new BananerItemAdapter(getContext(), mData, cache);
		}
		mGallery.setAdapter(mAdapter);// 设置广告适配器，并设置当前选中项
		try {
			mGallery.setSelection(0x40000000 - 1);
		} catch (Exception e) {
			mGallery.setSelection(mAdapter.getCount() / 2);
		}

		// The old dots are removed before new ones are made, so repeated data sets do not pile up
		// dots.
		mADPointLayout.destroyDrawingCache();// 删除以前所有引导点
		mADPointLayout.removeAllViews();
		// A single ad turns auto-scrolling off; any other count turns it on.
		if (mData.size() == 1) {
			closeAutoScroll();
		} else {
			openAutoScroll();
		}
		LinearLayout.LayoutParams lp = new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(8, 0, 8, 0);
		// Creates one dot per item, with its id set to its index, and marks dot 0 as selected to
		// match the initial title state.
		for (int i = 0; i < mData.size(); i++) {//创建引导点
			ImageView iv = new ImageView(getContext());
			iv.setId(i);
			iv.setLayoutParams(lp);
			if (i == 0) {
				iv.setImageResource(mSelectedPointResource);
			} else {
				iv.setImageResource(mUnSelectedPointResource);
			}
			mADPointLayout.addView(iv);
		}

	}

	@Override
	public Object getGallery() {
		return mGallery;
	}

	/**
	 * Every added child replaces all existing children, so this layout always holds at most one
	 * child view.
	 */
	@Override
	public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
		removeAllViews();
		super.addView(child, index, params);
	}

	public boolean isHome() {
		return isHome;
	}

	public void setHome(boolean isHome) {
		this.isHome = isHome;
	}

}
