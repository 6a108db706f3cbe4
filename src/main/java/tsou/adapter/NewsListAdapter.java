/*
 * Binds NewsListBean items to list rows and picks one of several row layouts from the channel id
 * of the item at the row's position. Two fixed id sets send a row to a two-cell grid (getView1) or
 * to a large image card (getView_large_news). Every other id uses news_list_item_new, where later
 * id checks change the image size and visibility, the clock icon, the arrow, and which bean field
 * fills the time text. getCount halves the row count, rounding up, when mTypeID equals
 * TypeConstant.ID_1. Images and titles store their item index in the view tag, and onClick uses
 * that index to open the news content screen through Skip.
 */
package tsou.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavik.fhm.zwohuishan.R;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.NewsListBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.UIResize;
import tsou.widget.XImageView;

public class NewsListAdapter extends TsouAdapter<NewsListBean> {

    /**
     * Reads the img src as a drawable resource id, so a non-numeric src throws
     * NumberFormatException. The bounds are set to the drawable's intrinsic size so the image is
     * drawn at that size.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        public Drawable getDrawable(String source) {
            int id = Integer.parseInt(source);
            Drawable drawable = mContext.getResources().getDrawable(id);
            // 设置图片大小
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };

	public NewsListAdapter(Context context) {
		super(context);
	}

	/**
	 * For ID_1 each row covers two items, rounded up: 5 items give 5/2+1 = 3 rows and 4 items give
	 * 2 rows. Any other type id gives one row per item.
	 */
	@Override
	public int getCount() {
		int count = 0;
		if (TypeConstant.ID_1.equals(mTypeID)) {
			if (mData.size() % 2 == 0) {
				count = mData.size() / 2;
			} else {
				count = mData.size() / 2 + 1;
			}
		} else {
			count = mData.size();
		}
		return count;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The layout is chosen for each row from the channel id of mData at this position.
		final String child = mData.get(position).getChid();
		if (HelpClass.isEqual(child,new String[]{"117337","117339","124157"})) {//两列排列的
			convertView = getView1(position, convertView, parent);
		} else if(HelpClass.isEqual(child,new String[]{"95242","114579","117554"})) {///以大串文字排列为单位的
			convertView = getView_large_news(position, convertView, parent);
		}else{
			HolderView holder = null;
	        if (convertView == null) {
	            holder = new HolderView();
	            convertView = View.inflate(mContext, R.layout.news_list_item_new, null);
	            holder.llContent = (LinearLayout) convertView.findViewById(R.id.llContent);
	            holder.title = (TextView) convertView.findViewById(R.id.news_item_title);
	            holder.imageView = (XImageView) convertView.findViewById(R.id.news_item_image);
	            holder.imageViewBg = (XImageView) convertView.findViewById(R.id.news_item_image_bg);
				holder.date = (TextView) convertView.findViewById(R.id.news_item_time);
				holder.img_arrow= (ImageView) convertView.findViewById(R.id.img_arrow);
				holder.rl_img= (RelativeLayout) convertView.findViewById(R.id.rl_img);
	            convertView.setTag(holder);
	        } else {
	        	holder = (HolderView) convertView.getTag();
	        }
			// Cleared because the time is added with append at the end of this branch.
			holder.date.setText("");
			// Sets the default image size. The id checks below run in order, so a later matching
			// block overrides an earlier one.
			UIResize.setRelativeResizeUI(holder.imageView, 120, 120);
			// A logo of "0.gif" means there is no image, so the image is hidden and its width set
			// to 0. A null logo throws NullPointerException here.
			if (!mData.get(position).getLogo().equals("0.gif")) {
				holder.imageView.setVisibility(View.VISIBLE);
				holder.imageViewBg.setVisibility(View.GONE);
				// For this channel a fixed placeholder at 150 replaces the logo URL.
				if(HelpClass.isEqual(child,"38939")){
					holder.imageView.setVisibility(View.VISIBLE);
					holder.imageView.setImageResource(R.drawable.needs_default1);
					UIResize.setRelativeResizeUI(holder.imageView, 150, 150);
				}else{
					holder.imageView.setBackgroundURL(mData.get(position).getLogo());
				}
			}else{
				holder.imageView.setVisibility(View.GONE);

				holder.imageViewBg.setVisibility(View.GONE);

				holder.imageView.getLayoutParams().width=0;

			}

			// These channels show a fixed placeholder inside a 150 frame, plus the clock icon,
			// which is not in the holder and is looked up each time.
			if (HelpClass.isEqual(child,new String[]{"117528","117529","117530","117531","124152","124153","124154","124155"})){
				holder.imageView.setVisibility(View.VISIBLE);
				holder.imageView.setImageResource(R.drawable.needs_default);
				UIResize.setRelativeResizeUI(holder.imageView, 120, 120);
				UIResize.setRelativeResizeUI(holder.rl_img, 150, 150);

				ImageView news_item_clock = (ImageView) convertView.findViewById(R.id.news_item_clock);
				news_item_clock.setVisibility(View.VISIBLE);
			}
			if (HelpClass.isEqual(child,new String[]{"117537","117539","117540","117553"})){
				holder.imageView.setVisibility(View.VISIBLE);
				UIResize.setRelativeResizeUI(holder.imageView, 120, 120);
				UIResize.setRelativeResizeUI(holder.rl_img, 150, 150);
				ImageView news_item_clock = (ImageView) convertView.findViewById(R.id.news_item_clock);
				news_item_clock.setVisibility(View.VISIBLE);

				// Within the previous set, this id hides the image, its frame and the clock again.
				if(HelpClass.isEqual(child,"117539")){
					holder.imageView.setVisibility(View.GONE);
					holder.rl_img.setVisibility(View.GONE);
					ImageView news_item_clock1 = (ImageView) convertView.findViewById(R.id.news_item_clock);
					news_item_clock1.setVisibility(View.GONE);

				}
			}
			if (HelpClass.isEqual(child,new String[]{"111934","111935"})){
				holder.imageView.setVisibility(View.VISIBLE);
				holder.imageView.setImageResource(R.drawable.needs_default1);
				UIResize.setRelativeResizeUI(holder.imageView, 120, 120);
				UIResize.setRelativeResizeUI(holder.rl_img, 150, 150);
				ImageView news_item_clock = (ImageView) convertView.findViewById(R.id.news_item_clock);
				news_item_clock.setVisibility(View.VISIBLE);
			}

			holder.title.setText("");
			if(!TextUtils.isEmpty(mData.get(position).getTitle())){
				holder.title.setText(mData.get(position).getTitle());

			}

            if (HelpClass.isEqual(child,"38939")){
				holder.img_arrow.setVisibility(View.VISIBLE);
            }else{
				holder.img_arrow.setVisibility(View.GONE);
            }
            // By default the time is regtime without its last two characters, so 21 characters
            // become 19. A null value throws NullPointerException, and one shorter than two
            // characters throws StringIndexOutOfBoundsException.
            String timeStamp = mData.get(position).getRegtime();
            timeStamp = timeStamp.substring(0, timeStamp.length() - 2);
            // For these channels the description text takes the place of the time.
            if (HelpClass.isEqual(child,new String[]{"117533", "117535", "124159", "124190", "124192", "124168", "124163",
                    "124164", "124165", "124182", "124186", "124188", "38946", "38948", "38955"})) {
                timeStamp = mData.get(position).getDes();
            }

			// For these channels the full regtime is cut at its first ".0". If ".0" is missing,
			// indexOf returns -1 and substring throws.
			if (HelpClass.isEqual(child,new String[]{"114620","114621","114622","114623","114624","114626","114627","114580","114581",
					"114582","114584","114585","114618","117399","117401"})) {
                timeStamp = mData.get(position).getRegtime();
                timeStamp = timeStamp.substring(0,timeStamp.indexOf(".0"));
            }
			// Same ".0" cut as above, together with the placeholder and clock layout.
			if (HelpClass.isEqual(child,new String[]{"114611","114612","114613","114614"})){
				holder.imageView.setVisibility(View.VISIBLE);
				holder.imageView.setImageResource(R.drawable.needs_default);
				UIResize.setRelativeResizeUI(holder.imageView, 120, 120);
				UIResize.setRelativeResizeUI(holder.rl_img, 150, 150);
				ImageView news_item_clock = (ImageView) convertView.findViewById(R.id.news_item_clock);
				news_item_clock.setVisibility(View.VISIBLE);

				timeStamp = mData.get(position).getRegtime();
				timeStamp = timeStamp.substring(0,timeStamp.indexOf(".0"));
			}

			// A square 150 image inside a 150 frame, with the clock icon shown.
			if (HelpClass.isEqual(child,new String[]{"117404"})){
				/**
				 * 设置图片宽高比例为1:1
				 */
				holder.imageView.setVisibility(View.VISIBLE);
				UIResize.setRelativeResizeUI(holder.imageView, 150, 150);
				UIResize.setRelativeResizeUI(holder.rl_img, 150, 150);
				ImageView news_item_clock = (ImageView) convertView.findViewById(R.id.news_item_clock);
				news_item_clock.setVisibility(View.VISIBLE);
			}
            // Runs after the arrow was set above, so these ids show the arrow too.
            if(HelpClass.isEqual(child,new String[]{"38924","38925","38926"})){
                holder.img_arrow.setVisibility(View.VISIBLE);
            }
            holder.date.append(timeStamp);

		}
        return convertView;
    }

	
	/**
	 * Fills a large card with the item's image and with a description fetched from the News_Json
	 * endpoint for the item's iid. The request runs on the calling thread and blocks until a
	 * response arrives. Only a 200 status sets the description, from the JSON "content" field. Any
	 * exception is caught and ignored, so a recycled row keeps its earlier text.
	 */
	private View getView_large(int position, View convertView, ViewGroup parent) {
		HolderView2 holder = null;
		if (convertView == null) {
			holder = new HolderView2();
			convertView = View.inflate(mContext,R.layout.news_list_item_large, null);
			holder.imageViewList = (XImageView) convertView.findViewById(R.id.news_item_image);
			holder.textViewList = (TextView) convertView.findViewById(R.id.news_item_title);
			holder.textViewList1 = (TextView) convertView.findViewById(R.id.news_item_des);
			
			// Integer division runs first, so a screen width of 1080 gives 1080/424 = 2, and 2*320
			// = 640.
			holder.imageViewList.getLayoutParams().height=StaticConstant.sWidth/424*320;
			convertView.setTag(holder);
        } else {
        	holder = (HolderView2) convertView.getTag();
        } 
		try {
			((View) holder.textViewList.getParent()).setVisibility(View.VISIBLE);
			holder.textViewList.setVisibility(View.GONE);
		    // 请求新闻内容作为描述文字
		    String url1="http://server.example/MobiSoft/News_Json?id="+mData.get(position).getIid();
		    HttpGet httpRequest =new HttpGet(url1);
	     HttpResponse httpResponse=new DefaultHttpClient().execute(httpRequest);
	     if(httpResponse.getStatusLine().getStatusCode()==200){
	      String strResult=EntityUtils.toString(httpResponse.getEntity());
	      JSONObject obj=new JSONObject(strResult);
	      holder.textViewList1.setText(obj.getString("content"));
	    }
		    
			String image_url=mData.get(position).getLogo();
			// A "0.gif" logo hides the image and nothing makes it visible again on reuse.
			if(image_url.equals("0.gif")){
				holder.imageViewList.setVisibility(View.GONE);
			} else {
				holder.imageViewList.setImageURL(image_url);
			}
			holder.imageViewList.setTag(position);
			holder.imageViewList.setOnClickListener(this);
			holder.textViewList.setTag(position);
			holder.textViewList.setOnClickListener(this);
		} catch (Exception e) {}
		// Setting a listener makes ll_o clickable, so taps on it are handled by this empty
		// handler.
		LinearLayout ll_oLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_o);
		ll_oLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}
	/**
	 * Sets the text on a newly inflated news_list_item_large view that this method neither
	 * attaches nor returns.
	 */
	public   void   getMsg(String   str){
			LayoutInflater inflater = LayoutInflater.from(mContext);
	        View view_item = inflater.inflate(R.layout.news_list_item_large, null);
	        TextView news_item_des = (TextView)view_item.findViewById(R.id.news_item_des);
	        news_item_des.setText(str);
		}	
	/**
	 * Each grid row shows two items side by side. The size is computed from StaticConstant.sWidth
	 * when the row is inflated, and both images share one LayoutParams.
	 */
	private View getView1(int position, View convertView, ViewGroup parent) {
		HolderView2 holder = null;
		if (convertView == null) {
			holder = new HolderView2();
			convertView = View.inflate(mContext,R.layout.news_list_item_2, null);
			holder.imageViewList = (XImageView) convertView.findViewById(R.id.imageViewList);
			holder.imageViewList1 = (XImageView) convertView.findViewById(R.id.imageViewList1);
			holder.linear_item=(LinearLayout) convertView.findViewById(R.id.linear_item);
			holder.linear_item1=(LinearLayout) convertView.findViewById(R.id.linear_item1);
			// Each image is a square of (sWidth-40)/2-4, so a width of 1080 gives 1040/2-4 = 516
			// pixels.
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams((StaticConstant.sWidth-40)/2-4, (StaticConstant.sWidth-40)/2-4);   
            lp.setMargins(4, 0, 0, 0);  
			holder.imageViewList.setLayoutParams(lp);
			holder.imageViewList1.setLayoutParams(lp);
			holder.textViewList = (TextView) convertView.findViewById(R.id.textViewList);
			holder.textViewList1 = (TextView) convertView.findViewById(R.id.textViewList1);
			ViewGroup.LayoutParams lp1 = holder.textViewList.getLayoutParams();
			 // Each title is 2 pixels wider than its image, which is 518 for a width of 1080.
			 lp1.width=(StaticConstant.sWidth-40)/2-2;  
			 holder.textViewList.setLayoutParams(lp1);
			 holder.textViewList1.setLayoutParams(lp1);
			convertView.setTag(holder);
        } else {
        	holder = (HolderView2) convertView.getTag();
        }
		// Row n shows items 2n and 2n+1, so row 2 shows items 4 and 5.
		int mycount = position * 2;
		try {
			((View) holder.textViewList.getParent()).setVisibility(View.VISIBLE);
			holder.textViewList.setText(mData.get(mycount).getTitle());
			String image_url=mData.get(mycount).getLogo();
			holder.imageViewList.setImageURL(image_url);
			holder.imageViewList.setTag(mycount);
			holder.imageViewList.setOnClickListener(this);
			holder.textViewList.setTag(mycount);
			holder.textViewList.setOnClickListener(this);
		} catch (Exception e) {
            try {
                ((View) holder.textViewList.getParent()).setVisibility(View.INVISIBLE);
            } catch (Exception e1) {

            }
        }
		// Second cell, filled the same way as the first from index mycount+1.
		try {
			((View) holder.textViewList1.getParent()).setVisibility(View.VISIBLE);
			holder.textViewList1.setText(mData.get(mycount + 1).getTitle());
			String image_url1=mData.get(mycount + 1).getLogo();
			holder.imageViewList1.setImageURL(image_url1);
			holder.imageViewList1.setTag(mycount+1);
			holder.imageViewList1.setOnClickListener(this);
			holder.textViewList1.setTag(mycount + 1);
			holder.textViewList1.setOnClickListener(this);
		} catch (Exception e) {
            try {
                ((View) holder.textViewList1.getParent()).setVisibility(View.INVISIBLE);
            } catch (Exception e1) {

            }
        }
        return convertView;
    }
	/**
	 * Fills news_list_item_1 rows. When mType is in the icon type array, the icon comes from
	 * ICON_ARRAY at index mTypeID; otherwise the logo loads as a blog background image. Even and
	 * odd positions can get different backgrounds.
	 */
	public View getView2(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
        if (convertView == null) {
            holder = new HolderView();
            convertView = View.inflate(mContext, R.layout.news_list_item_1, null);
            holder.title = (TextView) convertView.findViewById(R.id.news_item_title);
            holder.imageView = (XImageView) convertView.findViewById(R.id.news_item_image);
			holder.date = (TextView) convertView.findViewById(R.id.news_item_time);
            convertView.setTag(holder);
        } else {
        	holder = (HolderView) convertView.getTag();
        }
		if (HelpClass.isEqual(mType,TsouConfig.LISTVIEW_HAS_ICON_TYPE_ARRAY)) {
			// The id stays -1 when the icon array is null or empty, which hides the image. mTypeID
			// must parse as an int and fall inside the array.
			int id = -1;
			if (TsouRescourse.drawable.ICON_ARRAY != null && TsouRescourse.drawable.ICON_ARRAY.length > 0) {
				id =TsouRescourse.drawable.ICON_ARRAY[Integer.parseInt(mTypeID)];
			} 
			if (id == -1) {
				holder.imageView.setVisibility(View.GONE);
			} else {
				holder.imageView.setVisibility(View.VISIBLE);
				holder.imageView.setImageResource(id);
			}
			
		} else {
			holder.imageView.setVisibility(View.VISIBLE);
			holder.imageView.setBlogBackgroundURL(mData.get(position).getLogo());
		}
		
		if (TsouConfig.LISTVIEW_HAS_DIFFERENT_BG) {
			View myView;
			// This flag decides whether the background covers the whole row or only llContent.
			if (TsouConfig.LISTVIEW_HAS_BG_INCLUDE_ICON) {
				myView = convertView;
			} else {
				myView = holder.llContent;
			}
			int drawableId;
			if (position % 2 == 0) {
				drawableId = TsouRescourse.drawable.LIST_VIEW_EVEN_BG;
			} else {
				drawableId = TsouRescourse.drawable.LIST_VIEW_ODD_BG;
			}
			myView.setBackgroundResource(drawableId);
		}

        holder.date.setText(mData.get(position).getDes());
		
		holder.title.setText(mData.get(position).getTitle());
        return convertView;
    }

	@Override
	public void onClick(View view) {
		// Clicks are ignored when the first item's channel id is "95242". An empty mData throws at
		// get(0).
		String mChid = mData.get(0).getChid();
		if(!mChid.equals("95242")){
			// The tag is the mData index set by the row methods, and that item's iid is passed as
			// the content id.
			int position = (Integer) view.getTag();
			NewsListBean bean = mData.get(position);
			mChid = bean.getIid();
			new Skip(mContext).skipToNewsContentActivity(mChid, mType, mTypeID, "", bean);
		}
	}
	
	/**
	 * Fills an image_list_large card with title, description and image for a single item.
	 * Exceptions are swallowed.
	 */
	private View getView_large2(int position, View convertView, ViewGroup parent) {
		HolderView3 holder = null;
		if (convertView == null) {
			holder = new HolderView3();
			convertView = View.inflate(mContext,R.layout.image_list_large, null);
			holder.imageViewList = (XImageView) convertView.findViewById(R.id.imageViewList);
			// The image fills the parent's width at half the screen width in height, so 1080 gives
			// 540.
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, StaticConstant.sWidth/2);  
            lp.setMargins(2, 0, 2, 0);  
			holder.imageViewList.setLayoutParams(lp);
			holder.textViewList = (TextView) convertView.findViewById(R.id.textViewList);
			holder.textViewList1 = (TextView) convertView.findViewById(R.id.textViewList2);
			
			convertView.setTag(holder);
        } else {
        	holder = (HolderView3) convertView.getTag();
        } 
		try {
			holder.textViewList.setText(mData.get(position).getTitle());
			holder.textViewList1.setText(mData.get(position).getDes());
			String image_url=mData.get(position).getLogo();
			holder.imageViewList.setImageURL(image_url);
			holder.imageViewList.setTag(position);
			holder.imageViewList.setOnClickListener(this);
			holder.textViewList.setTag(position);
			holder.textViewList.setOnClickListener(this);
		} catch (Exception e) {}
        return convertView;
	}
	
	/**
	 * Card layout used for the large-news channels. It shows one item's title, description and
	 * image, with click tags holding the position.
	 */
	private View getView_large_news(int position, View convertView, ViewGroup parent) {
		HolderView4 holder = null;
		if (convertView == null) {
			holder = new HolderView4();
			convertView = View.inflate(mContext,R.layout.image_list_large, null);
			holder.imageViewList = (XImageView) convertView.findViewById(R.id.imageViewList);
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, StaticConstant.sWidth/2);  
            lp.setMargins(2, 0, 2, 0);  
			holder.imageViewList.setLayoutParams(lp);
			holder.textViewList = (TextView) convertView.findViewById(R.id.textViewList);
			holder.textViewList1 = (TextView) convertView.findViewById(R.id.textViewList2);
			
			convertView.setTag(holder);
        } else {
        	holder = (HolderView4) convertView.getTag();
        } 
		try {
			holder.textViewList.setText(mData.get(position).getTitle());
			holder.textViewList1.setText(mData.get(position).getDes());
			String image_url=mData.get(position).getLogo();
			holder.imageViewList.setImageURL(image_url);
			holder.imageViewList.setTag(position);
			holder.imageViewList.setOnClickListener(this);
			holder.textViewList.setTag(position);
			holder.textViewList.setOnClickListener(this);
		} catch (Exception e) {}
        return convertView;
	}
	
	/**
	 * Holder with the same fields as HolderView2.
	 */
	class HolderView_large {
		 public LinearLayout linear_item;
		 public LinearLayout linear_item1;
		 public XImageView imageViewList,imageViewList1;
		 public TextView textViewList,textViewList1;
	}
	
	/**
	 * Child views of a news_list_item_new row, looked up once when the row is inflated.
	 */
	class HolderView {
		LinearLayout llContent;
		TextView title , date;
		XImageView imageView, imageViewBg;
		ImageView img_arrow;
		RelativeLayout rl_img;
	}
	
	/**
	 * Holder for the two-cell grid rows and the large-card rows; the second-cell fields are set
	 * only in grid rows.
	 */
	class HolderView2 {
		public  LinearLayout linear_item;
		public  LinearLayout linear_item1;
		public XImageView imageViewList,imageViewList1;
		public TextView textViewList,textViewList1;
	}
	/**
	 * Holder for the getView_large2 card; only the image and the two text fields are filled.
	 */
	class HolderView3 {
		public XImageView imageViewList,imageViewList1;
		public TextView textViewList,price,textViewList1,price1;
	}
	/**
	 * Holder for the getView_large_news card; only the image and the two text fields are filled.
	 */
	class HolderView4 {
		public XImageView imageViewList,imageViewList1;
		public TextView textViewList,price,textViewList1,price1;
	}
}
