/*
 * Runs a search screen with three parts: saved search history from DatabaseManager, a
 * server-fetched list of suggested keywords, and two search inputs. A search from the title box
 * saves the text to history and calls start(), which picks a target list activity and builds its
 * Extra from the text and StaticConstant.searchType. onResume clears the suggestion adapter and
 * submits GrabbleHoodTask on the TaskManager. The task fetches and parses JSON into mData, then
 * posts to mHandler, which refreshes the adapter on the UI thread. History pages are added by
 * onLoadMore and reloaded from the first page when a search started with startActivityForResult
 * returns.
 */
package tsou.lib.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import luki.base.AppException;

import tsou.lib.R;
import tsou.lib.adapter.GrabbleHoodAdapter;
import tsou.lib.adapter.GrabbleHoodGridAdapter;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.NewsListBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.db.DatabaseManager;
import tsou.lib.protocol.Protocol;
import tsou.lib.task.Task;
import tsou.lib.task.TaskManager;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Utils;
import tsou.widget.MyGridView;
import tsou.widget.XListView;
import tsou.zxing.MipcaActivityCapture;

public class MainSearchActivity2 extends TsouProtocolActivity implements
		View.OnClickListener,XListView.IXListViewListener,AdapterView.OnItemClickListener {
	private Intent intent;
	private Button grabble_bt;
	private EditText grabble_e;
	private String str;// 搜索的字符
	private XListView mXListView;
	/**
	 * Reused buffer: GrabbleHoodTask clears and refills it, then mHandler passes it to
	 * mAdapter.refresh.
	 */
	private List<NewsListBean> mData = new ArrayList<NewsListBean>();
	private boolean isLoading;
	/**
	 * Message codes for mHandler: START is posted when the response is empty or "[]", and END when
	 * mData holds a new page.
	 */
	private final int NEWSLISTBEAN_DATA_START = 1000;
	private final int NEWSLISTBEAN_DATA_END = 1001;
	public Handler mHandler;
	private String httpUrl;
	private String extra;
	private TsouAdapter<NewsListBean> mAdapter;
	private MyGridView mGridView;
	private LinearLayout layout_info;
	private ScrollView scroll_info;
	private ImageButton btn_select;
	private boolean isShowSelect = false;
	private String[] itemArray = { "产品", "企业", "供求", "文章" };
	/**
	 * Indexed by channel position in addItemList, so its 13 entries line up with the first 13
	 * entries of AppShareData.channelList.
	 */
	private String[] types = { "company", "company", "news", "news", "company","company", "company", "company", "company", "news", "company", "news","news" };
	private String[] typeArray = { TypeConstant.PRODUCT, TypeConstant.COMPANY,TypeConstant.NEEDS, TypeConstant.NEWS };
	private TextView text_item;
	private ChannelBean bean;
	private String flag;
	private EditText main_search;
	private DatabaseManager mDb;
	private List<String> searchtexts;
	private ListAdapter listAdapter;
	/**
	 * Stays 0 in this class, so each history insert passes the key "0".
	 */
	private int id_2 = 0;
	/**
	 * History page counter; onLoadMore advances it and passes it to getHistory.
	 */
	private int pageIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_search2);
		// flag is read as a string extra and then again from the extras bundle under the same key;
		// the bundle also supplies the serialized ChannelBean under "bean".
		Intent intent = getIntent();
		mDb = DatabaseManager.getInstance(mContext);
		if(intent != null){
			flag = intent.getStringExtra("flag");
			Bundle extras = intent.getExtras();
			if(extras != null){
				bean = (ChannelBean) extras.getSerializable("bean");
				flag = extras.getString("flag");
			}
		}
		// 读取历史记录
		searchtexts = new ArrayList<String>();
		// History must be loaded before initView, because initView wraps searchtexts in
		// ListAdapter and attaches it only when the list is non-empty.
		getHistory(true,0);
		initView();
		
		if(!TextUtils.isEmpty(flag)){
			// With flag "1", the left title button becomes a back button that finishes this
			// activity.
			if (flag.equals("1")) {
				Button main_left_img = (Button) findViewById(R.id.main_left_img);
				main_left_img.setVisibility(View.VISIBLE);
				main_left_img.setBackgroundResource(R.drawable.button_return);
				main_left_img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
			}
		}
		Button main_right_img = (Button) findViewById(R.id.btn_group_search);
		main_right_img.setVisibility(View.VISIBLE);
		main_right_img.setBackgroundResource(R.drawable.home_scan);
		main_right_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent newIntent = new Intent(mContext,MipcaActivityCapture.class);
				newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(newIntent);	
			}
		});
		main_search = (EditText) findViewById(R.id.home_search);
		main_search.setVisibility(View.VISIBLE);
		main_search.setOnEditorActionListener(new TextView.OnEditorActionListener()  
        {  
            @Override  
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)   
            {  
                // Reacts to the IME search action or an Enter key-up. The method returns true for
                // every editor action, so all of them are consumed here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH  
                    || (event != null && event.getAction() == KeyEvent.ACTION_UP   
                      && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))  
                {  
                	if("".equals(main_search.getText().toString().trim())) {
    					Toast.makeText(mContext, "请输入内容之后再搜索", Toast.LENGTH_SHORT).show();
    					return true;
                	}
    				
    				str = main_search.getText().toString().trim();
    				// The query is saved to history before navigating; in the request-code branch
    				// of start(), onActivityResult then reloads it into the list.
    				mDb.insert(String.valueOf(id_2), str);
    				start();
                }  
                return true;  
            }  
        });  
		// text_item is bound in initView, so this listener can only be set after initView.
		// Clicking it deletes stored history, empties the in-memory list and redraws it;
		// listAdapter is null in the non-grid layout.
		text_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDb.delete(0);
				searchtexts.clear();
				if (listAdapter != null) listAdapter.notifyDataSetChanged();// 默认样式没有历史列表
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the suggestions already shown before re-fetching, so coming back to the screen
		// does not stack duplicates.
		mAdapter.clear();
		setListData();
	}
	
	public void setListData(){
		if(Utils.isConnect(mContext)){
			isLoading = true;
			// URL prefix only; GrabbleHoodTask appends mAdapter.getPageIndex() to it.
			httpUrl = mServersPort.SchKey_Cid();
			TaskManager.getInstance().submit(new GrabbleHoodTask(Task.TASK_PRIORITY_HEIGHT));
		}else{
			mToastShow.show();
		}
	}
	
	/**
	 * Appends each row's searchtext column to searchtexts without clearing it, so callers clear
	 * the list first when they want it replaced. A null or empty cursor returns early, and finally
	 * still closes any cursor. An exception stops reading but keeps the rows already added.
	 */
	public void getHistory(boolean getMore, int pageindex){
		Cursor cursor = null;
		try {
			cursor = mDb.history_select(getMore,pageindex);
			if(cursor == null || cursor.getCount() < 1) return;
				while(cursor.moveToNext()){
					String text = cursor.getString(cursor.getColumnIndex("searchtext"));
					searchtexts.add(text);
				}		
		} catch (Exception e) {
				
		} finally {
			if (cursor != null) cursor.close();
		}
		
	}

	private void initView() {
		mMainTitleView.setText("搜索");
		grabble_bt = (Button) findViewById(R.id.grabble_bt);
		grabble_bt.setOnClickListener(this);
		grabble_e = (EditText) findViewById(R.id.grabble_e);
		mXListView = (XListView) findViewById(R.id.xListView);
		boolean has_back = getIntent().getBooleanExtra("ExtraHasBack", false);
		if (has_back) {
			mMainLeftView.setVisibility(View.VISIBLE);
		} else {
			mMainLeftView.setVisibility(View.GONE);
		}
		mXListView.setPullLoadEnable(true);
		mXListView.setXListViewListener(this);
		mXListView.setDividerHeight(0);
		mGridView = (MyGridView) findViewById(R.id.mGridView);
		mGridView.setNumColumns(TsouConfig.SEARCH_GRID_SHOW_COLUMN);
		scroll_info = (ScrollView) findViewById(R.id.scroll_info);
		layout_info = (LinearLayout) findViewById(R.id.layout_info);
		btn_select = (ImageButton) findViewById(R.id.btn_select);
		text_item = (TextView) findViewById(R.id.text_item);
		// Only for APP_CID "1073" does the channel selector button become visible.
		if (HelpClass.isEqual(TsouConfig.APP_CID, "1073")) {
			btn_select.setVisibility(View.VISIBLE);
		}
		btn_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!isShowSelect) {
					scroll_info.setVisibility(View.VISIBLE);
				} else {
					scroll_info.setVisibility(View.GONE);
				}
				// Toggles the channel list panel: the first tap shows scroll_info, the next one
				// hides it.
				isShowSelect = !isShowSelect;
			}
		});
		// Type 1 puts suggestions in the grid and history in the XListView. Any other type puts
		// suggestions in the XListView and creates no ListAdapter, which is why the history code
		// checks listAdapter for null.
		if (TsouConfig.SEARCH_SHOW_TYPE == 1) {
			mAdapter = new GrabbleHoodGridAdapter(this);
			mGridView.setAdapter(mAdapter);
			mGridView.setVisibility(View.VISIBLE);
			mXListView.setVisibility(View.VISIBLE);
			mGridView.setOnItemClickListener(this);
			listAdapter = new ListAdapter(mContext,searchtexts);
			if(searchtexts != null & searchtexts.size() > 0){
				mXListView.setAdapter(listAdapter);
			}
		} else {
			mAdapter = new GrabbleHoodAdapter(this);
			mXListView.setAdapter(mAdapter);
			mGridView.setVisibility(View.GONE);
			mXListView.setVisibility(View.VISIBLE);
		}
		if(TsouConfig.SEARCH_IN_BODY_BG){
			mContainerLayout.setBackgroundResource(R.drawable.bg_inbody);
		}
	}

	/**
	 * Adds one TextView per channel in AppShareData.channelList. Tapping an entry shows its title
	 * in text_item and stores its chid and types[position] in AppShareData as the search child and
	 * type.
	 */
	private void addItemList() {
		List<ChannelBean> beanList = AppShareData.channelList;
		for (int i = 0; i < beanList.size(); i++) {
			final int position = i;
			final ChannelBean bean = beanList.get(i);
			TextView text = new TextView(mContext);
			text.setTextColor(Color.BLACK);
			text.setTextSize(18);
			final String title = bean.getTitle();
			final String child = bean.getChid();
			text.setText(title);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			p.setMargins(0, 5, 0, 5);
			p.gravity = Gravity.CENTER_HORIZONTAL;
			layout_info.addView(text, p);
			text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					text_item.setText(title);
					AppShareData.search_child = child;
					AppShareData.search_type = types[position];
				}
			});
		}
	}

	/**
	 * Rounds to the nearest pixel: 46 dp at density 2.0 gives 92 + 0.5 = 92.5, which the cast
	 * truncates to 92.
	 */
	public int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Assumes a fixed 46 dp per row instead of measuring children, and caps the height at half the
	 * screen height minus 140. Example: 10 rows at density 2.0 with divider height 0 (set in
	 * initView) give 920; with sHeight 1280 the cap is 500, so the height becomes 500.
	 */
	public void setListViewHeightBasedOnChildren(XListView listView) {
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int h = 46;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			totalHeight += Dp2Px(this.getApplicationContext(), h)
					+ listView.getDividerHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (totalHeight > StaticConstant.sHeight / 2 - 140) {
			params.height = StaticConstant.sHeight / 2 - 140;
		} else {
			params.height = totalHeight;
		}
		listView.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		// Searching from grabble_e calls start() directly and does not save the text to history.
		if (v.getId() == R.id.grabble_bt) {
			if ("".equals(grabble_e.getText().toString().trim()))
				Toast.makeText(mContext, "请输入内容之后再搜索", Toast.LENGTH_SHORT).show();
			else {
				str = grabble_e.getText().toString().trim();
				start();
			}
		}
	}

	private void start() {
		// For APP_CID "1726", an empty searchType opens TsouListActivity as a plain SEARCH;
		// otherwise SettingSearchListActivity gets the type and type id as separate extras.
		// ExtraTitle, ExtraChid and DATA are then set for both branches, and this path uses
		// startActivity, so onActivityResult is not triggered.
		if (TsouConfig.APP_CID.equals("1726")) {
			if (StaticConstant.searchType.equals("")) {
				extra = str;
				intent = new Intent(this, TsouListActivity.class);
				intent.putExtra("ExtraType", TypeConstant.SEARCH);
				intent.putExtra("Extra", extra);
			} else {
				intent = new Intent(this, SettingSearchListActivity.class);
				intent.putExtra("ExtraType", StaticConstant.searchType);
				intent.putExtra("ExtraTitle", getString(R.string.grabble));
				intent.putExtra("Extra", str);
				intent.putExtra("ExtraTypeID", StaticConstant.searchTypeId);
			}
			intent.putExtra("ExtraTitle", getString(R.string.grabble));
			intent.putExtra("ExtraChid", StaticConstant.searchChid);
			intent.putExtra("DATA", false);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, TsouListActivity.class);
			intent.putExtra("ExtraType", TypeConstant.SEARCH);
			intent.putExtra("ExtraTitle", getString(R.string.grabble));
			// Other app ids always open TsouListActivity and put the type inside Extra: text "tea"
			// with searchType "news" becomes "tea||news". Request code 1000 makes onActivityResult
			// reload history when it returns.
			if (StaticConstant.searchType.equals("")) {
				extra = str;
			} else {
				extra = str + "||" + StaticConstant.searchType;
			}
			intent.putExtra("Extra", extra);
			intent.putExtra("ExtraChid", StaticConstant.searchChid);
			intent.putExtra("DATA", false);
			startActivityForResult(intent, 1000);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Copies the tapped suggestion into both inputs without starting a search.
		grabble_e.setText(mAdapter.getList().get(position).getStr());
		main_search.setText(mAdapter.getList().get(position).getStr());
	}

	class GrabbleHoodTask extends Task {
		public GrabbleHoodTask(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {
			// Runs on a TaskManager worker, so UI updates go through mHandler. On AppException
			// only the stack trace is printed and no message is posted.
			try {
				String jsonString = Protocol.getInstance(
						MainSearchActivity2.this).getJsonData(
						httpUrl + mAdapter.getPageIndex());
				if (HelpClass.isEmpty(jsonString) || jsonString.equals("[]")) {
					mHandler.sendEmptyMessage(NEWSLISTBEAN_DATA_START);
				} else {
					Type listType = new TypeToken<ArrayList<NewsListBean>>() {
					}.getType();
					Gson gson = new Gson();
					// Each successful fetch replaces mData with the new page instead of appending
					// to it.
					mData.clear();
					mData.addAll(gson.fromJson(
							jsonString, listType));
					mHandler.sendEmptyMessage(NEWSLISTBEAN_DATA_END);
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onLoadMore() {
		// Replaces the history with just the next page, fetched with getMore false. The list
		// height is then recalculated and the load-more footer stopped.
		searchtexts.clear();
		pageIndex ++;
		getHistory(false, pageIndex);
		if (listAdapter != null) listAdapter.notifyDataSetChanged();
		setListViewHeightBasedOnChildren(mXListView);
		mXListView.stopLoadMore();
	}

	{
		// The instance initializer creates mHandler when the activity is constructed, so it exists
		// before any task can post. Both message codes clear isLoading and stop load-more, but
		// only END refreshes the adapter.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				isLoading = false;
				switch (msg.what) {
				case NEWSLISTBEAN_DATA_END:
					mAdapter.refresh(mData);
					break;
				case NEWSLISTBEAN_DATA_START:
					break;
				}
				mXListView.stopLoadMore();
			}
		};
	};

	@Override
	protected void onDestroy() {
		mData.clear();
		super.onDestroy();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads history from page 0 so a search saved before leaving shows up. pageIndex is not
		// reset here.
		searchtexts.clear();
		getHistory(true,0);
		if (listAdapter != null) listAdapter.notifyDataSetChanged();
	}

	/**
	 * Reads the activity's searchtexts field directly rather than the list passed to the
	 * constructor, and shows at most 50 rows.
	 */
	public class ListAdapter extends BaseAdapter {
	        private LayoutInflater inflater;
	        public ListAdapter(Context context, List<String> list) {
		           inflater = LayoutInflater.from(context);
	        }
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
	                HolderView holderView;
	                if (convertView == null) {
	                	holderView = new HolderView();
	                	convertView = View.inflate(mContext, R.layout.main_search2_item, null);
	                	holderView.tvView1 = (TextView) convertView.findViewById(R.id.text_title);
	                	convertView.setTag(holderView);
	                } else {
	                	holderView = (HolderView) convertView.getTag();
	                }
	                holderView.tvView1.setText(searchtexts.get(position));
	                // The click listener is set again on each bind so a recycled row uses its
	                // current position. Tapping a row fills main_search but does not start a
	                // search.
	                convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							main_search.setText(searchtexts.get(position));
						}
					});
				return convertView;
			}
			@Override
			public int getCount() {
				return searchtexts.size() < 50 ? searchtexts.size() : 50;
			}
			@Override
			public Object getItem(int position) {
				return position;
			}
			@Override
			public long getItemId(int position) {
				return position;
			}
	    }
	class HolderView {
		TextView tvView1;
	}
}
