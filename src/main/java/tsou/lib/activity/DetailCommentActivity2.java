/*
 * Shows the comments attached to one item, identified by the intent extras ExtraChid and
 * ExtraType, in a pull-to-load list. It also lets a logged-in user post a comment, prefill a reply
 * by tapping someone else's comment, and delete a comment by long-pressing it. Network calls run
 * as TaskManager tasks (CollectListTask, Fav_DelTask), which fill the shared fields list,
 * deleteCode and item and then post a message to mHandler. mHandler updates the adapter on the UI
 * thread and closes the loading dialog. httpUrl is also shared, so it must be set right before
 * each task is submitted, because the task reads it only when it runs.
 */
package tsou.lib.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import luki.base.AppException;

import org.json.JSONArray;
import org.json.JSONObject;

import tsou.lib.R;
import tsou.lib.adapter.DetailCommentsAdapter;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.MyCommentsBean;
import tsou.lib.common.Async;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.task.Task;
import tsou.lib.task.TaskManager;
import tsou.lib.util.MyDialog;
import tsou.lib.util.Skip;
import tsou.lib.util.Utils;
import tsou.widget.XListView;

public class DetailCommentActivity2 extends TsouProtocolActivity implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener {
	/**
	 * 列表数据发生改变
	 */
	public static final int NEWSLISTBEAN_DATA_END = 1001;
	/**
	 * 数据删除
	 */
	public static final int DELETE_DATA_END = 1003;
	
	/**
	 * Posted after a successful comment so the adapter is emptied before the list is reloaded.
	 */
	public static final int DATA_CLEAR = 1004;
	
