/*
 * Builds a paged channel screen. Once the layout is inflated, it requests the channel list for the
 * id taken from the intent. On success it builds one page per channel and hands the beans and
 * pages to a pager. Turning a page records its index and updates the shared search channel and the
 * title-bar right button; tapping that button opens a posting editor, and its result clears and
 * reloads the current page's list. setIntent and isChannel must run before initView, because
 * initRadioButton reads mChid, httpUrl and isLoadChannel.
 */
package tsou.lib.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.R;
import tsou.lib.activity.EditBBSReport;
import tsou.lib.activity.EditNeedsFbActivity;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.NetworkCheck;
import tsou.lib.util.ServersPort;
import tsou.lib.util.Skip;
import tsou.widget.MenuViewPager2;
import tsou.widget.MyADLayout;
import tsou.widget.XListView;

public class MenuView2 extends BaseView implements View.OnClickListener{

	private String mChid;														//栏目id
	/**
	 * Filled in initPager in the same loop as mData; onActivityResult indexes it with mPosition.
	 */
	private ArrayList<View> mPageViews = new ArrayList<View>();					//内容视图集合(viewpager,tsoulistview)
	/**
	 * Index of the current page, set by the page-change listener.
	 */
	private int mPosition;														//位置
	private boolean isLoadData;													//是否加载数据
	/**
	 * Appended to on each successful channel load, and read by page index in the page-change
	 * listener.
	 */
	public List<ChannelBean> mData = new ArrayList<ChannelBean>();				//内容集合
	/**
	 * Title of the channel that last set the right button; it is passed to the report editor.
	 */
	private String title;														//标题
	/**
	 * Stays null when the intent carries no channel id.
	 */
	private String httpUrl;														//http路径
	/**
	 * When true, initRadioButton skips the advert request.
	 */
	private boolean isLoadChannel = false;
	public MenuView2(Context context) {
		super(context);
	}

