/*
 * Renders search results as rows showing a title, a description or time, and an optional image.
 * Tapping a row resolves extra ids over the network and then opens the matching detail screen.
 * getView binds each row and attaches a click listener that submits a high-priority Task. Its
 * doTask calls getTypeId, and for needs items getNeedsUserId; these leave their results in the
 * instance fields typeId, hasTypeId and userId, so each lookup must run before the skip call that
 * reads them. skip then moves to the main looper and picks a Skip method by type, taken from
 * StaticConstant.searchType when non-empty, else from each bean.
 */
package tsou.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavik.fhm.zwohuishan.R;

import luki.base.AppException;

import org.json.JSONException;
import org.json.JSONObject;

import tsou.lib.activity.AppStart;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.task.Task;
import tsou.lib.task.TaskManager;
import tsou.lib.util.AdapterUtils;
import tsou.lib.util.ServersPort;
import tsou.lib.util.Skip;
import tsou.lib.util.Utils;
import tsou.widget.XImageView;

public class SearchListAdapter extends TsouAdapter<TsouBean> {
	
	protected Protocol mProtocol = Protocol.getInstance(mContext);
	protected ServersPort mServersPort = ServersPort.getInstance();
	private String typeId;
	private String userId;
	/**
	 * Set by getTypeId; while false, a tap opens nothing.
	 */
	private boolean hasTypeId;
	private boolean hasUserId;
	private ImageListBean imagebean;
	public SearchListAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		HolderView holder;
		// Holder pattern: child views are looked up once on inflation and stored as the view's
		// tag. Recycled views reuse them, so every branch below must reset whatever an earlier row
		// changed.
		if (view == null) {
			holder = new HolderView();
			view = View.inflate(mContext, R.layout.search_list_item, null);
			holder.llContent = (LinearLayout) view.findViewById(R.id.llContent);
			holder.title = (TextView) view.findViewById(R.id.news_item_title);
			holder.imageView = (XImageView) view.findViewById(R.id.news_item_image);
			holder.date = (TextView) view.findViewById(R.id.news_item_time);
			view.setTag(holder);
		} else {
			holder = (HolderView) view.getTag();
		}

		final TsouBean bean = mData.get(position);
		String logo = bean.getLogo();
		holder.title.setText(bean.getTitle());
		// A non-empty global search type overrides each item's own type; for example, searchType
		// "news" makes every row treat itself as news.
		String type = StaticConstant.searchType.equals("")?bean.getType():StaticConstant.searchType;
		if (type.equals("company")) {
			//先new ImageListBean的对象
			imagebean = new ImageListBean();
			//将TsouBean的数据保存到ImageList中
			imagebean.setChid(bean.getChid());
			imagebean.setDes(bean.getDes());
			imagebean.setId(bean.getId());
			imagebean.setLogo(bean.getLogo());
			imagebean.setRegtime(bean.getRegtime());
			imagebean.setTitle(bean.getTitle());
			imagebean.setType(bean.getType());
		}
		// With no description, the time column shows the first 16 characters of getRegtime()
		// instead.
		if (TextUtils.isEmpty(bean.getDes())) {
			holder.date.setText(bean.getRegtime().substring(0, 16));
		} else {
			holder.date.setText(bean.getDes());
		}
		
