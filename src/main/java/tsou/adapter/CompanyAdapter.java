/*
 * Builds list rows for image-and-text items, choosing among six row layouts by the type id
 * inherited from TsouAdapter and by each item's channel id (chid). getCount decides how many rows
 * the list has (one item per row, or two or three items packed into a row), and getView routes
 * each row to the builder whose index arithmetic matches that count. The child field is shared
 * state: getCount and getView overwrite it, and isNeedOnItemClick reads whatever value they last
 * stored. Builders that attach this adapter as click listener tag the clicked view with an item
 * index, which onClick uses to open a detail screen through Skip.
 */
package tsou.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavik.fhm.zwohuishan.R;

import java.util.List;

import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ImageListBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.UIResize;
import tsou.widget.XImageView;

/**
 * 其他图文类型路由
 */
public class CompanyAdapter extends TsouAdapter<ImageListBean> implements View.OnClickListener {

	/**
	 * Channel id of the item being counted or drawn; getCount sets it from the first item and
	 * getView from the current row's item, so its value depends on which of the two ran last.
	 */
	private String child;

	public CompanyAdapter(Context context) {
		super(context);
	}

	public CompanyAdapter(Context context, List<ImageListBean> mData) {
		super(context, mData);
	}

	/**
	 * Returns rows, not items: packed layouts put several items in one row, so the value must
	 * agree with the index arithmetic in the builder getView picks. The branches are tried in
	 * order, so chid 95303 takes precedence over any type id.
	 */
	@Override
	public int getCount() {
		// An empty list leaves child null, and every branch then yields 0 rows.
		child = mData.isEmpty() ? null : mData.get(0).getChid();// 按数据取栏目，不随绘制的行变化
		if(HelpClass.isEqual(child, "95303")){
			return mData.size();
		}else if (HelpClass.isEqual(mTypeID,"1000","1","10","2501")) {
			return mData.size();
		}else if (HelpClass.isEqual(mTypeID,TypeConstant.ID_2)) {				//1列
			return mData.size();
		}else if (TypeConstant.ID_400.equals(mTypeID)) {
			return mData.size();
		}else if (TypeConstant.ID_3.equals(mTypeID)) {			//图集,每行3张
			// Rounds up to whole rows of three: 7 items give 7 / 3 = 2 plus 1 = 3 rows, the last
			// holding one picture.
			if(mData.size() % 3 == 0)
				return mData.size() / 3;
			else{
				return mData.size() / 3 + 1;
			}
		}else if (TypeConstant.ID_5.equals(mTypeID)){
			return mData.size();
		}else if (HelpClass.isEqual(child,"70834","117552")) {
			return mData.size();	
		}else{
			//每行2个
			if(mData.size() % 2 == 0)
				return mData.size() / 2;
			else{
				// A trailing odd item gets its own row: 5 items give 5 / 2 + 1 = 3 rows, and
				// getViewOther makes the empty right cell of that row invisible.
				return mData.size() / 2 + 1;
			}
		}
	}
	
	//是否需要取item的点击位置
	@Override
	public boolean isNeedOnItemClick() {
		// Starts true and turns false only for the ID_3 picture grid, whose cells carry their own
		// click listeners, or, once the type checks are passed, when child is not 70834 or 117552;
		// child here is whatever getCount or getView last stored.
		boolean isNeed = true;
		if (HelpClass.isEqual(mTypeID,"1000","1","10","2501")) {
			isNeed = true;
		}else if(HelpClass.isEqual(mTypeID,"2")){
			isNeed = true;
		}else if(TypeConstant.ID_400.equals(mTypeID)){
			isNeed = true;
		}else if(TypeConstant.ID_5.equals(mTypeID)){
			isNeed = true;
		}else if (TypeConstant.ID_3.equals(mTypeID)){		//图集
			isNeed = false;
		}else if(!HelpClass.isEqual(child,"70834","117552")){
			isNeed = false;	
		}
		return isNeed;
	}