	private XListView mXListView;
	boolean isRefresh = true;
	boolean isFirstRun = true;
	private Button mSendView;
	private EditText mCommentsEditText; // 评论内容
	private LinearLayout mCommentLayout;
	private String mType;
	private String mChid;
	private String content; // 评论内容
	private String beanTitle;
	/**
	 * Raw response of the delete request: "1" removes the row locally, while null or "0" shows an
	 * error toast.
	 */
	private String deleteCode;
	private String httpUrl;
	/**
	 * 1 shows the comment input bar and 0 hides it; any other value leaves the layout's own
	 * visibility.
	 */
	private int isShowKb;
	private DetailCommentsAdapter mAdapter = null;
	private List<MyCommentsBean> list = new ArrayList<MyCommentsBean>();
	/**
	 * Adapter index of the pending delete, where -100 is the sentinel for no delete started.
	 */
	private int item = -100;
	/**
	 * True while a list request is in flight; the handler clears it on any message, so onLoadMore
	 * cannot stack a second request.
	 */
	private boolean ifFinish = false;
	/**
	 * When true, CollectListTask requests httpUrl without appending a page index; the handler
	 * resets it after the list refresh.
	 */
	public static boolean isSend = false;
	private Bitmap bitmap;  
    private List<Bitmap> bmpList;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_comment);
		// initView must run first because it reads mChid and mType from the intent, and
		// setListData builds the URL from them.
		initView();
		setListData();
	}

	// 获取评论列表
	public void setListData() {
		// When offline nothing happens: no dialog is shown and ifFinish keeps its value.
		if (Utils.isConnect(mContext)) {
			Utils.onCreateDialog(this);
			// Base list URL; CollectListTask appends the adapter's page index to it unless isSend
			// is set.
			httpUrl = mServersPort.List("comment",mChid,"1",mType);
			ifFinish = true;
			TaskManager.getInstance().submit(new CollectListTask(Task.TASK_PRIORITY_HEIGHT));
		}
	}

	private void parseJson(String jsonStr) {
		// A fresh list is built each time and handed to mAdapter.refresh by the handler.
		list = new ArrayList<MyCommentsBean>();
		// A missing key throws and is caught below, so the list keeps the beans parsed before the
		// bad element, and the caller still posts NEWSLISTBEAN_DATA_END.
		try {
			JSONArray array = new JSONArray(jsonStr);
			for (int i = 0; i < array.length(); i++) {
				MyCommentsBean bean = new MyCommentsBean();
				JSONObject object = array.getJSONObject(i);
				bean.setChid(object.getString("cid"));
				bean.setContent(object.getString("content"));
				bean.setId(object.getString("id"));
				bean.setLinkid(object.getString("linkid"));
				bean.setRegtime(object.getString("regtime"));
				bean.setTitle(object.getString("title"));
				bean.setType(object.getString("type"));
				bean.setUid(object.getString("uid"));
				JSONObject userObj = object.getJSONObject("user");
				// A blank realname becomes uid plus "游客", so uid "42" gives "42游客"; the item click
				// handler checks for that suffix to reply by uid.
				if(TextUtils.isEmpty(userObj.getString("realname"))){
					bean.setRealname(object.getString("uid")+"游客");
				}else{
					bean.setRealname(userObj.getString("realname"));
				}
				
				// 提取图片
				getBmpList(bean);
				
				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getBmpList(MyCommentsBean bean) {
		String uid = bean.getUid();
		Bitmap bmp = getUserLogo(uid);
		bean.setUserlogo(bmp);
	}
	
	@SuppressLint("NewApi")
	private Bitmap getUserLogo(String uid) {
		// Reset first so that a failed fetch or decode returns null instead of the previous user's
		// avatar.
		bitmap = null;
		String url_head = NetworkConstant.sPortServe()+"User_Logo?id=";
		// The response is treated as Base64 image bytes; bad Base64 is swallowed, and undecodable
		// bytes make decodeByteArray return null.
		String loadImg = Protocol.getInstance(mContext).getHttpGet(url_head+uid);
		if (loadImg != null) {
			if (!loadImg.equals("")) {
				try {
					byte[] bs = Base64.decode(loadImg, Base64.DEFAULT);
					bitmap = BitmapFactory.decodeByteArray(bs, 0, bs.length);
				} catch (Exception e) {

				}
			}
		}
		return bitmap;
	}

	@SuppressLint("NewApi")
	private void initView() {
		mMainLeftView.setVisibility(View.VISIBLE);
		mMainTitleView.setText("评论列表");
		isShowKb = getIntent().getIntExtra("isShowKb",0);
		beanTitle = getIntent().getStringExtra("beanTitle");
		mType = getIntent().getStringExtra("ExtraType");
		mChid = getIntent().getStringExtra("ExtraChid");

		mSendView = (Button) findViewById(R.id.btn_send);
		mSendView.setOnClickListener(this);
		mCommentsEditText = (EditText) findViewById(R.id.et_comments);

		mCommentLayout = (LinearLayout)findViewById(R.id.content_comment_layout);
		if(isShowKb == 1){
			mCommentLayout.setVisibility(View.VISIBLE);
		}else if (isShowKb == 0){
			mCommentLayout.setVisibility(View.GONE);
		}
		
		mXListView = (XListView) findViewById(R.id.xListView);
		mXListView.setOnItemLongClickListener(this);
		// Pulling up at the end of the list calls onLoadMore.
		mXListView.setPullLoadEnable(true);
		mXListView.setXListViewListener(this);
		mAdapter = new DetailCommentsAdapter(mContext);
		mXListView.setAdapter(mAdapter);
		
		// This listener handles taps on the list; it is not logged-in users who get sent to the
		// login screen.
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				if (!isUserLogin()) {
					Intent intent = new Intent();
					intent.setClass(mContext, LoadOrRegister.class);
					intent.putExtra("Extra", LoadOrRegister.TASK_FINISH);
					startActivity(intent);
				} else {
					XListView listView = (XListView) parent;
					int headerCount = listView.getHeaderViewsCount();
					// position counts header rows, so with one header, position 3 maps to adapter
					// item 2.
					int pos = position - headerCount;

					if (pos < 0
							|| pos >= mAdapter.getCount()) {// 列表头、列表尾不是评论
						Log.v(TAG, "Invalid position:" + position
								+ " headerCount:" + headerCount);
						return;
					}
					MyCommentsBean bean = mAdapter.getItem(pos);
					// uid is concatenated with "" so it is compared to userId as a string; users
					// cannot reply to their own comments.
					if (AppShareData.userId.equals(bean.getUid()
							+ "")) {
						String tag = "dialog";
						DialogFragment mFragment = MyDialog.newInstance("提示！",
								"对不起，不能回复自己");
						mFragment.show(getFragmentManager(), tag);
					} else {
						mCommentLayout.setVisibility(View.VISIBLE);
						// Guest names built in parseJson contain 游客, so the reply addresses the
						// uid instead.
						if(bean.getRealname().contains("游客")){
							mCommentsEditText.setText("@" + bean.getUid());
						}else{
							mCommentsEditText.setText("@" + bean.getRealname());
						}
					}
				}
			}
		});
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the detail screen of the item the comment belongs to, using its linkid and type.
		MyCommentsBean bean = mAdapter.getList().get(position);
		String type = mAdapter.getList().get(position).getType();
		String linkId = bean.getLinkid();
		skip(linkId, type,"",bean,bean.getUid());
	}

	/**
	 * The mChid and mType parameters shadow the fields of the same name; a type matching no branch
	 * does nothing.
	 */
	private void skip(String mChid,String mType,String mTypeID,TsouBean bean,String uid){
		Skip skip = new Skip(mContext);
		if(TypeConstant.NEWS.equals(mType)){
			skip.skipToNewsContentActivity(mChid, mType, mTypeID, "", bean);
		}else if(TypeConstant.NEEDS.equals(mType)){
			skip.skipToNeedsContentActivity(mChid, mType, mTypeID, "", bean,null,uid);
		}else if(TypeConstant.COMPANY.equals(mType)){
			skip.skipToCompanyContentActivity(mChid, mType, mTypeID, "", bean,null);
		}else if(TypeConstant.PRODUCT.equals(mType)){
			skip.skipToProductContentActivity(mChid, mType, mTypeID, "", bean,null);
		}else if(TypeConstant.GROUP.equals(mType)){
			skip.skipToGroupContentActivity(mChid, mType, mTypeID, "", bean,null);
		}else if(TypeConstant.SHOW.equals(mType)){
			skip.skipToShowContentActivity(mChid, mType, mTypeID, "", bean,null);
		}else if(TypeConstant.IMAGE.equals(mType)){
			skip.skipToImageContentActivity(mChid, mType, mTypeID, "", bean,null);
		}else if(TypeConstant.BLOG.equals(mType)){
			skip.skipToBlogContentActivity(mChid, mType, mTypeID, "",  bean,null);
		}
		
	}
	
	
	@Override
	public void onLoadMore() {
		// Ignored while a list request is still running.
		if (!ifFinish) {
			setListData();
		}
	}

	/**
	 * 列表长按<br>
	 * 删除
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int pos, long id) {
		// Subtracts header rows; header or footer presses return false so the event is not
		// consumed.
		final int position = pos - mXListView.getHeaderViewsCount();// 去掉列表头
		if (position < 0 || position >= mAdapter.getCount()) {
			return false;
		}
		if (!isUserLogin()) {
			// A logged-out user is sent to login instead of seeing the delete dialog.
			Intent intent = new Intent(mContext, LoadOrRegister.class)
					.putExtra("ExtraHasBack", true);
			startActivityForResult(intent, 0);
		} else {

			AlertDialog.Builder b = new AlertDialog.Builder(this)
					// 删除标题
					.setTitle("删除").setMessage("是否删除当前数据？");
			// 删除按钮
			b.setPositiveButton("删除", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					if (Utils.isConnect(mContext)) {
						// The id is read when the user confirms, using the position captured at
						// long-press time.
						String id = mAdapter.getList().get(position).getId();
						// Fav_DelTask reads the delete URL from the shared httpUrl when it runs.
						httpUrl = mServersPort.DisAll_Del(id,""); 
						TaskManager.getInstance().submit(
								new Fav_DelTask(Task.TASK_PRIORITY_HEIGHT,
										position));
					} else {
						mToastShow.show();
					}
					dialog.cancel();
				}
			})
					.setNeutralButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.cancel();
								}
							}).show();
		}

		return true;
	}

	/**
	 * 处理结果
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message, including 0 from network errors, re-enables loading.
			ifFinish = false;
			switch (msg.what) {
			case NEWSLISTBEAN_DATA_END:
				// The list was built by parseJson on the worker thread and is handed to the
				// adapter here on the UI thread.
				mAdapter.refresh(list);
				isSend = false;
				break;
			case DELETE_DATA_END:
				if (deleteCode == null || deleteCode.equals("0")) {
					mToastShow.show(R.string.delete_error);
				} else if (deleteCode.equals("1")) {
					// The row is removed locally only when the server answered "1"; other non-null
					// codes besides "0" change nothing.
					if (item != -100) {
						List<MyCommentsBean> list = mAdapter.getList();
						list.remove(item);
						mAdapter.notifyDataSetChanged();
					}
				}
				break;
			// Sent when the response is null, empty or "[]".
			case 1000:// 没有数据
				mToastShow.show(R.string.not_data);
				break;
			case DATA_CLEAR:
				mAdapter.clear();
				break;
			default:
				break;
			}
			// Runs after every message, so the dialog and the load-more footer always close.
			Utils.onfinishDialog();
			mXListView.stopLoadMore();
		}
	};
	
	private AsyncTask<Void, Object, Boolean> task;
	/**
	 * 获取数据<br>
	 * 评论列表
	 */
	class CollectListTask extends Task {
		public CollectListTask(int priority) {
			super(priority);
		}
		protected void doTask() {
			try {
				String newsListString;
				// After a post, httpUrl is fetched as it is; otherwise the current page index from
				// the adapter is appended to it.
				if(isSend){
					newsListString = mProtocol.getJsonData(httpUrl);
				}else{
					newsListString = mProtocol.getJsonData(httpUrl+mAdapter.getPageIndex());
				}
				if (newsListString != null && !newsListString.equals("")&& !newsListString.equals("[]")) {
					parseJson(newsListString); // 解析数据
					mHandler.sendEmptyMessage(NEWSLISTBEAN_DATA_END);
				} else {
					mHandler.sendEmptyMessage(1000);
				}
			} catch (AppException e) {
				e.printStackTrace();
				// 0 matches no case, so only the handler's shared cleanup runs.
				mHandler.sendEmptyMessage(0);// 网络错误：关闭加载框，可再加载
			}
		}
	}

	class Fav_DelTask extends Task {
		public Fav_DelTask(int priority, int position) {
			super(priority);
			// item is set when the task is constructed, before doTask runs.
			item = position;
		}

		@Override
		protected void doTask() {
			try {
				deleteCode = mProtocol.getJsonData(httpUrl);
				mHandler.sendEmptyMessage(DELETE_DATA_END);
			} catch (AppException e) {
				e.printStackTrace();
				// A failed request is treated like "0" and shows the delete error.
				deleteCode = null;
				mHandler.sendEmptyMessage(DELETE_DATA_END);
			}
		}
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.main_left_img) {
			finish();
		} else if (v.getId() == R.id.btn_send) {
			// 评论
			comment();

		}
	}

	@SuppressLint("NewApi")
	private boolean checkInformation() {
		boolean bl;
		// 检查评论信息框是否为空
		if (mCommentsEditText.getText().toString().trim().equals("")) {
			mCommentsEditText.requestFocus();
			mCommentsEditText.setFocusable(true);
			String tag = "dialog";
			DialogFragment mFragment = MyDialog.newInstance("提示！",
					getString(R.string.text_no_comment_notice));
			mFragment.show(getFragmentManager(), tag);
			bl = false;
		} else if (mCommentsEditText.getText().toString().length() > 200) {
			mCommentsEditText.requestFocus();
			mCommentsEditText.setFocusable(true);
			String tag = "dialog";
			DialogFragment mFragment = MyDialog.newInstance("提示！", "评论长度不得多于200字");
			mFragment.show(getFragmentManager(), tag);
			bl = false;
		} else {
			bl = true;
		}
		return bl;
	}

	/**
	 * 评论
	 */
	private void comment() {
		if (!isUserLogin()) {
			Intent intent = new Intent();
			intent.setClass(mContext, LoadOrRegister.class);
			intent.putExtra("Extra", LoadOrRegister.TASK_FINISH);
			intent.putExtra("ExtraHasBack", true);
			startActivity(intent);
		} else {
			// --------评论↓
			content = mCommentsEditText.getText().toString().trim();
			if (checkInformation()) {
				// 发送网络
				mCommonAsyncTask.taskSendReport(mChid, mType, beanTitle,
						content, null,
				// 监听
						new Async.TaskStatusListener<AsyncResult<Integer>>() {
							public void onResult(AsyncResult.ResultType status,
									AsyncResult<Integer> t,
									Async.LoadedFrom loadedFrom) {
								// 成功
								if (status == AsyncResult.ResultType.SUCCESS) {
									mCommentsEditText.setText("");
									mCommentsEditText.clearFocus();
									// DATA_CLEAR is queued before the reload task even starts, so
									// the adapter is emptied before the new list arrives.
									mHandler.sendEmptyMessage(DATA_CLEAR);
									// Makes the reload fetch the unpaged URL; the handler clears
									// the flag after refreshing.
									isSend = true;
									setListData();
								}
							}
						});
			}
		}
	}
}
