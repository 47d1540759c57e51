/*
 * Feeds a RecyclerView with a tribe's camps, turning one shared list into four kinds of rows: an
 * empty placeholder, a login prompt at the top, a "see more" footer at the end, and ordinary camp
 * rows. The constructor and setShowFooter insert blank CampBean entries into the caller's list, so
 * those extra rows occupy real positions. getItemViewType then picks the row kind from position
 * and the flags alone, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * it and routes taps to the OnCampClickListener. Because setShowFooter adds entries to the list,
 * the flags it reads must already hold their final values when it is called.
 */
package com.calvolio.andr.tribe.details;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampDetailRsp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.event.TribeCampAndEventActivity;

import java.util.List;

public class TribeDetailsCampAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes for the footer and login rows. Camp rows use -1 and the empty placeholder
     * -2; these values only need to differ from one another.
     */
    private final int TYPE_FOOT = 22;
    private final int TYPE_LOGIN = 23;

    private Activity activity;
    private OnCampClickListener listener;

    /**
     * This is the caller's list itself, held by reference. The constructor and setShowFooter add
     * entries to it, so the caller sees the padding entries too.
     */
    private List<TribeCampDetailRsp.CampBean> camps;
    private boolean showFooter;
    private boolean showLoginHead;
    private boolean needLogin;
    private String tribeId;

    /**
     * Appends a blank bean as the footer entry when show is true. Then, only if the login head is
     * also wanted and needed, it inserts another blank bean at index 0. Example: a list padded to
     * [real, static] becomes [real, static, foot] and then [login, real, static, foot]. With show
     * false nothing is added, not even the login head, which matches getItemViewType's own
     * showFooter condition for the login row.
     */
    public void setShowFooter(boolean show) {
        this.showFooter = show;
        if (showFooter) {
            // 末尾+查看更多
            TribeCampDetailRsp.CampBean footBean = new TribeCampDetailRsp.CampBean();
            // The blank bean's contents are never read; the footer row is recognised only by
            // sitting at the last position.
            camps.add(footBean);
        }
        // Inserted after the footer so the footer stays last. The insert shifts every camp one
        // position down.
        if (showLoginHead && needLogin && showFooter) {
            // 头部+是否登陆
            TribeCampDetailRsp.CampBean loginBean = new TribeCampDetailRsp.CampBean();
            camps.add(0, loginBean);
        }
    }

    public void setTribeId(String tribeId) {
        this.tribeId = tribeId;
    }

    /**
     * A list holding exactly one camp gets a bean flagged isStaticData appended, so at least two
     * rows show. An empty list stays empty and a longer one is left alone. camps must not be null
     * here, since size() is called on it directly.
     */
    public TribeDetailsCampAdapter(Activity activity, List<TribeCampDetailRsp.CampBean> camps, boolean showLoginHead, boolean needLogin) {
        this.activity = activity;
        this.camps = camps;
        this.showLoginHead = showLoginHead;
        this.needLogin = needLogin;
        if (this.camps.size() == 1) {
            TribeCampDetailRsp.CampBean staticBean = new TribeCampDetailRsp.CampBean();
            staticBean.isStaticData = true;
            this.camps.add(staticBean);
        }
    }

    @Override
    public int getItemCount() {
        // An empty or null list still reports one row, which getItemViewType turns into the empty
        // placeholder.
        return (camps == null || camps.size() == 0) ? 1 : camps.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (camps == null || camps.size() == 0) {

            // -2 selects the empty layout in onCreateViewHolder. It is returned for the single row
            // getItemCount reports when there are no camps.
            return -2;

        } else {
            // The last-position check comes first, so in a one-entry list position 0 is judged as
            // the end. For example, an empty list after setShowFooter(true) shows only the footer.
            // Without showFooter the last entry is an ordinary camp row.
            if (position == (camps.size() - 1)) {
                //末尾
                return showFooter ? TYPE_FOOT : -1;
            } else if (position == 0) {
                //头部
                return (needLogin && showLoginHead && showFooter) ? TYPE_LOGIN : -1;
            } else {
                // Every middle position is a camp row, including the isStaticData filler.
                return -1;
            }

        }

    }

    /**
     * Any viewType other than -2, TYPE_FOOT or TYPE_LOGIN, in practice -1, falls through to the
     * camp row layout. Rows are inflated with attachToRoot false, leaving the RecyclerView to
     * attach them.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        if (viewType == -2) {
            view = LayoutInflater.from(activity).inflate(R.layout.tribe_item_details_camp_empty, parent, false);
            return new ItemEmptyViewHolder(view);
        } else if (viewType == TYPE_FOOT) {
            view = LayoutInflater.from(activity).inflate(R.layout.tribe_camp_list_foot, parent, false);
            return new ItemFootHolder(view);
        } else if (viewType == TYPE_LOGIN) {
            view = LayoutInflater.from(activity).inflate(R.layout.tribe_item_details_camp_login_head, parent, false);
            return new ItemHeadHolder(view);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.tribe_item_details_camp, parent, false);
            return new ItemViewHolder(view);
        }
    }

    /**
     * Dispatches on holder class rather than on viewType; the empty holder gets nothing bound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ItemEmptyViewHolder) {
            // 空页面不需要绑定

        } else if (holder instanceof ItemFootHolder) {
            // 列表底部
            ((ItemFootHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (null != listener) {
                        listener.onMoreClick();
                    }

                    // The camp-and-event screen opens on every footer tap, whether or not a
                    // listener is set. It uses the current tribeId, which is null if setTribeId
                    // was never called, and the fixed argument "0".
                    TribeCampAndEventActivity.start(activity, tribeId, "0");

                    // Reports the click to the analytics SDK after the adapter's own handling.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else if (holder instanceof ItemHeadHolder) {
            // 头部登陆
            ((ItemHeadHolder) holder).mTvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Only the button inside the head row is clickable; the rest of the head does
                    // nothing on tap.
                    if (null != listener) {
                        listener.onLoginClick();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // position indexes camps directly, which works because the login and footer rows are
            // themselves entries in the list.
            TribeCampDetailRsp.CampBean camp = camps.get(position);
            // Filler rows show a waiting message and a fixed cover and hide the join label. They
            // get no indicators and no click listener.
            if (camp.isStaticData) {
                // 假数据
                itemHolder.mTvJoin.setVisibility(View.GONE);
                itemHolder.mTvTitle.setText(R.string.tribe_camp_wait_tip);
                itemHolder.mImgCover.setImageResource(R.drawable.tribe_cover_icon_xunlianying);
            } else {
                // 真数据
                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(itemHolder.mImgCover, camp.cover, R.drawable.wd_shape_img_10r, 10));
                itemHolder.mTvTitle.setText(camp.name);


                // Builds the date line as the phase text, a bar, then the start and end dates as
                // yyyy.MM.dd. For seqNo 3 that is the phase string for "3", then " | ", then the
                // two formatted timestamps joined by "-".
                String phase = activity.getString(R.string.wd_x_the_phase, "" + camp.seqNo);
                String startDate = WDDateFormatUtils.getCustomFormatDate("yyyy.MM.dd", camp.openingStartStampAt);
                String endDate = WDDateFormatUtils.getCustomFormatDate("yyyy.MM.dd", camp.openingDeadlineStampAt);
                String info = String.format("%s | %s-%s", phase, startDate, endDate);

                itemHolder.mTvDate.setText(info);

                // An empty or null paymentAmount counts as free. A non-numeric string makes
                // parseDouble throw NumberFormatException out of the bind.
                double amount = 0.0;
                if (!TextUtils.isEmpty(camp.paymentAmount)) {
                    amount = Double.parseDouble(camp.paymentAmount);
                }

                if (amount > 0) {
                    // The double is concatenated as is, so "10" prints as 10.0 directly before the
                    // popcoins string.
                    itemHolder.mTvJoin.setText(amount + activity.getString(R.string.popcoins));

                } else {
                    itemHolder.mTvJoin.setText(activity.getString(R.string.tribe_join_free));
                }
                // Set back to visible because a recycled holder may have been hidden while showing
                // a filler row.
                itemHolder.mTvJoin.setVisibility(View.VISIBLE);

                bindIndicators(itemHolder, position);

                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {

                        if (null != listener) {
                            // position is captured at bind time, so the listener gets the list
                            // index, counting any login entry at 0.
                            listener.onItemClick(position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

            }
        }
    }

    /**
     * Draws up to five step markers. All five get the same shape background and are hidden with
     * GONE. Then the first n become INVISIBLE so they keep their space, where n is camps.size()
     * for sizes 1 to 5. Finally the marker matching position is shown.
     */
    private void bindIndicators(ItemViewHolder itemHolder, int position) {
        itemHolder.mLlIndicator.setBackground(WDCommonUtil.getShapeBackgroud("#F7F3EE", "#F7F3EE", 3.0F));
        itemHolder.mVIndicator1.setBackground(WDCommonUtil.getShapeBackgroud("#F4D32C", "#F4D32C", 3.0F));
        itemHolder.mVIndicator2.setBackground(WDCommonUtil.getShapeBackgroud("#F4D32C", "#F4D32C", 3.0F));
        itemHolder.mVIndicator3.setBackground(WDCommonUtil.getShapeBackgroud("#F4D32C", "#F4D32C", 3.0F));
        itemHolder.mVIndicator4.setBackground(WDCommonUtil.getShapeBackgroud("#F4D32C", "#F4D32C", 3.0F));
        itemHolder.mVIndicator5.setBackground(WDCommonUtil.getShapeBackgroud("#F4D32C", "#F4D32C", 3.0F));

        itemHolder.mVIndicator1.setVisibility(View.GONE);
        itemHolder.mVIndicator2.setVisibility(View.GONE);
        itemHolder.mVIndicator3.setVisibility(View.GONE);
        itemHolder.mVIndicator4.setVisibility(View.GONE);
        itemHolder.mVIndicator5.setVisibility(View.GONE);

        // camps.size() also counts the filler, login and footer entries. Example: size 3 at
        // position 1 leaves markers 1 and 3 invisible and marker 2 visible. A size of 6 or more
        // leaves all five GONE.
        if (camps.size() < 2) {
            itemHolder.mVIndicator1.setVisibility(View.INVISIBLE);
        } else if (camps.size() < 3) {
            itemHolder.mVIndicator1.setVisibility(View.INVISIBLE);
            itemHolder.mVIndicator2.setVisibility(View.INVISIBLE);
        } else if (camps.size() < 4) {
            itemHolder.mVIndicator1.setVisibility(View.INVISIBLE);
            itemHolder.mVIndicator2.setVisibility(View.INVISIBLE);
            itemHolder.mVIndicator3.setVisibility(View.INVISIBLE);
        } else if (camps.size() < 5) {
            itemHolder.mVIndicator1.setVisibility(View.INVISIBLE);
            itemHolder.mVIndicator2.setVisibility(View.INVISIBLE);
            itemHolder.mVIndicator3.setVisibility(View.INVISIBLE);
            itemHolder.mVIndicator4.setVisibility(View.INVISIBLE);
        } else if (camps.size() < 6) {
            itemHolder.mVIndicator1.setVisibility(View.INVISIBLE);
            itemHolder.mVIndicator2.setVisibility(View.INVISIBLE);
            itemHolder.mVIndicator3.setVisibility(View.INVISIBLE);
            itemHolder.mVIndicator4.setVisibility(View.INVISIBLE);
            itemHolder.mVIndicator5.setVisibility(View.INVISIBLE);
        }

        // Positions beyond 4 show no marker.
        if (position == 0) {
            itemHolder.mVIndicator1.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            itemHolder.mVIndicator2.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            itemHolder.mVIndicator3.setVisibility(View.VISIBLE);
        } else if (position == 3) {
            itemHolder.mVIndicator4.setVisibility(View.VISIBLE);
        } else if (position == 4) {
            itemHolder.mVIndicator5.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Optional; every call site checks for null before using it.
     */
    public void setOnCampClickListener(OnCampClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for row taps. onItemClick gets the adapter position, onMoreClick runs before the
     * footer opens its screen, and onLoginClick comes from the head row's button.
     */
    public interface OnCampClickListener {
        //item点击
        void onItemClick(int position);

        //加载更多点击
        void onMoreClick();

        //登陆点击
        void onLoginClick();
    }

    /**
     * Holder for the login prompt row. ButterKnife.bind fills the annotated fields through the
     * matching ViewBinding class, and this adapter uses only mTvBtn.
     */
    public class ItemHeadHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_login_cover)
        ImageView mImgLoginCover;
        @BindView(R.id.tv_hint1)
        TextView mTvHint1;
        @BindView(R.id.tv_hin2)
        TextView mTvHin2;
        @BindView(R.id.tv_btn)
        TextView mTvBtn;
        @BindView(R.id.rl_tribe_login)
        RelativeLayout mRlTribeLogin;

        public ItemHeadHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Camp row holder; bindIndicators drives its five indicator views and their container.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_cover)
        ImageView mImgCover;
        @BindView(R.id.tv_tips)
        TextView mTvTips;
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_date)
        TextView mTvDate;
        @BindView(R.id.tv_join)
        TextView mTvJoin;
        @BindView(R.id.v_indicator1)
        View mVIndicator1;
        @BindView(R.id.v_indicator2)
        View mVIndicator2;
        @BindView(R.id.v_indicator3)
        View mVIndicator3;
        @BindView(R.id.v_indicator4)
        View mVIndicator4;
        @BindView(R.id.v_indicator5)
        View mVIndicator5;
        @BindView(R.id.ll_indicator)
        LinearLayout mLlIndicator;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Footer holder. The whole itemView is the click target; the text view itself is not touched
     * here.
     */
    public class ItemFootHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_more)
        TextView mTvFoot;

        public ItemFootHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Placeholder holder inflated for the -2 view type; nothing in it is bound.
     */
    public class ItemEmptyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_empty)
        TextView mTvEmpty;

        public ItemEmptyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