	private TextView mHelpView;																//帮助视图
	private ViewSwitcher mViewSwitcher;														//切换器
	private ProgressBar mProgressBar;														//进度条
	private MenuViewPager2 mMenuViewPager;
	private MyADLayout mADLayout;
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mPageViews = null;
	};
	
	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result)throws Exception  {
	
	}

	@Override
	protected void initView() {
		mContainer = inflate(R.layout.menu_activity2, null);
		mViewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mHelpView = (TextView) findViewById(R.id.listHelpText);
		mMenuViewPager = (MenuViewPager2) findViewById(R.id.menuViewPager);
		mADLayout = (MyADLayout) findViewById(R.id.adLayout);
		initRadioButton();
	}
	
	@Override
	public void setIntent(Intent intent) {											// 设置传过来的数据
		// A missing extra becomes "", so the list URL is built only when an id is present.
		mChid = intent.getStringExtra("ExtraChid");									//一级栏目
		mChid = (mChid == null) ? "" : mChid;
		if(!HelpClass.isEmpty(mChid)){
			httpUrl = ServersPort.getInstance().Channel_List(mChid);
		}
	}
	
	public MenuView2 isChannel(boolean isLoadChannel2) {
		isLoadChannel = isLoadChannel2;
		return this;
	}
	
	private void initRadioButton() {								//加载广告和栏目数据
		if(!isLoadChannel){
			mCommonAsyncTask.taskInitAD(mADLayout, mChid, null);
		}
		
		// A success with at least one item shows the content, stores the beans and builds the
		// pages. A success with an empty list changes nothing. EMPTY shows a message that cannot
		// be tapped. FAILED or ERROR shows a try-again text that retries when tapped.
		mCommonAsyncTask.taskInitChannel(httpUrl, new Async.TaskStatusListener<AsyncResult<ChannelBean>>() {
			@Override
			public void onResult(AsyncResult.ResultType status,
					AsyncResult<ChannelBean> result, Async.LoadedFrom fromCache) {
				if (status == AsyncResult.ResultType.SUCCESS) {
					if (result.list != null && result.list.size() > 0) {		
						// Advances only from child 0, since showNext from the last child would
						// cycle back to the loading view.
						if(mViewSwitcher.getDisplayedChild()==0)
							mViewSwitcher.showNext();	
						isLoadData = false;
						mData.addAll(result.list);
						initPager();
					}
				}else if (result.type == AsyncResult.ResultType.EMPTY) {	
					isLoadData = false;
					mProgressBar.setVisibility(GONE);
					mHelpView.setText(R.string.data_load_empty);
					new NetworkCheck(mContext);
					mHelpView.setOnClickListener(null);
				}else if (result.type == AsyncResult.ResultType.FAILED ||result.type == AsyncResult.ResultType.ERROR) {	
					isLoadData = false;
					mProgressBar.setVisibility(GONE);
					mHelpView.setText(R.string.data_load_try);
					new NetworkCheck(mContext);
					// A tap reaches onClick, which restarts the load.
					mHelpView.setOnClickListener(MenuView2.this);
				}

			}
		});

	}
	
	private void initPager() {
		try {			
			final Skip skip = new Skip(mContext);
			for (int i = 0; i < mData.size(); i++) {
				ChannelBean data = mData.get(i);
				View view = null;
				// A second-level channel gets a SingleView if its parent id is in this set or its
				// own id is in the next set. The SingleView is built from an intent carrying the
				// channel's id, title, type and type id. Every other channel gets a list page.
				if(HelpClass.isEqual("2", data.getChstep())&&HelpClass.isEqual(data.getChid1(), "16090","22626", "23231", "25011","60766")){
					Intent intent = new Intent();
					intent.putExtra("ExtraChid", data.getChid());
					intent.putExtra("ExtraTitle", data.getTitle());
					intent.putExtra("ExtraType", data.getType());
					intent.putExtra("ExtraTypeID", data.getTypeid());
					view = new SingleView(mContext, intent).getView();
				}else if(HelpClass.isEqual("2", data.getChstep())&&HelpClass.isEqual(data.getChid(), "56007","60766","69442","70791")){
					Intent intent = new Intent();
					intent.putExtra("ExtraChid", data.getChid());
					intent.putExtra("ExtraTitle", data.getTitle());
					intent.putExtra("ExtraType", data.getType());
					intent.putExtra("ExtraTypeID", data.getTypeid());
					view = new SingleView(mContext, intent).getView();
				}else{
					// For this app id, the shared area is cleared or set to area2 for the listed
					// channels before their list view is created.
					if(TsouConfig.APP_CID.equals("228")){
						if(HelpClass.isEqual(data.getChid(),"6332","6333","6334")){
							AppShareData.area = "";
						}else if(HelpClass.isEqual(data.getChid(),"6335")){
							AppShareData.area = AppShareData.area2;
						}
					}
					
					// The list intent comes from Skip, with the list's own title bar turned off.
					TsouListView home = new TsouListView(getContext(),skip.getListIntent(data).putExtra("ExtraTitleBarAble", false));
					view = home.getView();										//list视图
					// 广告栏与翻页控件联动
					if(TsouConfig.APP_CATEGORY == TsouConfig.Category.SPECIAL){
						// For the special category, the list's advert banner is tied to the
						// pager's ViewPager.
						home.getADLayout().setPager(mMenuViewPager.getViewPager());
					}
				}
				
				if(view != null) {
					mPageViews.add(view);										//内容集合
				}
					

			}
			
			mMenuViewPager.setMaxVisibableItem(4);
			mMenuViewPager.setOnPageChangedListener(new MenuViewPager2.OnPageChangedListener() {
				@Override
				public void onPageChanged(int position) {
					mPosition = position;
					ChannelBean data = mData.get(position);
					// Points the shared search target at the channel now on screen.
					StaticConstant.searchChid = data.getChid();
					StaticConstant.searchType = data.getType();
					// For these two ids, the right button is sized against a 640-wide design; a
					// 720-wide screen gives 720*64/640 = 72 by 720*40/640 = 45.
					if(data.getChid().equals("107754")||data.getChid().equals("107761")){
						mMainRightView.setBackgroundResource(R.drawable.bg_bt2);
						ViewGroup.LayoutParams lp = mMainRightView.getLayoutParams();  
						lp.width = StaticConstant.sWidth*64/640;
						lp.height = StaticConstant.sWidth*40/640;
						mMainRightView.setLayoutParams(lp);
						mMainRightView.setVisibility(VISIBLE);
						mMainRightView.setText("发布");
						mMainRightView.setTag(data);
						title = data.getTitle();
					}else{
						if(mMainRightView != null){
							// For the listed ids or needs-type channels, the tag and title are
							// still set even though the button stays hidden.
							if(HelpClass.isEqual(data.getChid(), "98046","95968","100128","113935")|| TypeConstant.NEEDS.equals(data.getType())){
								mMainRightView.setVisibility(GONE);
								mMainRightView.setText("发布");
								mMainRightView.setTag(data);
								title = data.getTitle();
							}else{
								mMainRightView.setVisibility(GONE);
							}
						}
					}
					
				}			
			});
			
			mMenuViewPager.setDataSource(mData, mPageViews);
				
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean re = false;
		// Back finishes the hosting activity when the context is an Activity. If it is not, the
		// method returns false without passing the event on.
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (getContext() instanceof Activity) {
				((Activity) getContext()).finish();
				re = true;
			}
		} else {
			re = super.dispatchKeyEvent(event);
		}
		return re;
	}

	@Override
	public void onClick(View v) {
		// Retry puts the loading state back and runs initRadioButton again. The listener is
		// removed so repeated taps do not start extra loads.
		if (v.getId() == R.id.listHelpText) {
			mHelpView.setText(R.string.data_loading);
			mProgressBar.setVisibility(VISIBLE);
			initRadioButton();
			mHelpView.setOnClickListener(null);
		}else if (v.getId() == R.id.main_right_btn) {					
			ChannelBean channel = (ChannelBean) v.getTag();
			// Blog channels open the report editor with request code 100, and needs channels open
			// the needs editor with request code 1. Other types do nothing.
			if(TypeConstant.BLOG.equals(channel.getType())){
				Intent intent = new Intent(mContext, EditBBSReport.class);
				intent.putExtra("Extra", EditBBSReport.TASK_BBSREPORT);
				intent.putExtra("ExtraChid", channel.getChid());
				intent.putExtra("ExtraTitle", title);
				startActivityForResult(intent, 100);			
			}else if(TypeConstant.NEEDS.equals(channel.getType())){
				Intent intent = new Intent(mContext, EditNeedsFbActivity.class);
				// NEEDS_SEPARATE puts the channel title into the editor heading; otherwise a fixed
				// heading is used.
				String text = TsouConfig.NEEDS_SEPARATE ? "发布" + channel.getTitle() : "发布信息";
				intent.putExtra("ExtraTitle", text);
				intent.putExtra("ExtraType", channel.getType());
				intent.putExtra("ExtraTypeID", channel.getTypeid());
				intent.putExtra("ExtraChid", channel.getChid());
				startActivityForResult(intent, 1);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for any request or result code. It finds the XListView in the current page and
		// unwraps a header adapter to reach the TsouAdapter. It then clears that adapter and
		// starts a fresh load, and any exception along the way is caught and printed.
		try {
			XListView mListView = (XListView)mPageViews.get(mPosition).findViewById(R.id.xListView);
			Adapter ada = mListView.getAdapter();
			if (ada instanceof HeaderViewListAdapter) {
				ada = ((HeaderViewListAdapter) ada).getWrappedAdapter();
			}

			TsouAdapter adapter=(TsouAdapter)ada;
			adapter.clear();
			mListView.startLoadMore();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	

}