	/**
	 * Stores this row's chid in child before dispatching, so the chid checks below and inside
	 * getView1000 see the item at position; position is a row index, which equals the item index
	 * only in the one-item-per-row layouts.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		child = mData.get(position).getChid();
		if (HelpClass.isEqual(mTypeID,"1000","1","10","2501",TypeConstant.ID_400)) {
			return getView1000(position, convertView, parent);
		}else if (TypeConstant.ID_2.equals(mTypeID)) {
			// Within type ID_2 these chids get the full-width large picture layout instead of the
			// single-column card; the two layouts keep their holders under different tags, so a
			// recycled view of one is never reused as the other.
			if (HelpClass.isEqual(child,"38954","38956","117552","124185")){
				return getView_large(position, convertView, parent);
			}else{
				return getView2(position, convertView, parent);
			}
		}else if (TypeConstant.ID_3.equals(mTypeID)) {
			return getView3(position, convertView, parent);
		}else if(HelpClass.isEqual(mTypeID,"5")){
			return getView5(position, convertView, parent);
		}else {
			return getViewOther(position, convertView, parent);
		}
	}
	
	/**
	 * 单列图文样式
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	private View getView2(int position, View convertView, ViewGroup parent) {
		HolderView2 holder = null;
		// The holder sits under the R.id.ivLogo key because the plain tag is overwritten with the
		// position below; a view lacking that keyed tag, such as one from getView_large, is
		// inflated anew.
		if (convertView == null || convertView.getTag(R.id.ivLogo) == null) {
			convertView = View.inflate(mContext, R.layout.company_2_layout, null);
			holder = new HolderView2();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.ivLogo = (XImageView) convertView.findViewById(R.id.ivLogo);
			holder.tvDes = (TextView) convertView.findViewById(R.id.tvDes);
			convertView.setTag(R.id.ivLogo, holder);
		} else
			holder = (HolderView2) convertView.getTag(R.id.ivLogo);
		//设置内容
		ImageListBean bean = getItem(position);
		holder.tvTitle.setText(bean.getTitle());
		holder.ivLogo.setBackgroundURL(bean.getLogo());
		holder.tvDes.setText(bean.getDes());
		//设置控件属性
		convertView.setTag(position);
		// onClick reads the item index from the row's plain tag, which is set on the line above.
		convertView.setOnClickListener(this);
		//宽高
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.ivLogo.getLayoutParams();
		// Picture height keeps a 440:640 ratio to the screen width: with sWidth 1080 the height is
		// (int)(1080 * 0.6875) = 742.
		float scale = 440.0f/640.0f;
		params.width = StaticConstant.sWidth;
		params.height = (int)(params.width*scale);
		return convertView;
		
	}
	

	/**
	 * 除单个图集和单条要闻以外路由
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	private View getViewOther(int position, View convertView, ViewGroup parent) {
		final HolderView holder;
		// Only a null convertView is inflated; a recycled view is expected to carry a HolderView
		// as its plain tag.
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.image_list_item, null);
			holder.imageViewList =  (XImageView) convertView.findViewById(R.id.imageViewList);
			holder.imageViewList1 = (XImageView) convertView.findViewById(R.id.imageViewList1);
			
			// 宽度减去40,除2
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((StaticConstant.sWidth - 40) / 2 - 12, (StaticConstant.sWidth - 40) / 8 * 3);
			// Both cells share one params object; with sWidth 720 each picture is 680 / 2 - 12 =
			// 328 wide and 680 / 8 * 3 = 255 high, integer division applying at each step.
			lp.setMargins(4, 0, 0, 0);
			holder.imageViewList.setLayoutParams(lp);
			holder.imageViewList1.setLayoutParams(lp);
			
			holder.textViewList = (TextView) convertView.findViewById(R.id.textViewList);
			holder.textViewList1 = (TextView) convertView.findViewById(R.id.textViewList1);
			
			ViewGroup.LayoutParams lp2 = holder.textViewList.getLayoutParams();
			// Titles come out 2 pixels wider than the pictures: 330 against 328 for sWidth 720.
			lp2.width = (StaticConstant.sWidth - 40) / 2 - 10;
			holder.textViewList.setLayoutParams(lp2);
			holder.textViewList1.setLayoutParams(lp2);
			
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.price1 = (TextView) convertView.findViewById(R.id.price1);
			convertView.setTag(holder);
		} else
			holder = (HolderView) convertView.getTag();

		// Row position maps to item indexes count and count + 1, so row 2 shows items 4 and 5.
		int count = position * 2;
		
			//重新显示复用时可能被隐藏的父布局
			try {
				((View) holder.textViewList.getParent()).setVisibility(View.VISIBLE);
				((View) holder.textViewList1.getParent()).setVisibility(View.VISIBLE);
			} catch (Exception e) {
	
			}
			
			// Any exception, such as an IndexOutOfBoundsException for a missing item, makes the
			// whole left cell's parent invisible, which keeps the row's width; the visibility
			// reset above undoes this when the view is reused.
			try {
				holder.textViewList.setText(mData.get(count).getTitle());
				String image_url = mData.get(count).getLogo();
				String Price = mData.get(count).getPrice2();
				// A null price hides the price label; the string 0.0 shows 暂无报价, and any other
				// value is prefixed with the yuan sign, so 12.5 shows ￥12.5.
				if(Price != null && !Price.equals(null))
				{
					holder.price.setVisibility(View.VISIBLE);
					if("0.0".equals(Price))
						holder.price.setText("暂无报价");
					else
						holder.price.setText("￥"+Price);
					
				} else
					holder.price.setVisibility(View.GONE);
				holder.imageViewList.setImageURL(image_url);
				// Picture and title both carry the item index, so onClick opens the same item from
				// either.
				holder.imageViewList.setTag(count);
				holder.imageViewList.setOnClickListener(this);
				holder.textViewList.setTag(count);
				holder.textViewList.setOnClickListener(this);
			} catch (Exception e) {
				try {
					((View) holder.textViewList.getParent()).setVisibility(View.INVISIBLE);
				} catch (Exception e1) {
				}
			}
	
			// The right cell follows the same rules; on the last row of an odd-sized list
			// mData.get(count + 1) throws and the right cell is made invisible.
			try {
				holder.textViewList1.setText(mData.get(count + 1).getTitle());
				String Price1 = mData.get(count + 1).getPrice2();
				if(Price1 != null && !Price1.equals(null))
				{
					holder.price1.setVisibility(View.VISIBLE);
					if("0.0".equals(Price1))
						holder.price1.setText("暂无报价");
					else
						holder.price1.setText("￥"+Price1);
					
				} else
					holder.price1.setVisibility(View.GONE);
				String image_url1 = mData.get(count + 1).getLogo();
				holder.imageViewList1.setImageURL(image_url1);
				holder.imageViewList1.setTag(count + 1);
				holder.imageViewList1.setOnClickListener(this);
				holder.textViewList1.setTag(count + 1);
				holder.textViewList1.setOnClickListener(this);
			} catch (Exception e) {
				try {
					((View) holder.textViewList1.getParent()).setVisibility(View.INVISIBLE);
				} catch (Exception e1) {
				}
			}
		
		//图片类型样式1时隐藏标题
		if (TypeConstant.ID_1.equals(mTypeID) && TypeConstant.IMAGE.equals(mType)) {
			holder.textViewList1.setVisibility(View.GONE);
			holder.textViewList.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * 多图文样式(主要展示三张图片)
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	private View getView3(int position, View convertView, ViewGroup parent) {
		HolderView3 holder = null;
		// Each of the three cells is a square one third of the screen wide, all sharing one params
		// object.
		if (convertView == null) {
			holder = new HolderView3();
			convertView = View.inflate(mContext, R.layout.image_company_list_item1, null);
			holder.imageViewList =  (XImageView) convertView.findViewById(R.id.imageViewList);
			holder.imageViewList1 = (XImageView) convertView.findViewById(R.id.imageViewList1);
			holder.imageViewList2 = (XImageView) convertView.findViewById(R.id.imageViewList2);
			ViewGroup.LayoutParams lp = holder.imageViewList.getLayoutParams();
			lp.width = StaticConstant.sWidth/3;
			lp.height = StaticConstant.sWidth/3;
			holder.imageViewList.setLayoutParams(lp);
			holder.imageViewList1.setLayoutParams(lp);
			holder.imageViewList2.setLayoutParams(lp);
			convertView.setTag(holder);
		} else
			holder = (HolderView3) convertView.getTag();

		// Row position covers items count to count + 2; with 7 items, row 2 starts at item 6 and
		// the other two cells go invisible because items 7 and 8 do not exist.
		int count = position * 3;
		/**第一张图片*/
		String image_url = mData.get(count).getLogo();
		// The first cell is read without a guard because getCount rounds up, so each row of this
		// layout has at least its first item.
		holder.imageViewList.setVisibility(View.VISIBLE);
		holder.imageViewList.setImageURL(image_url);
		holder.imageViewList.setTag(count);
		holder.imageViewList.setOnClickListener(this);
		
