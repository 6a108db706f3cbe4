/*
 * Binds a list of ImageListBean items to rows of a group-buying listing, choosing one of several
 * row layouts for each row. getCount and getView share one mode test on mTypeID: in ID_1 mode each
 * row shows one item, otherwise each row pairs the items at indexes 2p and 2p+1. A chid of "95311"
 * on a row's first item selects the large two-item layout instead. Each clickable view stores its
 * item index under the groupLogo tag key, and onClick reads that index to open the detail screen.
 * In ID_1 rows a countdown drives a buy button whose click passes through startQiang into
 * addToShoppingCart.
 */
package tsou.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavik.fhm.zwohuishan.R;

import java.util.Calendar;
import java.util.Date;

import tsou.lib.activity.AppStart;
import tsou.lib.activity.LoadOrRegister;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ImageListBean;
import tsou.lib.common.Async;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.AdapterUtils;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.ToastShow;
import tsou.lib.util.UIResize;
import tsou.widget.TimeView;
import tsou.widget.XImageView;

/**
 * mData, mTypeID, mType and mContext are not declared here, so they come from TsouAdapter, and
 * mData must be filled before the list asks for counts or views.
 */
public class GroupAdapter extends TsouAdapter<ImageListBean> {

    /**
     * Created lazily the first time a buy attempt hits an item without a price, then reused for
     * later toasts.
     */
    private ToastShow mToastShow;
    /**
     * Created lazily on the first cart request and reused for every later add.
     */
    private Async mCommonAsyncTask;

    public GroupAdapter(Context context) {
        super(context);
    }

    /**
     * The second ternary is the else branch of the first: outside ID_1 the row count rounds the
     * item count up to pairs, e.g. 5 items give 5 % 2 = 1, so 5 / 2 + 1 = 3 rows, and the third
     * row holds only item 4.
     */
    @Override
    public int getCount() {
        // single-column rows for ID_1, otherwise two items per row
        return TypeConstant.ID_1.equals(mTypeID) ? mData.size() : mData.size()
                % 2 == 0 ? mData.size() / 2 : mData.size() / 2 + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row's first item is item p in ID_1 mode and item 2p otherwise (row 3 reads item 6);
        // its chid alone picks the layout for the whole row, and this check runs before the ID_1
        // test.
        String child = mData.get(TypeConstant.ID_1.equals(mTypeID) ? position : position * 2).getChid();
        if (HelpClass.isEqual(child, "95311")) {
            return getView_large(position, convertView, parent);
        } else {
            return TypeConstant.ID_1.equals(mTypeID) ? getView1(position,
                    convertView, parent) : getViewOther(position, convertView,
                    parent);
        }
    }

    /**
     * Caches the views of one large two-item row; the fields ending in 1 belong to the right-hand
     * item.
     */
    class HolderView_large {
        public LinearLayout llFather;
        public LinearLayout llFather1;
        public XImageView imageViewList;
        public TextView title;
        public TextView count;
        public XImageView imageViewList1;
        public TextView title1;
        public TextView count1;
        public TextView price1;
        public TextView price2;
        public TextView price;
        public TextView price21;
        public RelativeLayout rLayout;
        public TextView money;
        public TextView money1;
        public RelativeLayout rLayout1;
    }

