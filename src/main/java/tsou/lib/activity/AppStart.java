/*
 * Home screen. onCreate saves the screen size and the last known location into StaticConstant,
 * builds the title bar, and starts three background loads: ads for the root channel, the top-level
 * channel list and a recommendation list. The channel list arrives later on the main thread, and
 * only a SUCCESS result reaches initChannel. initChannel stores the list in AppShareData and binds
 * it to a main view and three galleries. All three galleries share one click listener that passes
 * the click to the gallery's own adapter.
 */
package tsou.lib.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.TextView;

import java.util.List;

import tsou.adapter.Gallery3DAdapter;
import tsou.lib.R;
import tsou.lib.adapter.Gallery3DAdapter_1;
import tsou.lib.adapter.GalleryStackAdapter;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.view.GalleryFlowStack;
import tsou.view.MeishanMainView;
import tsou.view.MultiRecommendView;
import tsou.widget.MyADLayout;

/**
 * 启动页与首页：广告、一级栏目、推荐
 */
public class AppStart extends TsouProtocolActivity {

	/**
	 * Set on each onCreate as screen width divided by 640, so a 1080 px wide screen gives 1080 /
	 * 640 = 1.6875. It is static, so every part of the process sees the latest value.
	 */
	public static float scaleRate_W = 1;										//屏幕宽度/640

	private GalleryFlowStack mGalleryFlowStack;
	private Gallery mGallery, mGallery1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Screen size is stored before the layouts below are inflated, so the views built in this
		// method already see the new values.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		StaticConstant.sWidth = dm.widthPixels;
		StaticConstant.sHeight = dm.heightPixels;
		scaleRate_W = dm.widthPixels / 640f;
		initLocation();
		setContentView(R.layout.main_home);
		mMainTitleView.setText(R.string.app_name);
		((TextView) mMainLeftView).setText("周边");
		// This replaces the finish() listener the base class put on the left button, so here the
		// button opens MainNearActivity instead of closing the screen.
		mMainLeftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, MainNearActivity.class));
			}
		});
		mMainRightView.setText("搜索");
		mMainRightView.setVisibility(View.VISIBLE);
		mMainRightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, MainSearchActivity2.class));
			}
		});

		// Ads for the root channel. Async.taskInitAD fills the layout and makes it visible only
		// when the load succeeds; otherwise the layout is left as it is.
		mCommonAsyncTask.taskInitAD((MyADLayout) findViewById(R.id.adLayout), TsouConfig.ROOT_CHID, null);

		mGalleryFlowStack = (GalleryFlowStack) findViewById(R.id.galleryflow);
		mGallery = (Gallery) findViewById(R.id.gallery);
		mGallery1 = (Gallery) findViewById(R.id.gallery_view);
		// Until onResult runs with SUCCESS, the galleries have no adapters. EMPTY, FAILED and
		// ERROR all leave them empty.
		mCommonAsyncTask.taskInitChannel(mServersPort.Channel_List(TsouConfig.ROOT_CHID),
				new Async.TaskStatusListener<AsyncResult<ChannelBean>>() {
					@Override
					public void onResult(AsyncResult.ResultType status, AsyncResult<ChannelBean> result,
							Async.LoadedFrom from) {
						if (status == AsyncResult.ResultType.SUCCESS) {
							initChannel(result.list);
						}
					}
				});

		// The recommendation view is configured through an Intent, just as a launched screen would
		// be: the recommend channel, the image type and its type id. Its view then goes into the
		// list container.
		MultiRecommendView recommend = new MultiRecommendView(this);
		recommend.setIntent(new Intent().putExtra("ExtraChid", TsouConfig.RECOMMEND_CHID)
				.putExtra("ExtraType", TypeConstant.IMAGE).putExtra("ExtraTypeID", TypeConstant.ID_1));
		((FrameLayout) findViewById(R.id.home_listContainer)).addView(recommend.getView());
	}

	// 一级栏目
	private void initChannel(List<ChannelBean> list) {
		// The shared reference is replaced, not merged, so a later load overwrites the previous
		// channel list.
		AppShareData.channelList = list;
		MeishanMainView meishan = new MeishanMainView(this);								//有栏目后才加入，布局需要子视图
		meishan.setData(list);
		((FrameLayout) findViewById(R.id.home_container)).addView(meishan);
		// Declared final so the selection listener can reach it. setSelNum keeps the adapter's
		// selected position in step with the stack gallery.
		final GalleryStackAdapter stackAdapter = new GalleryStackAdapter(this, list);
		mGalleryFlowStack.setAdapter(stackAdapter);
		mGalleryFlowStack.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				stackAdapter.setSelNum(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// The same listener is used for all three galleries; it works out the adapter from the
		// parent view each time.
		mGalleryFlowStack.setOnItemClickListener(mChannelClick);
		mGallery.setAdapter(new Gallery3DAdapter(this, list));
		mGallery.setOnItemClickListener(mChannelClick);
		mGallery1.setAdapter(new Gallery3DAdapter_1(this, list));
		mGallery1.setOnItemClickListener(mChannelClick);
	}

	// 栏目点击交给适配器处理，视图标签为栏目（Gallery3DAdapter_1 标在图片上）
	private AdapterView.OnItemClickListener mChannelClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// If the clicked view itself carries the bean tag, it is passed on as it is. Otherwise
			// the child with id imageInfo is used, because that is where one adapter puts the tag.
			// Every gallery using this listener must have a TsouAdapter, or the cast throws
			// ClassCastException.
			View tagged = view.getTag() instanceof TsouBean ? view : view.findViewById(R.id.imageInfo);
			((TsouAdapter<?>) parent.getAdapter()).onClick(tagged);
		}
	};

	// 设备最后已知位置
	private void initLocation() {
		// A missing location permission raises SecurityException, which is only printed. In that
		// case the shared coordinates keep their earlier values.
		try {
			LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			// The GPS fix is tried first and the network fix is the fallback. With neither,
			// latitude and longitude are not touched.
			if (location == null) {
				location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (location != null) {
				StaticConstant.latitude = location.getLatitude();
				StaticConstant.longitude = location.getLongitude();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}
}