		/**第二张图片*/
		try {
			String image_url1 = mData.get(count + 1).getLogo();
			holder.imageViewList1.setVisibility(View.VISIBLE);
			holder.imageViewList1.setImageURL(image_url1);
			holder.imageViewList1.setTag(count + 1);
			holder.imageViewList1.setOnClickListener(this);
		} catch (Exception e) {
			// INVISIBLE rather than GONE keeps the empty cell's space, so the pictures before it
			// keep their column positions.
			holder.imageViewList1.setVisibility(View.INVISIBLE);
		}
		
		/**第三张图片*/
		try {
			String image_url2 = mData.get(count + 2).getLogo();
			holder.imageViewList2.setVisibility(View.VISIBLE);
			holder.imageViewList2.setImageURL(image_url2);
			holder.imageViewList2.setTag(count + 2);
			holder.imageViewList2.setOnClickListener(this);
		} catch (Exception e) {
			holder.imageViewList2.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * 图片、标题、简介样式
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	private View getView5(int position, View convertView, ViewGroup parent) {
		HolderView5 holder = null;
		if (convertView == null) {
			holder = new HolderView5();
			convertView = View.inflate(mContext, R.layout.company_5_layout, null);
			holder.image = (XImageView) convertView.findViewById(R.id.item_image);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.des  = (TextView) convertView.findViewById(R.id.item_des);
			ViewGroup.LayoutParams params = holder.image.getLayoutParams();
			// Picture height is three sixteenths of the screen width: sWidth 640 gives 640 / 4 * 3
			// / 4 = 120.
			params.height = (int)(StaticConstant.sWidth/4f*3f/4f);
			holder.image.invalidate();
			convertView.setTag(holder);
		}else
			holder = (HolderView5) convertView.getTag();
		//设置内容
		final ImageListBean bean = mData.get(position);
		// No click listener is attached here, so taps on these rows are not routed to onClick.
		holder.image.setImageURL(bean.getLogo());
		holder.title.setText(bean.getTitle());
		holder.des.setText(bean.getDes());
		return convertView;
	}
	/**
	 * 带电话、地址的列表样式
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	private View getView1000(int position, View convertView, ViewGroup parent) {
		HolderView1 holder = null;
		if (convertView == null) {
			holder = new HolderView1();
			convertView = View.inflate(mContext, R.layout.company_list_item_1, null);
			holder.llContent = (LinearLayout) convertView.findViewById(R.id.llContent);
			holder.title = (TextView) convertView.findViewById(R.id.news_item_title);
			holder.imageView = (XImageView) convertView.findViewById(R.id.news_item_image);
			holder.imageViewBg = (XImageView)convertView.findViewById(R.id.news_item_image_bg);
			holder.tel = (TextView) convertView.findViewById(R.id.news_item_tel);
			holder.address = (TextView) convertView.findViewById(R.id.news_item_address);
			holder.img_arrow = (ImageView) convertView.findViewById(R.id.img_call);
			holder.rl_img = (RelativeLayout) convertView.findViewById(R.id.rl_img);
			holder.img_tel = (ImageView) convertView.findViewById(R.id.img_tel);
			holder.img_add = (ImageView) convertView.findViewById(R.id.img_add);
			convertView.setTag(holder);
		}else
			holder = (HolderView1) convertView.getTag();

		// A logo equal to 0.gif hides both image views and sets their widths to zero.
		if(mData.get(position).getLogo().equals("0.gif")){
			holder.imageView.setVisibility(View.GONE);
			holder.imageView.getLayoutParams().width = 0;
			holder.imageViewBg.setVisibility(View.GONE);
			holder.imageViewBg.getLayoutParams().width = 0;
		}else{
			// Uses the child field set in getView; for these chids a bundled drawable replaces the
			// remote logo.
			if (HelpClass.isEqual(child, "38936","38937","38938")) {
				holder.imageView.setBackgroundResource(R.drawable.com_pic2);
			}
			else{
				holder.imageView.setVisibility(View.VISIBLE);
				holder.imageViewBg.setVisibility(View.VISIBLE);
				holder.imageView.setBackgroundURL(mData.get(position).getLogo());
			}
		}

		// 标题不为空时才设置
		if (!TextUtils.isEmpty(mData.get(position).getTitle()))
			holder.title.setText(mData.get(position).getTitle());
		
		//定义文本
		String tel = mData.get(position).getTel();
		// Telephone and address start plain and visible; the chid groups below may rewrite them
		// with labels, and the empty checks at the end may hide them.
		holder.tel.setText(tel);
		holder.address.setText(mData.get(position).getAddress());
		holder.tel.setVisibility(View.VISIBLE);
		holder.address.setVisibility(View.VISIBLE);
		

		// This local child shadows the field but holds the same item's chid.
		String child = mData.get(position).getChid();
		holder.img_arrow.setVisibility(View.GONE);
		// Runs after the logo branch, so the main image ends visible and the background image
		// hidden whatever that branch chose.
		holder.imageView.setVisibility(View.VISIBLE);
		holder.imageViewBg.setVisibility(View.GONE);
        
		// Default size is 180 by 150; several chid groups below resize the main image to 150 by
		// 150.
		UIResize.setRelativeResizeUI(holder.imageView, 180, 150);
		UIResize.setRelativeResizeUI(holder.imageViewBg, 180, 150);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.llContent.getLayoutParams();
		layoutParams.rightMargin = 10;

		// Each matching chid group prefixes 电话： and 地址：, hides the small phone and address icons
		// and shows the bt_go arrow; the groups are separate ifs, and their chid lists do not
		// overlap.
		if (HelpClass.isEqual(child, "38928","38929","38930")){
			holder.img_tel.setVisibility(View.GONE);
			holder.img_add.setVisibility(View.GONE);
			holder.tel.setText("电话："+tel);
			holder.address.setText("地址："+mData.get(position).getAddress());
			holder.img_arrow.setVisibility(View.VISIBLE);
			holder.img_arrow.setBackgroundResource(tsou.lib.R.drawable.bt_go);
		}
		// Same labelling as above, with a square 150 by 150 image.
		if (HelpClass.isEqual(child, "38932","38933","38934","38941","38942","38943")){
			UIResize.setRelativeResizeUI(holder.imageView, 150, 150);
			holder.img_tel.setVisibility(View.GONE);
			holder.img_add.setVisibility(View.GONE);
			holder.tel.setText("电话："+tel);
			holder.address.setText("地址："+mData.get(position).getAddress());
			holder.img_arrow.setVisibility(View.VISIBLE);
			holder.img_arrow.setBackgroundResource(tsou.lib.R.drawable.bt_go);
		}
		if (HelpClass.isEqual(child, "38936","38937","38938","132527","132528")){
			UIResize.setRelativeResizeUI(holder.imageView, 150, 150);
			holder.img_tel.setVisibility(View.GONE);
			holder.img_add.setVisibility(View.GONE);
			holder.tel.setText("电话："+tel);
			holder.address.setText("地址："+mData.get(position).getAddress());
			holder.img_arrow.setVisibility(View.VISIBLE);
			holder.img_arrow.setBackgroundResource(tsou.lib.R.drawable.bt_go);
		}
		if (HelpClass.isEqual(child, "38945")){
			UIResize.setRelativeResizeUI(holder.imageView, 150, 150);
			holder.img_tel.setVisibility(View.GONE);
			holder.img_add.setVisibility(View.GONE);
			holder.tel.setText("电话："+tel);
			holder.address.setText("地址："+mData.get(position).getAddress());
			holder.img_arrow.setVisibility(View.VISIBLE);
			holder.img_arrow.setBackgroundResource(tsou.lib.R.drawable.bt_go);
		}

			// Empty telephone or address strings hide their labels; this runs last, so it
			// overrides the VISIBLE set earlier.
			if (getItem(position).getTel().equals("")) {
				holder.tel.setVisibility(View.GONE);
				
				}
			if (getItem(position).getAddress().equals("")) {
				holder.address.setVisibility(View.GONE);
				
				}
		return convertView;
	}

	/**
	 * Every listener this adapter attaches tags its view with an Integer item index, read back
	 * here; APP_CID 205 opens the generic content screen, and any other value opens the company
	 * content screen with the item's chid.
	 */
	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();		
		ImageListBean mInfo = mData.get(position);
		if(TsouConfig.APP_CID.equals("205")){
			Skip skip = new Skip(mContext);
			skip.skipToContentActivity(mType, mTypeID, mInfo);
		}else{
			String mChid = mInfo.getChid();
			Skip skip = new Skip(mContext);
			skip.skipToCompanyContentActivity(mChid, mType, mTypeID, "", mInfo, mInfo);
		}
	}
	