    private View getView_large(int position, View convertView, ViewGroup parent) {
        HolderView_large holder;
        // getView mixes several layouts in one list, so a recycled view may carry a different
        // holder type; in that case a fresh layout is inflated rather than casting the tag.
        if (convertView == null || !(convertView.getTag() instanceof HolderView_large)) {
            holder = new HolderView_large();
            convertView = View.inflate(mContext, R.layout.group_0_large, null);
            holder.imageViewList = (XImageView) convertView
                    .findViewById(R.id.imageViewList);
            holder.imageViewList1 = (XImageView) convertView
                    .findViewById(R.id.imageViewList1);
            holder.title = (TextView) convertView.findViewById(R.id.item_title);
            holder.title1 = (TextView) convertView
                    .findViewById(R.id.item_title1);
            holder.count = (TextView) convertView.findViewById(R.id.item_count);
            holder.count1 = (TextView) convertView
                    .findViewById(R.id.item_count1);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.price1 = (TextView) convertView.findViewById(R.id.price1);
            holder.price2 = (TextView) convertView.findViewById(R.id.price2);
            holder.price21 = (TextView) convertView.findViewById(R.id.price21);
            holder.money = (TextView) convertView.findViewById(R.id.money_icon);
            holder.money1 = (TextView) convertView
                    .findViewById(R.id.money_icon1);
            holder.rLayout = (RelativeLayout) convertView
                    .findViewById(R.id.image_container);
            holder.rLayout1 = (RelativeLayout) convertView
                    .findViewById(R.id.image_container1);
            // Image boxes get a 4:3 height at half the screen width using integer division, e.g.
            // sWidth 720 gives 720 / 2 = 360, 360 / 4 = 90, 90 * 3 = 270 px; both containers share
            // this one params object.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, StaticConstant.sWidth / 2
                    / 4 * 3);
            lp.setMargins(2, 0, 2, 0);
            holder.rLayout.setLayoutParams(lp);
            holder.rLayout1.setLayoutParams(lp);
            convertView.setTag(holder);
        } else {
            holder = (HolderView_large) convertView.getTag();
        }
        // Index of the left item of the row; the right item is count + 1.
        int count = position * 2;
        // Any exception while binding the left item is swallowed and the rest of that item stays
        // unbound.
        try {
            holder.title.setText(mData.get(count).getTitle());
            String image_url = mData.get(count).getLogo();
            String price2 = mData.get(count).getPrice2();
            String price1 = mData.get(count).getPrice1();

            // price2 is shown as the current price; the string "0.0" means no quote, so the view
            // shows "暂无报价" and the currency icon is hidden.
            if (price2 != null && !price2.equals(null)) {
                holder.price.setVisibility(View.VISIBLE);
                if ("0.0".equals(price2)) {
                    holder.price.setText("暂无报价");
                    holder.money.setVisibility(View.INVISIBLE);
                } else {
                    holder.price.setText(price2);
                }
            }

            // price1 is shown with "元" as a struck-through old price, and the string "0.0" hides
            // it instead.
            if (price1 != null && !price1.equals(null)) {
                holder.price2.setVisibility(View.VISIBLE);
                if ("0.0".equals(price1)) {
                    holder.price2.setVisibility(View.INVISIBLE);
                } else {
                    holder.price2.setText(price1 + "元");
                    // setFlags replaces the paint's whole flag set, leaving only strike-through on
                    // this view.
                    holder.price2.getPaint().setFlags(
                            Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
                }
            }

            // A null sale count is shown as "0", e.g. "已售0个".
            holder.count.setText("已售"
                    + (mData.get(count).getNumsale() == null ? "0" : mData.get(
                    count).getNumsale()) + "个");
            convertView.setTag(holder);

            // The groupLogo tag holds the item index that onClick reads back to pick the bean.
            holder.imageViewList.setImageURL(image_url, true);
            holder.imageViewList.setTag(R.id.groupLogo, count);
            holder.imageViewList.setOnClickListener(this);
        } catch (Exception e) {
        }

        // The right half is made visible first because a recycled row may have hidden it; when
        // count + 1 is past the end, mData.get throws, and the catch hides the half with INVISIBLE
        // so the left item keeps its width.
        try {
            ((View) holder.title1.getParent()).setVisibility(View.VISIBLE);
            holder.title1.setText(mData.get(count + 1).getTitle());
            String image_url = mData.get(count + 1).getLogo();
            String price2 = mData.get(count + 1).getPrice2();
            String price1 = mData.get(count + 1).getPrice1();

            if (price2 != null && !price2.equals(null)) {
                holder.price1.setVisibility(View.VISIBLE);
                if ("0.0".equals(price2)) {
                    holder.price1.setText("暂无报价");
                    holder.money1.setVisibility(View.INVISIBLE);
                } else {
                    holder.price1.setText(price2);
                }
            }
            if (price1 != null && !price1.equals(null)) {
                holder.price21.setVisibility(View.VISIBLE);
                if ("0.0".equals(price1)) {
                    holder.price21.setVisibility(View.INVISIBLE);
                } else {
                    holder.price21.setText(price1 + "元");
                    holder.price21.getPaint().setFlags(
                            Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
                }
            }
            holder.count1.setText("已售"
                    + (mData.get(count + 1).getNumsale() == null ? "0" : mData
                    .get(count + 1).getNumsale()) + "个");
            holder.imageViewList1.setImageURL(image_url, true);
            holder.imageViewList1.setTag(R.id.groupLogo, count + 1);
            holder.imageViewList1.setOnClickListener(this);
        } catch (Exception e) {
            ((View) holder.title1.getParent()).setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Caches the views of a two-item row whose items show a title and a "￥"-prefixed price.
     */
    class HolderView0 {
        public LinearLayout llFather;
        public LinearLayout llFather1;
        public XImageView imageViewList;
        public TextView textViewList;
        public TextView price;
        public XImageView imageViewList1;
        public TextView textViewList1;
        public TextView price1;
    }

    /**
     * Reuses any non-null convertView by casting its tag to HolderView0, with no type check on the
     * tag.
     */
    private View getView0(int position, View convertView, ViewGroup parent) {
        HolderView0 holder;
        if (convertView == null) {
            holder = new HolderView0();
            convertView = View.inflate(mContext, R.layout.group_0_item, null);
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
            convertView.setTag(holder);
        } else {
            holder = (HolderView0) convertView.getTag();
        }

        int count = position * 2;

        // Both halves are reset to visible before binding, since a recycled row may carry a hidden
        // half from an earlier, shorter row.
        try {
            ((View) holder.textViewList.getParent()).setVisibility(View.VISIBLE);
            ((View) holder.textViewList1.getParent())
                    .setVisibility(View.VISIBLE);
        } catch (Exception e2) {
        }

        try {
            holder.textViewList.setText(mData.get(count).getTitle());
            String image_url = mData.get(count).getLogo();
            String price = mData.get(count).getPrice2();
            if (price != null && !price.equals(null)) {
                holder.price.setVisibility(View.VISIBLE);
                if ("0.0".equals(price)) {
                    holder.price.setText("暂无报价");
                } else {
                    holder.price.setText("￥" + price);
                }
            }
            holder.imageViewList.setImageURL(image_url, true);
            holder.imageViewList.setTag(count);
            holder.imageViewList.setOnClickListener(this);
        } catch (Exception e) {
            // Reached when item count is missing or binding fails; the half is hidden but keeps
            // its space.
            try {
                ((View) holder.textViewList.getParent())
                        .setVisibility(View.INVISIBLE);
            } catch (Exception e1) {
            }
        }

        try {
            holder.textViewList1.setText(mData.get(count + 1).getTitle());
            String price = mData.get(count + 1).getPrice2();
            if (price != null && !price.equals(null)) {
                holder.price1.setVisibility(View.VISIBLE);
                if ("0.0".equals(price)) {
                    holder.price1.setText("暂无报价");
                } else {
                    holder.price1.setText("￥" + price);
                }
            }
            String image_url1 = mData.get(count + 1).getLogo();
            holder.imageViewList1.setImageURL(image_url1, true);
            holder.imageViewList1.setTag(count + 1);
            holder.imageViewList1.setOnClickListener(this);
        } catch (Exception e) {
            // With an odd item count the last row lands here via IndexOutOfBoundsException, hiding
            // the right half.
            try {
                ((View) holder.textViewList1.getParent())
                        .setVisibility(View.INVISIBLE);
            } catch (Exception e1) {
            }
        }

        // In ID_1 mode with IMAGE type both titles are removed from layout, leaving image and
        // price only.
        if (TypeConstant.ID_1.equals(mTypeID)
                && TypeConstant.IMAGE.equals(mType)) {
            holder.textViewList1.setVisibility(View.GONE);
            holder.textViewList.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the views of a single-item flash-sale row: logo, title, prices, a countdown TimeView
     * and the buy button.
     */
    class HolderView1 {
        public XImageView groupLogo;
        public TextView groupTitle;
        public TextView groupPriceNow;
        public TextView groupPriceOld;
        public TextView groupPriceOldTag;
        public TimeView tvTime;
        public Button btnQiang;
    }

    /**
     * Three cases by time: start and end both passed means ended with the button disabled; start
     * passed but not end means a red countdown to the end with the button active; start not passed
     * means a gray countdown to the start that, on reaching zero, switches to the end countdown
     * and enables the button.
     */
    public View getView1(int position, View convertView, ViewGroup parent) {
        HolderView1 holder;
        if (convertView == null || !(convertView.getTag() instanceof HolderView1)) {
            holder = new HolderView1();
            convertView = View.inflate(mContext, R.layout.group_1_item, null);
            holder.groupLogo = (XImageView) convertView
                    .findViewById(R.id.groupLogo);
            holder.groupTitle = (TextView) convertView
                    .findViewById(R.id.groupTitle);
            holder.groupPriceNow = (TextView) convertView
                    .findViewById(R.id.groupPriceNow);
            holder.groupPriceOld = (TextView) convertView
                    .findViewById(R.id.groupPriceOld);
            holder.groupPriceOldTag = (TextView) convertView
                    .findViewById(R.id.groupPriceOldTag);
            holder.tvTime = (TimeView) convertView.findViewById(R.id.tvTime);
            holder.btnQiang = (Button) convertView.findViewById(R.id.btnQiang);
            convertView.setTag(holder);
        } else {
            holder = (HolderView1) convertView.getTag();
        }
        // The whole row is the click target here, so onClick finds its index through the groupLogo
        // tag set on the row itself.
        convertView.setOnClickListener(this);
        convertView.setTag(R.id.groupLogo, position);

        // Declared final so the nested over listener can read endtime later, when the start
        // countdown finishes.
        final ImageListBean bean = mData.get(position);
        holder.groupLogo.setImageURL(bean.getLogo(), true);
        holder.groupTitle.setText(bean.getTitle());
        holder.groupPriceNow.setText(bean.getPrice2());
        holder.groupPriceOld.setText(bean.getPrice1());
        TextPaint p = holder.groupPriceOld.getPaint();
        p.setAntiAlias(true);
        // Because setFlags replaces every flag, ANTI_ALIAS_FLAG is included again here to keep
        // anti-aliasing alongside the strike-through.
        p.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        p = holder.groupPriceOldTag.getPaint();
        p.setAntiAlias(true);
        p.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The button's plain tag holds the bean that startQiang's click listener casts back and
        // passes to addToShoppingCart.
        holder.btnQiang.setTag(mData.get(position));
        if (isOver(bean.getRegtime())) {
            if (isOver(bean.getEndtime())) {
                // An ended sale still seeds the timer with endtime, using the same second argument
                // 2 as the active case.
                holder.tvTime.setSeed(bean.getEndtime(), 2);
                endQiang(holder.btnQiang);
            } else {
                holder.tvTime.setSeed(bean.getEndtime(), 2);
                startQiang(holder.btnQiang);
                // holder is reassigned above and so cannot be captured by the anonymous class;
                // this final copy can.
                final HolderView1 view = holder;
                final TimeView.OnTimeOverListener overListener = new TimeView.OnTimeOverListener() {

                    @Override
                    public void over() {
                        endQiang(view.btnQiang);
                    }
                };
                // Once the end time passes, the listener disables the button in place without a
                // rebind.
                holder.tvTime.setOverListener(overListener);
                holder.tvTime.setTextColor(Color.RED);
            }

        } else {
            // 倒数第一次结束开 抢
            holder.tvTime.setTextColor(Color.GRAY);
            holder.tvTime.setSeed(bean.getRegtime(), 1);
            // Until the start time passes the button uses the unavailable drawable and only shows
            // a not-yet-started toast when tapped.
            holder.btnQiang.setBackgroundResource(R.drawable.qiang_not);
            holder.btnQiang.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ToastShow.getInstance(mContext).show("抢购还未开始，敬请期待！");
                }
            });
            final HolderView1 view = holder;
            final TimeView.OnTimeOverListener overListener = new TimeView.OnTimeOverListener() {

                @Override
                public void over() {
                    // When the start countdown reaches zero, the timer is reseeded with endtime,
                    // the button is enabled, and a second listener is installed to disable it at
                    // the end.
                    view.tvTime.setSeed(bean.getEndtime(), 2);
                    startQiang(view.btnQiang);
                    TimeView.OnTimeOverListener overListener = new TimeView.OnTimeOverListener() {

                        @Override
                        public void over() {
                            endQiang(view.btnQiang);
                        }
                    };
                    view.tvTime.setOverListener(overListener);
                    view.tvTime.setTextColor(Color.RED);
                }
            };
            holder.tvTime.setOverListener(overListener);
        }
        return convertView;
    }

    /**
     * Handles clicks from every layout that sets a groupLogo tag; the tag must be an Integer item
     * index into mData.
     */
    @Override
    public void onClick(View v) {
        int position;
        if (TypeConstant.ID_1.equals(mTypeID)) {
            position = (Integer) v.getTag(R.id.groupLogo);
        } else {
            position = (Integer) v.getTag(R.id.groupLogo);
        }
        ImageListBean bean = mData.get(position);
        String mChid = bean.getIid();
        // Passes the bean's iid as the id and the bean itself in both bean parameters, together
        // with the current type values.
        new Skip(mContext).skipToGroupContentActivity(mChid, mType, mTypeID, "",
                bean, bean);

    }

    /**
     * Buy path: logged-out users go to LoadOrRegister with finish and back extras; a price2
     * matched by HelpClass.isEqual against "0" or "0.0" gets a toast; otherwise an add-to-cart
     * request is sent.
     */
    private void addToShoppingCart(ImageListBean bean) {
        if (!isUserLogin()) {
            mContext.startActivity(new Intent(mContext, LoadOrRegister.class)
                    .putExtra("Extra", LoadOrRegister.TASK_FINISH)
                    .putExtra("ExtraHasBack", true));
        } else {
            if (HelpClass.isEqual(bean.getPrice2(), "0", "0.0")) {
                if (mToastShow == null) {
                    mToastShow = new ToastShow(mContext);
                }
                mToastShow.show("暂无报价，不能购买，敬请期待！");
            } else {
                // Sent as the string "1" when mType is GROUP and "0" otherwise, followed by the
                // bean's gid as a string.
                int isGroup = 0;
                if (TypeConstant.GROUP.equals(mType)) {
                    isGroup = 1;
                }
                if (mCommonAsyncTask == null) {
                    mCommonAsyncTask = new Async(mContext);
                }
                mCommonAsyncTask.taskAddToShoppingCart(isGroup + "", bean.getGid() + "", null);
            }
        }
    }

    /**
     * A user counts as logged in when the shared userId is not empty according to
     * HelpClass.isEmpty.
     */
    protected boolean isUserLogin() {
        return !HelpClass.isEmpty(AppShareData.userId);
    }

    /**
     * Parses the time string with HelpClass.getDateByString and returns true when that moment is
     * at or before now; equal milliseconds count as over.
     */
    @SuppressWarnings("deprecation")
    private boolean isOver(String time) {
        Date date = HelpClass.getDateByString(time);
        Calendar c = Calendar.getInstance();
        long currentM = c.getTimeInMillis();
        c.setTime(date);
        long m = c.getTimeInMillis();
        return m <= currentM;
    }

    /**
     * Clearing the listener makes taps do nothing, and the unavailable drawable marks the sale as
     * ended.
     */
    private void endQiang(Button btnQiang) {
        btnQiang.setOnClickListener(null);
        btnQiang.setBackgroundResource(R.drawable.qiang_not);
    }

    /**
     * The listener reads its bean from the button's tag at click time, so the tag must already be
     * set, as getView1 does before calling this.
     */
    private void startQiang(Button btnQiang) {
        btnQiang.setBackgroundResource(R.drawable.qiang);
        btnQiang.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ImageListBean bean = (ImageListBean) v.getTag();
                addToShoppingCart(bean);
            }
        });
    }

    /**
     * Caches the views of a two-item row for the remaining modes; left_ll and right_ll are the
     * clickable containers of each half.
     */
    class HolderView {
        public LinearLayout left_ll;
        public XImageView imageViewList;
        public TextView textViewList;
        public TextView oldprice;
        public TextView newprice;
        public TextView textnum;
        public LinearLayout right_ll;
        public XImageView imageViewList1;
        public TextView textViewList1;
        public TextView oldprice1;
        public TextView newprice1;
        public TextView textnum1;
    }

    @SuppressLint("NewApi")
    private View getViewOther(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        if (convertView == null || !(convertView.getTag() instanceof HolderView)) {
            holder = new HolderView();
            convertView = View.inflate(mContext, R.layout.group_other_item,
                    null);
            holder.left_ll = (LinearLayout) convertView
                    .findViewById(R.id.left_ll);
            holder.imageViewList = (XImageView) convertView
                    .findViewById(R.id.recomment_img);
            holder.textViewList = (TextView) convertView
                    .findViewById(R.id.recomment_des);
            holder.oldprice = (TextView) convertView
                    .findViewById(R.id.recomment_pic1);
            holder.newprice = (TextView) convertView
                    .findViewById(R.id.recomment_pic);
            holder.textnum = (TextView) convertView
                    .findViewById(R.id.recomment_textnum);
            holder.right_ll = (LinearLayout) convertView
                    .findViewById(R.id.right_ll);
            holder.imageViewList1 = (XImageView) convertView
                    .findViewById(R.id.recomment_img1);
            holder.textViewList1 = (TextView) convertView
                    .findViewById(R.id.recomment_des1);
            holder.oldprice1 = (TextView) convertView
                    .findViewById(R.id.recomment_pic12);
            holder.newprice1 = (TextView) convertView
                    .findViewById(R.id.recomment_pic2);
            holder.textnum1 = (TextView) convertView
                    .findViewById(R.id.recomment_textnum1);
            UIResize.setRelativeResizeUI(holder.imageViewList, 330, 260);
            UIResize.setRelativeResizeUI(holder.imageViewList1, 330, 260);

            // Each half takes half the screen width, and its height comes from
            // AdapterUtils.getImageHeight with the width scale rate and 380.
            holder.left_ll.getLayoutParams().width = StaticConstant.sWidth / 2;

            holder.left_ll.getLayoutParams().height = (int) AdapterUtils
                    .getImageHeight(AppStart.scaleRate_W, 380);

            holder.right_ll.getLayoutParams().width = StaticConstant.sWidth / 2;

            holder.right_ll.getLayoutParams().height = (int) AdapterUtils
                    .getImageHeight(AppStart.scaleRate_W, 380);

            MarginLayoutParams params = (MarginLayoutParams) holder.textnum
                    .getLayoutParams();
            // The sold-count margin of 220 is scaled by the width rate and truncated by the int
            // cast, e.g. a rate of 1.5 gives 330 px.
            params.topMargin = (int) (220.0 * AppStart.scaleRate_W);
            MarginLayoutParams params1 = (MarginLayoutParams) holder.textnum1
                    .getLayoutParams();
            params1.topMargin = (int) (220.0 * AppStart.scaleRate_W);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        int count = position * 2;
        // With an odd item count the last row's right half fails the second check and is hidden
        // with INVISIBLE, so the left half keeps its width.
        if (count < mData.size()) {
            holder.left_ll.setVisibility(View.VISIBLE);
            ImageListBean bean = mData.get(count);
            holder.textViewList.setText(bean.getTitle());
            // The old price keeps only its integer part by splitting on a literal dot, e.g.
            // "128.50" becomes "128" and "99" stays "99".
            String price = bean.getPrice1().split("\\.")[0];

            holder.oldprice.setText(price + "元");
            TextPaint p = holder.oldprice.getPaint();
            p.setAntiAlias(true);

            p.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            String numsale = "0";
            // Both null and empty sale counts are shown as "0".
            if (bean.getNumsale() != null && !bean.getNumsale().equals("")) {
                numsale = bean.getNumsale();
            }
            holder.textnum.setText("已售" + numsale + "个");

            String pic2 = bean.getPrice2();
            SpannableString ss;
            // The yuan sign is drawn at 12 dip and the rest at 18 dip, e.g. "59.9" becomes "￥59.9"
            // with the second span covering indexes 1 to 5.
            ss = new SpannableString("￥" + pic2);
            ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(18, true), 1, ("￥" + pic2).length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.newprice.setText(ss);
            holder.newprice.setMovementMethod(LinkMovementMethod.getInstance());

            String image_url = bean.getLogo();
            holder.imageViewList.setImageURL(image_url);
            // The container's groupLogo tag carries the item index that onClick uses to pick the
            // bean.
            holder.left_ll.setTag(R.id.groupLogo, count);
            holder.left_ll.setOnClickListener(this);
        } else {
            holder.left_ll.setVisibility(View.INVISIBLE);
        }
        if (count + 1 < mData.size()) {
            holder.right_ll.setVisibility(View.VISIBLE);
            ImageListBean bean = mData.get(count + 1);
            holder.textViewList1.setText(bean.getTitle());
            String price = bean.getPrice1().split("\\.")[0];
            holder.oldprice1.setText(price + "元");
            TextPaint p = holder.oldprice1.getPaint();
            p.setAntiAlias(true);
            p.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            String numsale = "0";
            if (bean.getNumsale() != null && !bean.getNumsale().equals("")) {
                numsale = bean.getNumsale();
            }
            holder.textnum1.setText("已售" + numsale + "个");

            String pic2 = bean.getPrice2();
            SpannableString ss;
            ss = new SpannableString("￥" + pic2);
            ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(18, true), 1, ("￥" + pic2).length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.newprice1.setText(ss);
            holder.newprice1.setMovementMethod(LinkMovementMethod.getInstance());

            String image_url = bean.getLogo();
            holder.imageViewList1.setImageURL(image_url);
            // The right container carries count + 1 so that onClick opens the right-hand item.
            holder.right_ll.setTag(R.id.groupLogo, count + 1);
            holder.right_ll.setOnClickListener(this);
        } else {
            holder.right_ll.setVisibility(View.INVISIBLE);
        }
        // Sets the base text size on every bind; the absolute-size spans cover every character of
        // the price, so they set the glyph sizes.
        holder.newprice.setTextSize(44);
        holder.newprice1.setTextSize(44);
        return convertView;
    }

}
