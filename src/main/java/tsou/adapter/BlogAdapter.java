/*
 * Builds list rows for blog items held in the inherited mData list, choosing among three row
 * layouts per position. getView sends every row to the type-1000 card layout when mTypeID matches,
 * and otherwise picks the second list layout for items whose chid is "16005" and the first list
 * layout for the rest. Each builder inflates its layout only when no recycled view is passed in,
 * caches the child views in a holder stored as the row's tag, then rebinds text and images from
 * the bean at that position. Card rows carry a detail button that opens the item through Skip
 * using the inherited mType and mTypeID.
 */
package tsou.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavik.fhm.zwohuishan.R;

import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.BlogBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.UIResize;
import tsou.widget.TimeView;
import tsou.widget.XImageView;

public class BlogAdapter extends TsouAdapter<BlogBean>
{
	public BlogAdapter(Context context)
	{
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// child is a shared field that is overwritten on every call, so it only holds the chid of
		// the row currently being built. The type-id check wins over the chid check, so a "16005"
		// item still gets the card layout under type 1000.
		child = mData.get(position).getChid();
		return TypeConstant.ID_1000.equals(mTypeID)?
			getView1000(position, convertView, parent):
				HelpClass.isEqual(child, "16005") ?
				getViewOther2(position, convertView, parent):
			getViewOther(position, convertView, parent);
	}
	 