	/**
	 * 大图列表样式
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	private View getView_large(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		// Reuses a view only when its plain tag is a HolderView; rows from getView2 carry an
		// Integer there and are inflated anew.
		if (convertView == null || !(convertView.getTag() instanceof HolderView)) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.image_list_large, null);
			holder.imageViewList =  (XImageView) convertView.findViewById(R.id.imageViewList);
			
			// 宽度
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (StaticConstant.sWidth)/2);
			lp.setMargins(2, 0, 2, 0);
			holder.imageViewList.setLayoutParams(lp);
			
			holder.textViewList = (TextView) convertView.findViewById(R.id.textViewList);
			// The large layout's second text view, textViewList2, holds the description in the
			// textViewList1 slot.
			holder.textViewList1 = (TextView) convertView.findViewById(R.id.textViewList2);
			convertView.setTag(holder);
		} else
			holder = (HolderView) convertView.getTag();

		try {
			holder.textViewList.setText(mData.get(position).getTitle());
			String txtDes = mData.get(position).getDes();
			// An empty description shows 暂无简介; any exception in this block is swallowed, leaving
			// the row with whatever a reused view already showed.
			if("".equals(txtDes)){
				holder.textViewList1.setText("暂无简介");
			}else{
				holder.textViewList1.setText(mData.get(position).getDes());
			}
			String image_url = mData.get(position).getLogo();
			holder.imageViewList.setImageURL(image_url);
			holder.imageViewList.setTag(position);
			holder.imageViewList.setOnClickListener(this);
			holder.textViewList.setTag(position);
			holder.textViewList.setOnClickListener(this);
		} catch (Exception e) {
		}
		return convertView;
	}
	
	/**
	 * Shared by getViewOther and getView_large; the large layout fills only the picture and the
	 * two text fields, leaving imageViewList1 and both price fields null.
	 */
	class HolderView {
		public XImageView imageViewList;
		public XImageView imageViewList1;
		public TextView textViewList;
		public TextView textViewList1;
		public TextView price;
		public TextView price1;
	}
	class HolderView1 {
		XImageView imageView;
		TextView title, tel, address;
		ImageView img_arrow,img_tel,img_add;
		XImageView imageViewBg;
		LinearLayout llContent;
		RelativeLayout rl_img;
	}
	class HolderView2{
		TextView tvTitle;
		XImageView ivLogo;
		TextView tvDes;
	}
	class HolderView3 {
		public XImageView imageViewList;
		public XImageView imageViewList1;
		public XImageView imageViewList2;
	}
	class HolderView5{
		XImageView image;
		TextView title,des;
	}
	
}