		// An empty logo or "0.gif" hides the image and zeroes its width. Otherwise visibility and
		// width are restored, since a recycled row may have been hidden.
		if (logo.equals("0.gif") || logo.equals("")) {
			holder.imageView.setVisibility(View.GONE);
			holder.imageView.getLayoutParams().width = 0;
		} else {
			holder.imageView.setVisibility(View.VISIBLE);
			holder.imageView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
			// Needs and blog logos load through setBlogBackgroundURL; all other types load through
			// setImageURL.
			if (type.equals("needs")) {
				holder.imageView.setBlogBackgroundURL(logo);
			} else if (type.equals("blog")) {
				holder.imageView.setBlogBackgroundURL(logo);
			} else {
				holder.imageView.setImageURL(logo);
			}
			// Height is 120 scaled by AppStart.scaleRate_W through AdapterUtils.getImageHeight.
			holder.imageView.getLayoutParams().height = (int) AdapterUtils.getImageHeight(AppStart.scaleRate_W, 120);
		}
		
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The lookups below do network I/O, so they run on the task thread; skip posts the
				// navigation back to the main thread.
				TaskManager.getInstance().submit(new Task(Task.TASK_PRIORITY_HEIGHT) {// 查询栏目、用户在后台线程
					@Override
					protected void doTask() {
						if (StaticConstant.searchType.equals("")) {
							// Both branches look up the type id first and stop if it fails.
							// Company items pass their chid as the first argument; others pass
							// their id.
							getTypeId(bean.getChid());
							if (hasTypeId) {
								if(bean.getType().equals("company")){
									skip(bean.getChid(), bean.getType(), typeId, bean, bean.getUid());
								} else if (bean.getType().equals("needs")) {
									// Needs items fetch the uid from the needs lookup first;
									// userId may still be null if that fails, and it is passed on
									// as is.
									getNeedsUserId(bean.getId());
									skip(bean.getId(), bean.getType(), typeId, bean, userId);
								} else {
									skip(bean.getId(), bean.getType(), typeId, bean, bean.getUid());
								}
							}
						} else {
							// With a global type, the first argument comes from InitialID, which
							// picks the id field matching that type; company keeps chid.
							getTypeId(bean.getChid());
							if (hasTypeId) {
								if(StaticConstant.searchType.equals("company")) {
									skip(bean.getChid(), StaticConstant.searchType, typeId, bean, bean.getUid());
								} else if (StaticConstant.searchType.equals("needs")) {
									getNeedsUserId(bean.getId());
									skip(InitialID(bean, StaticConstant.searchType), StaticConstant.searchType, typeId, bean, userId);
								} else {
									skip(InitialID(bean, StaticConstant.searchType), StaticConstant.searchType, typeId, bean, bean.getUid());
								}
							}
						}
					}
				});
			}
		});
		
		return view;
	}
	/**
	 * 获取用户UID
	 * @param infoId
	 */
	public void getNeedsUserId(String infoId) {
		// Cleared first, so a failed lookup leaves null rather than the previous item's uid.
		userId = null;
		if (Utils.isConnect(mContext)) {
			String httpUrl = mServersPort.Needs_Json(infoId);
			try {
				String newsListString = mProtocol.getJsonData(httpUrl);
				// An empty body or "[]" counts as no result and closes the dialog via
				// Utils.onfinishDialog. A body without "uid" throws JSONException, which is logged
				// and leaves userId null.
				if (newsListString != null && !newsListString.equals("") && !newsListString.equals("[]")) {
					try {
						JSONObject object = new JSONObject(newsListString);
						userId = object.getString("uid");
						hasUserId = true;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Utils.onfinishDialog();
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 获取栏目ID
	 * @param chidId
	 */
	public void getTypeId(String chidId) {
		// Reset first, so the caller's hasTypeId check passes only when this call parsed "typeid".
		// With no connection it stays false, and typeId keeps its last value.
		hasTypeId = false;
		if (Utils.isConnect(mContext)) {
			String httpUrl = mServersPort.Channel_Json(chidId);
			try {
				String newsListString = mProtocol.getJsonData(httpUrl);
				if (newsListString != null && !newsListString.equals("") && !newsListString.equals("[]")) {
					try {
						JSONObject object = new JSONObject(newsListString);
						typeId = object.getString("typeid");
						hasTypeId = true;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Utils.onfinishDialog();
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Maps a type to the bean field holding its id: news and image use getIid, needs and company
	 * use getId, product uses getProid, and blog uses getBid. Any other type, such as group or
	 * show, yields an empty string.
	 */
	private String InitialID(TsouBean bean, String type) {
		String id = "";
		if(TypeConstant.NEWS.equals(type)){
			id = bean.getIid();
		}else if(TypeConstant.IMAGE.equals(type)){
			id = bean.getIid();
		}else if(TypeConstant.NEEDS.equals(type)){
			id = bean.getId();
		}else if(TypeConstant.COMPANY.equals(type)){
			id = bean.getId();
		}else if(TypeConstant.PRODUCT.equals(type)){
			id = bean.getProid();
		}else if(TypeConstant.BLOG.equals(type)){
			id = bean.getBid();
		}
		return id;
	}
	private void skip(final String mChid, final String mType, final String mTypeID, final TsouBean bean, final String uid) {
		// Called from the task thread, it re-posts itself to the main looper and returns; the
		// re-posted call passes this check and navigates.
		if (Looper.myLooper() != Looper.getMainLooper()) {// 查询完成后回主线程跳转
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					skip(mChid, mType, mTypeID, bean, uid);
				}
			});
			return;
		}
		// Only needs passes uid on; a type matching none of the branches opens nothing.
		Skip skip = new Skip(mContext);
		//判断是否属于新闻类型
		if(TypeConstant.NEWS.equals(mType)){
			skip.skipToNewsContentActivity(mChid, mType, mTypeID,"",bean);
			//判断是否属于需求类型
		}else if(TypeConstant.NEEDS.equals(mType)){
			skip.skipToNeedsContentActivity(mChid, mType, mTypeID,"",bean, null, uid);
			//判断是否属于公司类型
		}else if(TypeConstant.COMPANY.equals(mType)){
			skip.skipToCompanyContentActivity(mChid, mType, mTypeID,"",bean, null);
			//判断是否属于产品类型
		}else if(TypeConstant.PRODUCT.equals(mType)){
			skip.skipToProductContentActivity(mChid, mType, mTypeID,"",bean, null);
			//判断是否属于圈子类型
		}else if(TypeConstant.GROUP.equals(mType)){
			skip.skipToGroupContentActivity(mChid, mType, mTypeID, "",bean,null);
			//判断是否属于展会类型
		}else if(TypeConstant.SHOW.equals(mType)){
			skip.skipToShowContentActivity(mChid, mType, mTypeID,"",bean,null);
			//判断是否属于图片类型
		}else if(TypeConstant.IMAGE.equals(mType)){
			skip.skipToImageContentActivity(mChid, mType, mTypeID,"",bean,null);
			//判断是否属于博客类型
		}else if(TypeConstant.BLOG.equals(mType)){
			skip.skipToBlogContentActivity(mChid, mType, mTypeID,"",bean,null);
		}
	}

	/**
	 * Child views cached per row by getView.
	 */
	class HolderView {
		LinearLayout llContent;
		TextView title;
		XImageView imageView;
		TextView date;
	}
}
