/*
 * Binds a list of ImageListBean products to list rows, using a layout chosen by the inherited
 * mTypeID: getView2 shows one product per row for ID_2, getView1 shows two per row for ID_1, and
 * getViewNew shows two per row in the pro_0_item_wyb layout for any other value. getCount must
 * agree with the chosen layout, so the paired layouts report half the item count rounded up, and
 * their binders read the items at position*2 and position*2+1. Those cells store their item index
 * as a view tag and register the adapter as their click listener. onClick reads that index back to
 * fetch the bean and opens a detail screen through Skip. Rows are recycled through holder objects
 * kept in the view tag, so the two-cell binders first reset visibility that an earlier bind may
 * have changed.
 */
package tsou.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavik.fhm.zwohuishan.R;

import tsou.lib.activity.AppStart;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ImageListBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.AdapterUtils;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.UIResize;
import tsou.widget.XImageView;

@SuppressWarnings("deprecation")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ProductAdapter extends TsouAdapter<ImageListBean> {

	public ProductAdapter(Context context){
		super(context);
	}
	@Override
	public int getCount() {
		// ID_2 rows hold one item each, so the row count is the item count.
		if(TypeConstant.ID_2.equals(mTypeID)){
			return mData.size();
		}else if(TypeConstant.ID_1.equals(mTypeID)){
			// Two items per row, rounded up: 5 items give 5/2+1 = 3 rows, and the last row has
			// only a left item. The else branch uses the same formula.
			return (mData.size() % 2 == 0) ? (mData.size() / 2) : (mData.size() / 2 + 1);
			
		}else{
			return (mData.size() % 2 == 0) ? (mData.size() / 2) : (mData.size() / 2 + 1);

		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The branch here must match the branch in getCount, or positions will not line up with
		// mData.
		if(TypeConstant.ID_2.equals(mTypeID)){
			return getView2(position, convertView, parent);
		}else if(TypeConstant.ID_1.equals(mTypeID)){
			return getView1(position, convertView, parent);
		}else{
			return getViewNew(position, convertView, parent);
		}
	}

	/**
	 * Binds a two-cell row from pro_0_item. Cell indexes are count and count+1, and the sale
	 * labels are shown only for one chid value.
	 */
	private View getView0(final int position,View convertView,ViewGroup parent){
		HolderView0 holder;
        // chid is taken from the item at position itself, while the cells below use count and
        // count+1.
        String chid=mData.get(position).getChid();
		// Views are looked up only when the row is first inflated. A recycled row reuses the
		// holder stored in its tag.
		if (null == convertView) {
			holder = new HolderView0();
			convertView = View.inflate(mContext, R.layout.pro_0_item, null);
			holder.imageViewList = (XImageView) convertView
					.findViewById(R.id.imageViewList);
			holder.imageViewList1 = (XImageView) convertView
					.findViewById(R.id.imageViewList1);
			holder.imageViewListBg = (XImageView) convertView
					.findViewById(R.id.imageViewListBg);
			holder.imageViewListBg1 = (XImageView) convertView
					.findViewById(R.id.imageViewListBg1);
			holder.textViewList = (TextView) convertView
					.findViewById(R.id.textViewList);
			holder.textViewList1 = (TextView) convertView
					.findViewById(R.id.textViewList1);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.price1 = (TextView) convertView.findViewById(R.id.price1);
			holder.pro_sale=(TextView)convertView.findViewById(R.id.pro_sale);
			holder.pro_sale1=(TextView)convertView.findViewById(R.id.pro_sale1);
			convertView.setTag(holder);
		} else {
			holder = (HolderView0) convertView.getTag();
		}
		// Row 2 covers items 4 and 5.
		int count = position * 2;
		// An earlier bind may have hidden a cell's parent, so both cells are made visible again
		// before binding.
		try {
			((View)holder.textViewList.getParent()).setVisibility(View.VISIBLE);
			((View)holder.textViewList1.getParent()).setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
		// An exception in the left-cell block, such as an index past the end of mData, hides the
		// cell's parent. INVISIBLE keeps its space in the row.
		try {
			holder.textViewList.setText(mData.get(count).getTitle());
			String image_url = mData.get(count).getLogo();
			String Price = mData.get(count).getPrice2();
			if (Price != null && !Price.equals(null)) {
				holder.price.setVisibility(View.VISIBLE);
				// A price of exactly "0.0" shows the '暂无报价' text instead of a currency value. When
				// APP_CID equals "886", the price text is blank in either case.
				if ("0.0".equals(Price)) {
					if(TsouConfig.APP_CID.equals("886")){
						holder.price.setText("");
					}else{
						holder.price.setText("暂无报价");
					}
				}else{
					if (TsouConfig.APP_CID.equals("886")) {
						holder.price.setText("");
					} else {
						holder.price.setText("¥" + Price);
					}
				}
				
			}
			// Both sale labels follow this one check, even though the row holds two items.
			if(HelpClass.isEqual(chid, "72201")){
				holder.pro_sale.setVisibility(View.VISIBLE);
				holder.pro_sale1.setVisibility(View.VISIBLE);
			}else{
				holder.pro_sale.setVisibility(View.GONE);
				holder.pro_sale1.setVisibility(View.GONE);
				
			}
			// A null sale count is shown as zero.
			if(mData.get(count).getNumsale()!=null){
				holder.pro_sale.setText("已售"+mData.get(count).getNumsale()+"个");
			}else{
				holder.pro_sale.setText("已售0个");

			}
			
			holder.imageViewList.setImageURL(image_url, false);
			// The tag carries the item index that onClick uses to look up the bean.
			holder.imageViewList.setTag(count);
			holder.imageViewList.setOnClickListener(this);
			holder.textViewList.setTag(count);
			holder.textViewList.setOnClickListener(this);
		} catch (Exception e) {
			try {
				((View)holder.textViewList.getParent()).setVisibility(View.INVISIBLE);
			} catch (Exception ex) {
			}
		}
		// For an odd item count the last row has no count+1. mData.get then throws, and the catch
		// makes the right cell INVISIBLE, so the left cell keeps half the width.
		try {
			holder.textViewList1.setText(mData.get(count + 1).getTitle());
			String Price1 = mData.get(count + 1).getPrice2();

			if (Price1 != null && !Price1.equals(null)) {
				holder.price1.setVisibility(View.VISIBLE);
				if ("0.0".equals(Price1)) {
					if(TsouConfig.APP_CID.equals("886")){
						holder.price1.setText("");
					}else{
						holder.price1.setText("暂无报价");
					}
					
				} else {
					if (TsouConfig.APP_CID.equals("886")) {
						holder.price1.setText("");
					} else {
						holder.price1.setText("¥" + Price1);
					}
				}
				
			}
			if(mData.get(count +1).getNumsale()!=null){
				holder.pro_sale1.setText("已售"+mData.get(count+1).getNumsale()+"个");
			}else{
				holder.pro_sale1.setText("已售0个");
			}
			String image_url1 = mData.get(count + 1).getLogo();
			holder.imageViewList1.setImageURL(image_url1, false);
			holder.imageViewList1.setTag(count + 1);
			holder.imageViewList1.setOnClickListener(this);
			holder.textViewList1.setTag(count + 1);
			holder.textViewList1.setOnClickListener(this);
		} catch (Exception e) {
			try {
				((View)holder.textViewList1.getParent()).setVisibility(View.INVISIBLE);
			} catch (Exception ex) {
			}
		}
		// In image-type lists under ID_1, titles are hidden and only pictures remain.
		if(TypeConstant.ID_1.equals(mTypeID) && TypeConstant.IMAGE.equals(mType)){
			holder.textViewList1.setVisibility(View.GONE);
			holder.textViewList.setVisibility(View.GONE);
		}
		UIResize.setRelativeResizeUI(holder.imageViewList, 293, 280);
		UIResize.setRelativeResizeUI(holder.imageViewList1, 293, 280);
		UIResize.setRelativeResizeUI(holder.imageViewListBg, 293, 430);
		UIResize.setRelativeResizeUI(holder.imageViewListBg1, 293, 430);
		// These casts assume the titles sit in a RelativeLayout. They are sized to the same scaled
		// width as the images, so titles wrap under their picture.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.textViewList
				.getLayoutParams();
		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) holder.textViewList1
				.getLayoutParams();
		lp1.width = lp.width = (int) AdapterUtils.getImageWidth(
				AppStart.scaleRate_W, 293);
		return convertView;
	}
	
	/**
	 * Two products per row, each with image, title, prices and sale count.
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public View getView1(int position,View convertView,ViewGroup parent){
		// Widths and heights are set only when the row is inflated. The LayoutParams objects stay
		// with the recycled view, so later binds do not need to set them again.
		HolderView11 holder;

	    if (null == convertView) {
	        holder = new HolderView11();
	        convertView = View.inflate(mContext, R.layout.multi_item3, null);
	        holder.title = (TextView) convertView.findViewById(R.id.news_item_title);
	        holder.imageView = (XImageView) convertView.findViewById(R.id.news_item_image);
	        holder.imageViewBg = (XImageView) convertView.findViewById(R.id.news_item_image_bg);
			holder.text_price1=(TextView)convertView.findViewById(R.id.text_price1);
			holder.text_price2=(TextView)convertView.findViewById(R.id.text_price2);
			holder.groupSale=(TextView)convertView.findViewById(R.id.groupSale);
		
			holder.ll_gallery2=(RelativeLayout)convertView.findViewById(R.id.ll_gallery2);		
			holder.frame=(FrameLayout)convertView.findViewById(tsou.lib.R.id.frame);	
			
			ViewGroup.LayoutParams params2 = holder.ll_gallery2.getLayoutParams();
			// Each cell takes half the screen less 30 px. With sWidth 720 that is 330.
			params2.width =StaticConstant.sWidth/2-30;
			holder.ll_gallery2.setLayoutParams(params2);
			
			ViewGroup.LayoutParams params3 = holder.imageViewBg.getLayoutParams();
	        params3.width = StaticConstant.sWidth/2-30;
	        holder.imageViewBg.setLayoutParams(params3);
			
	        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
	        params.width = StaticConstant.sWidth/2-30;
	        // The image height is three eighths of the screen width: 720 gives 270, which is a
	        // 330×270 picture.
	        params.height = StaticConstant.sWidth*3/8;
	        holder.imageView.setLayoutParams(params);
	        
	        ViewGroup.LayoutParams params_tl = holder.title.getLayoutParams();
	        // The title is 10 px narrower than its cell, which leaves a small margin.
	        params_tl.width=StaticConstant.sWidth/2-40;
	        holder.title.setLayoutParams(params_tl);
	        
	        holder.title1 = (TextView) convertView.findViewById(R.id.news_item_title1);
	        holder.imageView1 = (XImageView) convertView.findViewById(R.id.news_item_image1);
	        holder.imageViewBg1 = (XImageView) convertView.findViewById(R.id.news_item_image_bg1);
			holder.text_price11=(TextView)convertView.findViewById(R.id.text_price11);
			holder.text_price21=(TextView)convertView.findViewById(R.id.text_price21);
			holder.groupSale1=(TextView)convertView.findViewById(R.id.groupSale1);
			
			holder.ll_gallery21=(RelativeLayout)convertView.findViewById(R.id.ll_gallery21);		
			holder.frame1=(FrameLayout)convertView.findViewById(R.id.frame1);	
			
			ViewGroup.LayoutParams params21 = holder.ll_gallery21.getLayoutParams();
			params21.width =StaticConstant.sWidth/2-30;
			holder.ll_gallery21.setLayoutParams(params21);
			
			ViewGroup.LayoutParams params31 = holder.imageViewBg1.getLayoutParams();
	        params31.width = StaticConstant.sWidth/2-30;
	        holder.imageViewBg1.setLayoutParams(params31);
			
	        ViewGroup.LayoutParams params111 = holder.imageView1.getLayoutParams();
	        params111.width = StaticConstant.sWidth/2-30;
	        params111.height = StaticConstant.sWidth*3/8;
	        holder.imageView1.setLayoutParams(params111);
	        
	        ViewGroup.LayoutParams params_tl1 = holder.title1.getLayoutParams();
	        params_tl1.width=StaticConstant.sWidth/2-40;
	        holder.title1.setLayoutParams(params_tl1);
	        
	        // The holder is stored only after both the left and the right cell views have been
	        // looked up and sized.
	        convertView.setTag(holder);
	    } else {
	        holder = (HolderView11) convertView.getTag();
	    }
	    int count = position * 2;
		// A logo of "0.gif" collapses the image to zero width instead of loading it.
		if(mData.get(count).getLogo().equals("0.gif")){
			holder.imageView.setVisibility(View.GONE);
			holder.imageView.getLayoutParams().width = 0;
			
		}else{
			holder.imageView.setVisibility(View.VISIBLE);
			holder.imageView.getLayoutParams().width = StaticConstant.sWidth/2-30;
			holder.imageView.setBackgroundURL(mData.get(count).getLogo());

		}
		// The title is cleared first so that a recycled row never shows the previous item's title
		// when the new title is empty.
		holder.title.setText("");
		if(!TextUtils.isEmpty(mData.get(count).getTitle())){
			holder.title.setText(mData.get(count).getTitle());
		}
       
		holder.frame.setTag(count);
	  	holder.frame.setOnClickListener(this);
	  	
	  //中划线
		TextPaint  p = holder.text_price1.getPaint();  
		p.setAntiAlias(true); 
		// setFlags replaces every paint flag with strike-through plus anti-alias. This runs on
		// each bind, so the original price is always drawn crossed out.
		p.setFlags(TextPaint.STRIKE_THRU_TEXT_FLAG|TextPaint.ANTI_ALIAS_FLAG);
	    holder.text_price1.setText(mData.get(count).getPrice1() + "元");
	    
		// The original price ends with the '元' suffix, and the current price begins with '¥'.
		holder.text_price2.setText("¥" + mData.get(count).getPrice2());

		if (mData.get(count).getNumsale() == null) {
			holder.groupSale.setText("已售 " + 0 + "个");
		} else {
			holder.groupSale.setText("已售 " + mData.get(count).getNumsale()+ "个");
		}
		
		// frame1 is made visible again because an earlier bind may have hidden it. When count+1 is
		// past the end, the catch below hides it again.
		try {
			holder.frame1.setVisibility(View.VISIBLE);
			if(mData.get(count+1).getLogo().equals("0.gif")){
				holder.imageView1.setVisibility(View.GONE);
				holder.imageView1.getLayoutParams().width = 0;
				
			}else{
				holder.imageView1.setVisibility(View.VISIBLE);
				holder.imageView1.getLayoutParams().width = StaticConstant.sWidth/2-30;
				holder.imageView1.setBackgroundURL(mData.get(count+1).getLogo());

			}
			if(!TextUtils.isEmpty(mData.get(count+1).getTitle())){
				holder.title1.setText(mData.get(count+1).getTitle());
			}
	       
			holder.frame1.setTag(count+1);
		  	holder.frame1.setOnClickListener(this);
		  	
		  //中划线
			TextPaint  p2 = holder.text_price11.getPaint();  
			p2.setAntiAlias(true); 
			p2.setFlags(TextPaint.STRIKE_THRU_TEXT_FLAG|TextPaint.ANTI_ALIAS_FLAG);
			holder.text_price11.setText(mData.get(count+1).getPrice1() + "元");
		    
			holder.text_price21.setText("¥" + mData.get(count+1).getPrice2());
	
			if (mData.get(count+1).getNumsale() == null) {
				holder.groupSale1.setText("已售 " + 0 + "个");
			} else {
				holder.groupSale1.setText("已售 " + mData.get(count+1).getNumsale()+ "个");
			}
		} catch (Exception e) {
			// INVISIBLE rather than GONE keeps the left cell at half width on the last odd row.
			holder.frame1.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
	/**
	 * One product per row with full-width image, title and price.
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	public View getView2(int position,View convertView,ViewGroup parent){
		// Binds a single-item row. The holder's picture is scaled to the full screen width once,
		// when the row is inflated.
		HolderView2 holder;
		if (null == convertView) {
			holder = new HolderView2();
			convertView = View.inflate(mContext, R.layout.pro_2_item, null);
			holder.proLogo = (XImageView) convertView.findViewById(R.id.ivLogo);
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.proLogo.getLayoutParams();
			// The aspect ratio comes from the layout's own size before it is overwritten. With a
			// 600×300 layout, sWidth 720 and 10 px margins, scale is 0.5, width becomes 700 and
			// height becomes 350.
			float scale = params.height * 1.0F / params.width;//高:宽
			// The LayoutParams object is changed in place, and the view reads it at its next
			// layout pass.
			params.width = StaticConstant.sWidth - params.leftMargin - params.rightMargin;
			params.height = (int) (params.width * scale);
			holder.proTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.proPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			convertView.setTag(holder);
		}else{
			holder = (HolderView2) convertView.getTag();
		}
		// A keyed tag keeps the position without replacing the holder stored in the plain tag.
		convertView.setTag(R.id.proLogo, position);
		ImageListBean bean = mData.get(position);
		holder.proLogo.setImageURL(bean.getLogo());
		holder.proTitle.setText(bean.getTitle());
		// The price is shown as given, with no currency sign or zero check.
		holder.proPrice.setText(bean.getPrice2());
		return convertView;
	}
	
	/**
	 * Holds the logo, arrow, title and price views of a single-product row.
	 */
	class HolderView1{
		public XImageView proLogo;
		public ImageView proArrow;
		public TextView proTitle , proPrice;
		
	}
	/**
	 * Cached views for getView2 rows.
	 */
	class HolderView2{
		public XImageView proLogo;
		public TextView proTitle ,  proPrice;
	}
	/**
	 * Cached views for getView1 rows. Fields ending in 1 belong to the right cell.
	 */
	class HolderView11 {
	    TextView title,title1,text_price1, text_price2,groupSale,text_price11, text_price21,groupSale1;
	    XImageView imageView,imageViewBg,imageView1,imageViewBg1;
	    LinearLayout llContent;
	    RelativeLayout rl_img,ll_gallery2,ll_gallery21;
	    ImageView img_arrow;
	    FrameLayout frame,frame1;
	}
	
	/**
	 * Shared by getView0 and getViewNew. getView0 fills the background images and sale labels, and
	 * getViewNew fills the wyb_left and wyb_right frames.
	 */
	class HolderView0 {
		public LinearLayout llFather;
		public LinearLayout llFather1;
		public XImageView imageViewList, imageViewList1, imageViewListBg,
				imageViewListBg1;
		public TextView textViewList, textViewList1, price, price1,pro_sale,pro_sale1;
		public FrameLayout wyb_left,wyb_right;
	}
	
	/**
	 * The clicked view's tag must be an Integer index into mData, as set by the cell binders
	 * (count or count+1). Both branches do the same lookup.
	 */
	@Override
	public void onClick(View v) {
		ImageListBean bean = null;
		if(TypeConstant.ID_1.equals(mTypeID)){
			int position = (Integer) v.getTag();
			bean = mData.get(position);
		}else{
			int position = (Integer) v.getTag();
			bean = mData.get(position);
		}
		// When APP_CID is "205" or "1227", the generic content screen opens. Every other value
		// opens the product screen with the bean's iid and the bean itself.
		if(TsouConfig.APP_CID.equals("205")||TsouConfig.APP_CID.equals("1227")){
			new Skip(mContext).skipToContentActivity(mType, mTypeID, bean);
		}else{
				String mChid=bean.getIid();
				new Skip(mContext).skipToProductContentActivity(mChid,mType,mTypeID,"", bean, bean);
		 }
	}
	
	/**
	 * Binds a two-cell row from pro_0_item_wyb. Prices are padded to two decimals, and hot or new
	 * badges are drawn on the images.
	 */
	private View getViewNew(final int position,View convertView,ViewGroup parent){
		HolderView0 holder;
		if (null == convertView) {
			holder = new HolderView0();
			convertView = View.inflate(mContext, R.layout.pro_0_item_wyb, null);
			holder.imageViewList = (XImageView) convertView
					.findViewById(R.id.imageViewList);
			holder.imageViewList1 = (XImageView) convertView
					.findViewById(R.id.imageViewList1);
		
			holder.textViewList = (TextView) convertView
					.findViewById(R.id.textViewList);
			holder.textViewList1 = (TextView) convertView
					.findViewById(R.id.textViewList1);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.price1 = (TextView) convertView.findViewById(R.id.price1);
			holder.wyb_left=(FrameLayout)convertView.findViewById(R.id.wyb_left);
			holder.wyb_right=(FrameLayout)convertView.findViewById(R.id.wyb_right);
			convertView.setTag(holder);
		} else {
			holder = (HolderView0) convertView.getTag();
		}
		int count = position * 2;
		// This undoes the INVISIBLE states that earlier binds may have set in the catch blocks
		// below, including wyb_right.
		try {
			((View)holder.textViewList.getParent()).setVisibility(View.VISIBLE);
			((View)holder.textViewList1.getParent()).setVisibility(View.VISIBLE);
			holder.wyb_right.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
		try {
			holder.textViewList.setText(mData.get(count).getTitle());
			String image_url = mData.get(count).getLogo();
			String Price = mData.get(count).getPrice2();
			// pad a single decimal digit to two
			int fir=Price == null ? -1 : Price.indexOf(".");
			int len=fir >= 0 ? Price.substring(fir).length() : 0;
			if(len==2){
				Price+="0";
			}
			// Padding turns "0.0" into "0.00", which shows the '暂无报价' text. A null price hides the
			// price view.
			if (Price != null && !Price.equals(null)) {
				holder.price.setVisibility(View.VISIBLE);
				if ("0.00".equals(Price)) {
					holder.price.setText("暂无报价");
					}else { 
					holder.price.setText("¥" + Price);
				}
				
			} else
				holder.price.setVisibility(View.GONE);

			holder.imageViewList.setImageURL(image_url, false);
			holder.imageViewList.setTag(count);
			holder.imageViewList.setOnClickListener(this);
			holder.textViewList.setTag(count);
			holder.textViewList.setOnClickListener(this);
		} catch (Exception e) {
			try {
				((View)holder.textViewList.getParent()).setVisibility(View.INVISIBLE);
			} catch (Exception ex) {
			}
		}
		try {
			holder.textViewList1.setText(mData.get(count + 1).getTitle());
			String Price1 = mData.get(count + 1).getPrice2();
			// The same padding rule as the left cell, applied to the item at count+1.
			int fir1=Price1 == null ? -1 : Price1.indexOf(".");
			int len1=fir1 >= 0 ? Price1.substring(fir1).length() : 0;
			if(len1==2){
				Price1+="0";
			}
			if (Price1 != null && !Price1.equals(null)) {
				holder.price1.setVisibility(View.VISIBLE);
				if ("0.00".equals(Price1)) {
					holder.price1.setText("暂无报价");
					
				} else {
					holder.price1.setText("¥" + Price1);
				}
				
			} else
				holder.price1.setVisibility(View.GONE);
			
			String image_url1 = mData.get(count + 1).getLogo();
			holder.imageViewList1.setImageURL(image_url1, false);
			holder.imageViewList1.setTag(count + 1);
			holder.imageViewList1.setOnClickListener(this);
			holder.textViewList1.setTag(count + 1);
			holder.textViewList1.setOnClickListener(this);
		} catch (Exception e) {
			try {
				((View)holder.textViewList1.getParent()).setVisibility(View.INVISIBLE);
			} catch (Exception ex) {
			}
		}
		// These are LinearLayout variants, because the cells in this layout sit in LinearLayouts.
		// The title casts below rely on that too.
		UIResize.setLinearResizeUI(holder.imageViewList, 293, 280);
		UIResize.setLinearResizeUI(holder.imageViewList1, 293, 280);
		
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.textViewList
				.getLayoutParams();
		LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) holder.textViewList1
				.getLayoutParams();
		lp1.width = lp.width = (int) AdapterUtils.getImageWidth(
				AppStart.scaleRate_W, 293);
		// setTextSize(float) uses sp units, so both prices render at 18 sp whatever the XML says.
		holder.price.setTextSize(18);
		holder.price1.setTextSize(18);
		// The badge is hidden first so a recycled row loses its old badge. If an item is both hot
		// and new, the new badge is set second and wins.
		try {
			convertView.findViewById(R.id.img_left_top).setVisibility(View.GONE);
			if (mData.get(count).getIsHot().equals("1")) {
				ImageView img_left_top = (ImageView) convertView
						.findViewById(R.id.img_left_top);
				img_left_top.setVisibility(View.VISIBLE);
				img_left_top.setBackgroundResource(R.drawable.product_hot);
			}
			if (mData.get(count).getIsNew().equals("1")) {
				ImageView img_left_top = (ImageView) convertView
						.findViewById(R.id.img_left_top);
				img_left_top.setVisibility(View.VISIBLE);
				img_left_top.setBackgroundResource(R.drawable.product_new);
			}
		} catch (Exception e) {
			// Any exception in the badge step hides the whole left frame with GONE.
			holder.wyb_left.setVisibility(View.GONE);
		}
		// On the last row of an odd list, count+1 does not exist. The exception makes wyb_right
		// INVISIBLE, so the left cell keeps its width.
		try {
			convertView.findViewById(R.id.img_left_top1).setVisibility(View.GONE);
			if (mData.get(count + 1).getIsHot().equals("1")) {
				ImageView img_left_top1 = (ImageView) convertView
						.findViewById(R.id.img_left_top1);
				img_left_top1.setVisibility(View.VISIBLE);
				img_left_top1.setBackgroundResource(R.drawable.product_hot);
			}
	    	if (mData.get(count + 1).getIsNew().equals("1")) {
				ImageView img_left_top1 = (ImageView) convertView
						.findViewById(R.id.img_left_top1);
				img_left_top1.setVisibility(View.VISIBLE);
				img_left_top1.setBackgroundResource(R.drawable.product_new);
			}
		} catch (Exception e) {
			holder.wyb_right.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}


}
