/*
 * Shows the comments on one item, lets a signed-in user post a comment with an optional 0–5 star
 * score, reply by prefilling an @mention, and delete a comment with a long press. List loads and
 * deletes run as TaskManager tasks on a worker thread and report back through message codes to
 * mHandler, which updates the adapter on the main thread and always closes the progress dialog.
 * Several fields are shared across these paths: httpUrl holds whichever list or delete URL was
 * built last, list carries parsed rows from the task to the handler, ifFinish blocks a second load
 * until the handler runs, and isSend marks the reload that follows a post. Posting takes one of
 * two routes depending on the "nowchid" extra, and both clear the adapter and reload on success.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.task.Task;
import tsou.lib.task.TaskManager;
import tsou.lib.util.MyDialog;
import tsou.lib.util.Skip;
import tsou.lib.util.Utils;
import tsou.widget.XListView;

/**
 * Pull-up loading on the XListView calls onLoadMore, and long presses come to onItemLongClick; row
 * taps go to the anonymous listener installed in initView.
 */
public class DetailCommentActivityScore extends TsouProtocolActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		View.OnClickListener {

	/**
	 * Codes handled by mHandler; besides these, 1000 means an empty response and 0 a network
	 * failure.
	 */
	public static final int NEWSLISTBEAN_DATA_END = 1001;
	public static final int DELETE_DATA_END = 1003;
	public static final int DATA_CLEAR = 1004;
	private String mExtra;
	/**
	 * 1 shows the comment input bar, 0 hides it, and any other value leaves the layout's own
	 * visibility.
	 */
	private int isShowKb;
	private String beanTitle;
	private Button mSendView;
	private EditText mCommentsEditText;
	private LinearLayout mCommentLayout;
	private XListView mXListView;
	private DetailCommentsAdapter mAdapter = null;
	private String mChid, mType;
	private String httpUrl;
	/**
	 * Replaced wholesale by parseJson on the task thread, then handed to the adapter by the
	 * handler.
	 */
	private List<MyCommentsBean> list = new ArrayList<MyCommentsBean>();
	private List<Bitmap> bmpList;
	private Bitmap bitmap;
	private String content;
	/**
	 * Static, so shared by every instance; true after a successful post so the next load fetches
	 * httpUrl without a page index, and reset by the handler once the list is refreshed.
	 */
	public static boolean isSend = false;
	private String deleteCode;
	/**
	 * -100 means no delete position is pending; the Fav_DelTask constructor sets it.
	 */
	private int item = -100;
	/**
	 * String score "0" to "5" sent with a post; stays "5" if no star is tapped.
	 */
	private String mScore="5";
	/**
	 * True while a list request is in flight; the handler clears it on any message, so onLoadMore
	 * cannot start overlapping loads.
	 */
	private boolean ifFinish = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mExtra = getIntent().getStringExtra("Extra");
		setContentView(R.layout.detail_comment_new);
		// The caller must supply "nowchid": a missing extra gives null and equals throws; the same
		// value later picks the upload route in comment().
		if (getIntent().getStringExtra("nowchid").equals("101127")) {
			findViewById(R.id.star_line).setVisibility(View.VISIBLE);
			findViewById(R.id.comment_ll).setVisibility(View.VISIBLE);
		}
		// Must run before setListData, which reads mChid and mType set here and feeds mAdapter
		// created here.
		initView();
		setListData();
	}

	public void setListData() {
		// With no connection nothing happens: no dialog, no request, and ifFinish stays as it was.
		if (Utils.isConnect(mContext)) {
			Utils.onCreateDialog(this);
			httpUrl = mServersPort.List("comment", mChid, "1", mType);
			ifFinish = true;
			TaskManager.getInstance().submit(new CollectListTask(Task.TASK_PRIORITY_HEIGHT));

		}
	}

	/**
	 * Runs on the task thread. Any exception, such as a missing key, stops parsing and leaves list
	 * holding only the rows read before it.
	 */
	private void parseJson(String jsonStr) {
		list = new ArrayList<MyCommentsBean>();
		MyCommentsBean bean = null;
		try {
			JSONArray array = new JSONArray(jsonStr);
			for (int i = 0; i < array.length(); i++) {
				bean = new MyCommentsBean();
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
				// A user with an empty real name is shown as uid plus "游客", e.g. uid 42 becomes
				// "42游客"; the reply handler relies on that suffix.
				if (TextUtils.isEmpty(userObj.getString("realname"))) {
					bean.setRealname(object.getString("uid")+"游客");
				} else {
					bean.setRealname(userObj.getString("realname"));
				}
				// Makes one blocking logo request per comment, so a page of N comments costs N
				// extra requests on the task thread.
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
		bitmap = null;
		String url_head = NetworkConstant.sPortServe() + "User_Logo?id=";
		String loadImg = Protocol.getInstance(mContext).getHttpGet(
				url_head + uid);
		if (loadImg != null) {
			try {
				if (loadImg.equals("")) {
				} else {
					byte[] bs = Base64.decode(loadImg, Base64.DEFAULT);
					bitmap = BitmapFactory.decodeByteArray(bs, 0, bs.length);
				}
			} catch (Exception e) {
			}
		} else {
		}
		return bitmap;
	}

	@SuppressLint("NewApi")
	private void initView() {
		mMainLeftView.setVisibility(View.VISIBLE);
		mMainTitleView.setText("评论列表");

		isShowKb = getIntent().getIntExtra("isShowKb", 0);
		beanTitle = getIntent().getStringExtra("beanTitle");
		mType = getIntent().getStringExtra("ExtraType");
		mChid = getIntent().getStringExtra("ExtraChid");

		mSendView = (Button) findViewById(R.id.btn_send);
		mSendView.setOnClickListener(this);

		mCommentsEditText = (EditText) findViewById(R.id.et_comments);

		mCommentLayout = (LinearLayout) findViewById(R.id.content_comment_layout);
		// Decides whether the input bar starts visible; replying to a comment also shows it later.
		if (isShowKb == 1) {
			mCommentLayout.setVisibility(View.VISIBLE);
		} else if (isShowKb == 0) {
			mCommentLayout.setVisibility(View.GONE);
		}

		mXListView = (XListView) findViewById(R.id.xListView);
		mXListView.setOnItemLongClickListener(this);
		mXListView.setPullLoadEnable(true);
		mXListView.setXListViewListener(this);
		mAdapter = new DetailCommentsAdapter(mContext);
		mXListView.setAdapter(mAdapter);
		// position counts header views, e.g. position 3 with one header is row 2; headers and the
		// footer fall outside the adapter range and are ignored.
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!isUserLogin()) {
					Intent intent = new Intent();
					intent.setClass(mContext, LoadOrRegister.class);
					intent.putExtra("Extra",
							LoadOrRegister.TASK_FINISH);
					startActivity(intent);
				} else {
					XListView listView = (XListView) parent;

					int headerCount = listView.getHeaderViewsCount();
					int pos = position - headerCount;
					if (pos < 0 || pos >= mAdapter.getCount()) {// 列表头、列表尾不是评论
						Log.v(TAG, "Invalid position:" + position
								+ " headerCount:" + headerCount);
						return;
					}
					final MyCommentsBean bean = mAdapter.getItem(pos);

					// Replying to one's own comment is refused with a dialog instead of opening
					// the input bar.
					if (AppShareData.userId.equals(bean.getUid() + "")) {
						String tag = "dialog";
						DialogFragment myFragment = MyDialog.newInstance("提示！",
								"对不起，不能回复自己");
						myFragment.show(getFragmentManager(), tag);

					} else {
						mCommentLayout.setVisibility(View.VISIBLE);
						
						// Guest names built in parseJson end in "游客", so the mention uses the uid
						// rather than that generated name.
						if(bean.getRealname().contains("游客")){
							mCommentsEditText.setText("@"+
									bean.getUid());
						}else{
							mCommentsEditText.setText("@"+
									bean.getRealname());
						}
							
					}

				}
			}
		});
		// 评分
		if (mExtra.equals("Score")) {
			TextView star0 = (TextView) findViewById(R.id.star0);
			// Slots 0 and 1 both hold star1 so that slots 1–5 match score values 1–5; the
			// listeners never use slot 0.
			final ImageView star[] = { (ImageView) findViewById(R.id.star1),
					(ImageView) findViewById(R.id.star1),
					(ImageView) findViewById(R.id.star2),
					(ImageView) findViewById(R.id.star3),
					(ImageView) findViewById(R.id.star4),
					(ImageView) findViewById(R.id.star5) };
			// Registering even an empty listener makes the view clickable, so taps on this area
			// are absorbed rather than passed to views beneath it.
			findViewById(R.id.comment_ll)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});

			// The zero option empties all five stars and sets the score to "0".
			star0.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					star[1].setImageResource(R.drawable.star_empty);
					star[2].setImageResource(R.drawable.star_empty);
					star[3].setImageResource(R.drawable.star_empty);
					star[4].setImageResource(R.drawable.star_empty);
					star[5].setImageResource(R.drawable.star_empty);
					mScore="0";
				}
			});
			// star1

			star[1].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					star[1].setImageResource(R.drawable.star_full);
					star[2].setImageResource(R.drawable.star_empty);
					star[3].setImageResource(R.drawable.star_empty);
					star[4].setImageResource(R.drawable.star_empty);
					star[5].setImageResource(R.drawable.star_empty);
					mScore="1";
				}
			});
			// star2

			star[2].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					star[1].setImageResource(R.drawable.star_full);
					star[2].setImageResource(R.drawable.star_full);
					star[3].setImageResource(R.drawable.star_empty);
					star[4].setImageResource(R.drawable.star_empty);
					star[5].setImageResource(R.drawable.star_empty);
					mScore="2";
				}
			});
			// star3

			star[3].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					star[1].setImageResource(R.drawable.star_full);
					star[2].setImageResource(R.drawable.star_full);
					star[3].setImageResource(R.drawable.star_full);
					star[4].setImageResource(R.drawable.star_empty);
					star[5].setImageResource(R.drawable.star_empty);
					mScore="3";
				}
			});
			// star4

			star[4].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					star[1].setImageResource(R.drawable.star_full);
					star[2].setImageResource(R.drawable.star_full);
					star[3].setImageResource(R.drawable.star_full);
					star[4].setImageResource(R.drawable.star_full);
					star[5].setImageResource(R.drawable.star_empty);
					mScore="4";
				}
			});
			// star5

			star[5].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					star[1].setImageResource(R.drawable.star_full);
					star[2].setImageResource(R.drawable.star_full);
					star[3].setImageResource(R.drawable.star_full);
					star[4].setImageResource(R.drawable.star_full);
					star[5].setImageResource(R.drawable.star_full);
					mScore="5";
				}
			});
		}
	}

	/**
	 * Opens the content screen of the commented item, using the row's linkid as the id and its
	 * type to choose the screen.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MyCommentsBean bean = mAdapter.getList().get(position);

		String type = mAdapter.getList().get(position).getType();
		String linkId = bean.getLinkid();
		String uid = bean.getUid();
		skip(linkId, type, "", bean, uid);
	}

	/**
	 * The first argument receives the comment's linkid and shadows the field of the same name; a
	 * type that matches no constant opens nothing.
	 */
	private void skip(String mChid, String mType, String mTypeID, TsouBean bean,
			String uid) {
		Skip skip = new Skip(mContext);
		if (TypeConstant.NEWS.equals(mType)) {
			skip.skipToNewsContentActivity(mChid, mType, mTypeID, "", bean);
		} else if (TypeConstant.NEEDS.equals(mType)) {
			skip.skipToNeedsContentActivity(mChid, mType, mTypeID, "", bean,
					null, uid);

		} else if (TypeConstant.COMPANY.equals(mType)) {
			skip.skipToCompanyContentActivity(mChid, mType, mTypeID, "", bean,
					null);
		} else if (TypeConstant.PRODUCT.equals(mType)) {
			skip.skipToProductContentActivity(mChid, mType, mTypeID, "", bean,
					null);
		} else if (TypeConstant.GROUP.equals(mType)) {
			skip.skipToGroupContentActivity(mChid, mType, mTypeID, "", bean,
					null);
		} else if (TypeConstant.SHOW.equals(mType)) {
			skip.skipToShowContentActivity(mChid, mType, mTypeID, "", bean,
					null);
		} else if (TypeConstant.IMAGE.equals(mType)) {
			skip.skipToImageContentActivity(mChid, mType, mTypeID, "", bean,
					null);
		} else if (TypeConstant.BLOG.equals(mType)) {
			skip.skipToBlogContentActivity(mChid, mType, mTypeID, "", bean,
					null);
		}
	}

	@Override
	public void onLoadMore() {
		// Ignored while a request is in flight, since ifFinish stays true until mHandler handles
		// the reply.
		if(!ifFinish){
			setListData();
		}else{
			
		}
	}
	
	


	class CollectListTask extends Task {
		public CollectListTask(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {
			try {
				String newsListString = null;
				// After a post the bare list URL is fetched; otherwise the adapter's page index is
				// appended to it.
				if (isSend) {
					newsListString = mProtocol.getJsonData(httpUrl);
				} else {
					newsListString = mProtocol.getJsonData(httpUrl
							+ mAdapter.getPageIndex());
				}
				// null, empty or "[]" all count as no data and lead to the "not data" toast.
				if (newsListString == null || newsListString.equals("")
						|| newsListString.equals("[]")) {
					mHandler.sendEmptyMessage(1000);
				} else {
					parseJson(newsListString);
					mHandler.sendEmptyMessage(NEWSLISTBEAN_DATA_END);
				}
			} catch (AppException e) {
				e.printStackTrace();
				// Code 0 hits the handler's default branch, which only closes the dialog and
				// footer and clears ifFinish.
				mHandler.sendEmptyMessage(0);// 网络错误：关闭加载框，可再加载
			}

		}
	}

	

	@Override
	public void onClick(View v) {
		// The back image finishes the screen and the send button starts posting.
		if (v.getId() == R.id.main_left_img) {
			finish();
		} else if (v.getId() == R.id.btn_send) {
			comment();
		}
	}
	@SuppressLint("NewApi")
	private boolean checkInformation() {
		boolean isAvailable = true;
		if (mCommentsEditText.getText().toString().trim().equals("")) {
			isAvailable = false;
			mCommentsEditText.requestFocus();
			mCommentsEditText.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！",
					getString(R.string.text_no_comment_notice));
			myFragment.show(getFragmentManager(), tag);

		} else if (mCommentsEditText.getText().toString().length() > 200) {
			isAvailable = false;
			mCommentsEditText.requestFocus();
			mCommentsEditText.setFocusable(true);
			String tag = "dialog";
			DialogFragment myFragment = MyDialog.newInstance("提示！", "评论长度不得多于200字");
			myFragment.show(getFragmentManager(), tag);
		}
		return isAvailable;
	}

	private void comment() {
		// Signed-out users are sent to the login screen, and the text stays in the field.
		if (!isUserLogin()) {
			Intent intent = new Intent();
			intent.setClass(mContext, LoadOrRegister.class);
			intent.putExtra("Extra", LoadOrRegister.TASK_FINISH);
			intent.putExtra("ExtraHasBack", true);
			startActivity(intent);
		} else {
			// Captured before validation and read later by CommentUpload on its background thread;
			// clearing the field afterwards does not change this copy.
			content = mCommentsEditText.getText().toString().trim();
			 
			if (checkInformation()) {
				if (getIntent().getStringExtra("nowchid").equals("101127")) {
					// The field is cleared right after starting the upload, before its result is
					// known.
					new CommentUpload().execute();
					mCommentsEditText.setText("");
					mCommentsEditText.clearFocus();
				} else {
					// Sends the score variant with mScore as the last argument; on success the
					// adapter is cleared through DATA_CLEAR before reloading, so the refresh
					// replaces the old rows.
					mCommonAsyncTask
							.taskSendReport_Score(
									mChid,
									mType,
									beanTitle,
									content,
									null,
									new Async.TaskStatusListener<AsyncResult<Integer>>() {
										@Override
										public void onResult(
												AsyncResult.ResultType status,
												AsyncResult<Integer> t,
												Async.LoadedFrom loadedFrom) {
											if (status == AsyncResult.ResultType.SUCCESS) {
												mCommentsEditText.setText("");
												mCommentsEditText.clearFocus();
												mHandler.sendEmptyMessage(DATA_CLEAR);
												isSend = true;
												setListData();
											}
										}
									}, mScore);
				}	
			}
		}
	}
	/**
	 * The constructor writes the outer item field, so only the most recently submitted delete
	 * position is remembered; doTask reads the delete URL that the dialog stored in httpUrl.
	 */
	class Fav_DelTask extends Task {
		public Fav_DelTask(int priority, int posi) {
			super(priority);
			item = posi;
		}

		@Override
		protected void doTask() {
			try {
				deleteCode = mProtocol.getJsonData(httpUrl);
				mHandler.sendEmptyMessage(DELETE_DATA_END);
			} catch (AppException e) {
				e.printStackTrace();
				// null marks a failed request, which the handler reports as a delete error.
				deleteCode = null;
				mHandler.sendEmptyMessage(DELETE_DATA_END);
			}

		}
	}

	/**
	 * Created on the main thread with the activity, so every case below runs there and may touch
	 * views.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any message, errors included, allows the next load.
			ifFinish = false;
			switch (msg.what) {
			case 1000:
				mToastShow.show(R.string.not_data);
				break;
			case NEWSLISTBEAN_DATA_END:
					mAdapter.refresh(list);
					isSend = false;
					break;

			case DELETE_DATA_END:
				// "1" removes the row locally without reloading; any other value is ignored
				// silently.
				if (deleteCode == null || deleteCode.equals("0")) {
					mToastShow.show(R.string.delete_error);
				} else if (deleteCode.equals("1")) {
					if (item != -100) {
						mAdapter.getList().remove(item);
						mAdapter.notifyDataSetChanged();
					}
				}

				break;
			case DATA_CLEAR:
				mAdapter.clear();
				break;
			default:
				break;
			}
			// Every message closes the progress dialog and the footer spinner, whatever the
			// outcome.
			Utils.onfinishDialog();
			mXListView.stopLoadMore();
		}
	};
	/**
	 * Written by CommentUpload on its background thread and read in onPostExecute; only "1" counts
	 * as success.
	 */
	String ReturnType="0";
	public class CommentUpload extends AsyncTask<Void, Void, Void> {
		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(Void... arg0) {
			// Reset first so a "1" from an earlier upload cannot make a failed one look
			// successful.
			ReturnType = "0";
			try {
				// Builds the request with the title and content URL-encoded as UTF-8, plus the
				// user id, app id and current score.
				String newsListString2 = Protocol
							.getInstance(mContext)
							.getJsonData(
									"http://appserver.example/MobiSoft/DisAll_Add?obj.type="
											+ mType
											+ "&obj.linkid="
											+ mChid + "&obj.title="+URLEncoder.encode(beanTitle,"utf8")+"&obj.content="
											+ URLEncoder
													.encode(content,"utf8").replace("\r\n","%5Cr%5Cn")
											+ "&obj.uid="
											+ AppShareData.userId +"&obj.cid="+TsouConfig.APP_CID +"&obj.score="+mScore+"&obj.logo="
											
											);	
				if (newsListString2 == null || newsListString2.equals("")
						|| newsListString2.equals("[]")) {
				} else {
					ReturnType=newsListString2 ;
				}

			} catch (AppException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// On success the adapter is cleared and a full reload starts with isSend set; any
			// other reply, including a failed request, only shows the failure toast.
			if(ReturnType.equals("1")) {
				Toast.makeText(mContext, "回复成功", Toast.LENGTH_SHORT).show();
				mHandler.sendEmptyMessage(DATA_CLEAR);// 上传完成后再刷新列表
				isSend = true;
				setListData();
			} else{
				Toast.makeText(mContext, "回复失败", Toast.LENGTH_SHORT).show();
		   }
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,
			long id) {
		// Removes header views from the index, e.g. pos 4 with one header is row 3; a header or
		// footer returns false so the long press is not consumed.
		final int position = pos - mXListView.getHeaderViewsCount();// 去掉列表头
		if (position < 0 || position >= mAdapter.getCount()) {
			return false;
		}
		if (!isUserLogin()) {
			Intent intent = new Intent(mContext, LoadOrRegister.class)
					.putExtra("ExtraHasBack", true);
			// Sends signed-out users to the login screen; no delete is offered until they sign in.
			startActivityForResult(intent, 0);
		} else {
			AlertDialog.Builder b = new AlertDialog.Builder(
					DetailCommentActivityScore.this).setTitle("删除").setMessage(
					"是否删除当前数据？");
			b.setPositiveButton("删除", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					if (Utils.isConnect(mContext)) {
						// position is fixed when the long press happens and used again when the
						// task ends, so the adapter list must not change in between.
						String id = mAdapter.getList().get(position).getId();
						// Overwrites the shared httpUrl; the next setListData rebuilds the list
						// URL before loading.
						httpUrl = mServersPort.DisAll_Del(id, "");
						TaskManager.getInstance().submit(new Fav_DelTask(Task.TASK_PRIORITY_HEIGHT, position));
					} else {
						mToastShow.show();
					}
					dialog.cancel();
				}
			});
			b.setNeutralButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.cancel();
				}
			});
			b.show();
		}
		// Returning true consumes the long press for a valid row.
		return true;
	}
}
