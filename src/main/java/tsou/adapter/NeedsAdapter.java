/*
 * Binds each NeedsBean item to a row of the blog_list_item layout, and reuses inflated rows
 * through a holder kept in the row's tag. Each row shows a placeholder image picked by the item's
 * channel id, the title when it is non-empty, and the first 19 characters of the registration time
 * after an inline clock icon. The icon is put into the text as an HTML img tag whose src is a
 * drawable resource id, and imageGetter turns that id back into a drawable.
 */
package tsou.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavik.fhm.zwohuishan.R;

import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.NeedsBean;
import tsou.lib.util.HelpClass;
import tsou.lib.util.UIResize;
import tsou.widget.XImageView;

public class NeedsAdapter extends TsouAdapter<NeedsBean> {
    protected String mNeedsType;

    /**
     * Reads the img src as an integer drawable resource id, so a non-numeric src makes parseInt
     * throw NumberFormatException. Html.fromHtml draws the image at the bounds set here, so the
     * bounds must not be left empty.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            int id = Integer.parseInt(source);
            drawable = mContext.getResources().getDrawable(id);
            // 设置图片大小
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };

    public void setNeedsType(String needsType) {
        mNeedsType = needsType;
    }

	public NeedsAdapter(Context context) {
		super(context);
	}

    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        // The item's channel id decides which placeholder drawable the row shows.
        final String child = mData.get(position).getChid();
        HolderView1 holder = null;
        if (convertView == null) {
            holder = new HolderView1();
            convertView = View.inflate(mContext, R.layout.blog_list_item, null);
            holder.llContent = (LinearLayout) convertView.findViewById(R.id.llContent);
            holder.title = (TextView) convertView.findViewById(R.id.news_item_title);
            holder.imageView = (XImageView) convertView.findViewById(R.id.news_item_image);
            holder.imageViewBg = (XImageView) convertView.findViewById(R.id.news_item_image_bg);
            holder.date = (TextView) convertView.findViewById(R.id.news_item_time);
            holder.img_arrow= (ImageView) convertView.findViewById(R.id.img_arrow);
            holder.rl_img= (RelativeLayout) convertView.findViewById(R.id.rl_img);
            convertView.setTag(holder);
        } else {
        	holder = (HolderView1) convertView.getTag();
        }
        // The date is built by append calls further down, so it is cleared first or a recycled row
        // would keep its earlier time.
        holder.date.setText("");

        /**
         * 值的判定
         */
        holder.img_arrow.setVisibility(View.GONE);

        holder.imageViewBg.setVisibility(View.VISIBLE);
        holder.imageViewBg.setVisibility(View.GONE);


        /**
         * 图片的显示
         */
        if(HelpClass.isEqual(child,"130487")){
            holder.imageView.setImageResource(R.drawable.needs_default1);
        }else{
            holder.imageView.setImageResource(R.drawable.needs_default);
        }



        UIResize.setRelativeResizeUI(holder.imageView, 120, 120);
        // Reset before the check so that a recycled row whose item has an empty title does not
        // show the previous title.
        holder.title.setText("");
        if(!TextUtils.isEmpty(mData.get(position).getTitle())){
            holder.title.setText(mData.get(position).getTitle());

        }

        // The null and length checks protect subSequence(0,19). A shorter or null time leaves the
        // date empty, and a 21-character value shows its first 19 characters.
        if(mData.get(position).getRegtime() != null && mData.get(position).getRegtime().length() >= 19){
            // The drawable id is written into src as a decimal string so that imageGetter can
            // parse it back into the resource.
            holder.date.append(Html.fromHtml("<img src='" + R.drawable.blog_time + "'/>",imageGetter, null));
            holder.date.append(mData.get(position).getRegtime().subSequence(0,19));
        }



	return convertView;
    }

    /**
     * Holds the row's child views so that findViewById runs only once, when the row is inflated.
     */
    class HolderView1 {
        LinearLayout llContent;
        TextView title;
        XImageView imageView, imageViewBg;
        TextView date;
        ImageView img_arrow;
        RelativeLayout rl_img;
    }
    /**
     * A holder with another set of fields, which getView does not fill.
     */
    class HolderView {
        LinearLayout llContent;
        TextView itemtext_info, gallery_text;
        XImageView img;
    }
}