	 private View getView1000(int position, View convertView, ViewGroup parent)
	{
		HolderView1000 holder;
		if (convertView == null)
		{
			holder = new HolderView1000();
			convertView = View.inflate(mContext, R.layout.blog_1000_item, null);
			holder.logo = (XImageView)convertView.findViewById(R.id.logo);
			holder.title = (TextView)convertView.findViewById(um.tsou.share.lib.R.id.title);
			// The image height is half of six-sevenths of the screen width, for example a width of
			// 700 gives 700 * 6 / 7 / 2 = 300 pixels.
			holder.logo.getLayoutParams().height = (int) (StaticConstant.sWidth * 6f / 7f / 2f);
			holder.tvDes = (TimeView)convertView.findViewById(R.id.tvDes);
			holder.btnDetail = (Button)convertView.findViewById(R.id.btnDetail);
			convertView.setTag(holder);
		}
		else
		{
			holder = (HolderView1000)convertView.getTag();
		}

		// The position is stored under a separate tag key, so the holder kept by the plain setTag
		// stays in place.
		convertView.setTag(R.id.logo, position);

		BlogBean bean = mData.get(position);
		// The bean travels on the button's tag rather than in the listener, so a recycled row's
		// button opens the item it currently shows.
		holder.btnDetail.setTag(bean);
		holder.btnDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				TsouBean bean = (TsouBean)v.getTag();
				new Skip(mContext).skipToContentActivity(mType, mTypeID, bean);
			}
		});
		holder.logo.setBlogBackgroundURL(bean.getLogo());

		holder.title.setText(bean.getTitle());

		return convertView;
	}

	class HolderView1000
	{
		public XImageView	logo;
		public TextView	 title;
		public TimeView  tvDes;
		public Button btnDetail;
	}
	
	Html.ImageGetter imageGetter = new Html.ImageGetter() {  
	       @Override  
	       public Drawable getDrawable(String source) {  
	           // The image source must be a decimal resource id, and a non-numeric source makes
	           // parseInt throw NumberFormatException.
	           int id = Integer.parseInt(source);  
	           Drawable drawable = mContext.getResources().getDrawable(id);  
	           drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());  
	           return drawable;  
	       }  
	  
	   };
	

	String msg;
	private String	child;

	class HolderView
	{
		LinearLayout	llContent;
		TextView		title;
		TextView		time;
		XImageView		img;
	}

	public View getViewOther(int position, View convertView, ViewGroup parent)
	{
		HolderView1 holder;
		if (convertView == null)
		{
			holder = new HolderView1();
			convertView = View.inflate(mContext, R.layout.blog_list_item, null);
			holder.llContent = (LinearLayout)convertView.findViewById(R.id.llContent);
			holder.title = (TextView) convertView.findViewById(R.id.news_item_title);
			holder.date = (TextView) convertView.findViewById(R.id.news_item_time);
			holder.rl_img = (RelativeLayout) convertView.findViewById(R.id.rl_img);
			holder.imageView = (XImageView) convertView.findViewById(R.id.news_item_image);
			holder.imageViewBg = (XImageView) convertView.findViewById(R.id.news_item_image_bg);
            holder.img_arrow=(ImageView) convertView.findViewById(R.id.img_arrow);
		
			convertView.setTag(holder);
		}
		else
		{
			holder = (HolderView1)convertView.getTag();
		}

		// The date view is cleared first because later steps append to it, and a recycled row
		// would otherwise keep the previous item's text.
		holder.date.setText("");

		// A logo of "0.gif" takes the else branch, which resizes the image to zero width.
		if (!mData.get(position).getLogo().equals("0.gif"))
		{
			holder.imageViewBg.setVisibility(View.GONE);
			holder.imageView.setBackgroundResource(R.drawable.blg_pic);
			UIResize.setRelativeResizeUI(holder.imageView, 150, 150);
		}
		else
		{
			UIResize.setRelativeResizeUI(holder.imageView, 0, 120);
			holder.imageViewBg.setVisibility(View.GONE);
		}
		holder.imageView.setBackgroundResource(R.drawable.blg_pic);
		UIResize.setRelativeResizeUI(holder.imageView, 150, 150);


		holder.title.setText("");
		if (!TextUtils.isEmpty(mData.get(position).getTitle()))
		{
			holder.title.setText(mData.get(position).getTitle());
		}

		if (!TextUtils.isEmpty(mData.get(position).getContent()))
		{
			// Items with chid 38958 or 38959 show their content with full-width and ASCII spaces
			// removed. Other items show the first 19 characters of regtime, which needs to be at
			// least 19 characters long or subSequence throws.
			if (mData.get(position).getChid().equals("38958")||mData.get(position).getChid().equals("38959"))
			{
				holder.date.append(mData.get(position).getContent().replace("　", "").replace(" ", ""));
			}
			else
			{
				holder.date.append(mData.get(position).getRegtime().subSequence(0, 19));
			}
		}
		// These chid checks run after the append above, and setText replaces whatever it wrote, so
		// the content shows here instead of the time.
		if (HelpClass.isEqual(mData.get(position).getChid() , "16001"))
		{
			String strs = getItem(position).getContent();
			holder.date.setMaxLines(1);
			holder.date.setText(strs.replace(" ","").replace("　", ""));
		}
		if (HelpClass.isEqual(mData.get(position).getChid() , "124202"))
		{
			String strs = getItem(position).getContent();
			holder.date.setSingleLine();
			// show the text before the marker; the whole content when the marker is missing
			int end = strs.indexOf("求职意向")-4;
			String msg= end >= 0 ? strs.substring(0, end) : strs;
			holder.date.setText(msg);
		}
		return convertView;
	}
	
	class HolderView1
	{
		LinearLayout	llContent;
		TextView		title;
		TextView		date;
		RelativeLayout	rl_img;
		ImageView		img_arrow;
		XImageView		imageView;
		XImageView		imageViewBg;
	}
	
	public View getViewOther2(int position, View convertView, ViewGroup parent)
	{
		HolderView1 holder;
		if (convertView == null)
		{
			holder = new HolderView1();
			convertView = View.inflate(mContext, R.layout.blog_list_item2, null);
			holder.llContent = (LinearLayout)convertView.findViewById(R.id.llContent);
			holder.title = (TextView) convertView.findViewById(R.id.news_item_title);
			holder.date = (TextView) convertView.findViewById(R.id.news_item_time);
			holder.rl_img = (RelativeLayout) convertView.findViewById(R.id.rl_img);
			holder.imageView = (XImageView) convertView.findViewById(R.id.news_item_image);
			holder.imageViewBg = (XImageView) convertView.findViewById(R.id.news_item_image_bg);
			convertView.setTag(holder);
		}
		else
		{
			holder = (HolderView1)convertView.getTag();
		}

		holder.date.setText("");

		// Unlike the first list layout, this one loads the item's own logo URL at 150 by 120. The
		// "0.gif" logo again collapses the image to zero width.
		if (!mData.get(position).getLogo().equals("0.gif"))
		{
			holder.imageViewBg.setVisibility(View.GONE);
			holder.imageView.setBlogBackgroundURL(mData.get(position).getLogo());
			UIResize.setRelativeResizeUI(holder.imageView, 150, 120);
		}
		else
		{
			UIResize.setRelativeResizeUI(holder.imageView, 0, 120);
			holder.imageViewBg.setVisibility(View.GONE);
		}

		holder.title.setText("");
		if (!TextUtils.isEmpty(mData.get(position).getTitle()))
		{
			holder.title.setText(mData.get(position).getTitle());
		}

		// The registration time is shown only when the content is non-empty, and regtime needs at
		// least 19 characters for subSequence.
		if (!TextUtils.isEmpty(mData.get(position).getContent()))
		{
			holder.date.append(mData.get(position).getRegtime().subSequence(0, 19));
		}

		return convertView;
	}
    
    
    

}
