/*
 * Feeds a RecyclerView with one comment thread: a header row for the comment being viewed, one row
 * per reply, then a trailing row supplied by the load-more base class. getItemViewType maps
 * positions to row kinds, and onCreateViewHolder inflates the same item layout for header and
 * reply rows. onBindViewHolder fills each row from the stored data and attaches its click
 * listeners. Clicks reach CommentActionListener: header clicks go through dedicated methods, and
 * reply clicks go through onItemAction with an action code and the reply's list index.
 */
package com.calvolio.andr.shortvd.play;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.responsev2.shortvd.VideoCommentPageResponse;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.shortvd.R;

import java.util.List;

public class ShortvdCommentListAdapter extends WDRvLoadMoreAdapter {
    private final static String LOG_TAG = ShortvdCommentListAdapter.class.getSimpleName();
    private Context context;
    private Activity activity;
    /**
     * Replies shown below the header; the row at adapter position p shows element p - 1.
     */
    private List<VideoCommentPageResponse.CurrentInfo> comments;
    /*当前评论*/
    private VideoCommentPageResponse.CurrentInfo currentInfo;
    /**
     * Null until setActionListener is called; every click handler checks it before calling and
     * otherwise only records the click for analytics.
     */
    private CommentActionListener actionListener;

    /**
     * The reply list is stored by reference, so changes the caller makes to that list show up in
     * the next count and bind.
     */
    public ShortvdCommentListAdapter(Context context, VideoCommentPageResponse.CurrentInfo currentInfo, List<VideoCommentPageResponse.CurrentInfo> comments, Activity activity) {
        this.context = context;
        this.currentInfo = currentInfo;
        this.comments = comments;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // With n replies the count is n + 2: the header, the n replies and the trailing row; for
        // example, 3 replies give 5 rows.
        if (comments != null && comments.size() != 0) {
            return comments.size() + 1 + 1;
        } else {
            // With a null or empty reply list, only the header is counted and there is no trailing
            // row.
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 3 marks the header and type 2 a reply; onCreateViewHolder tests for these same
        // numbers.
        if (position == 0) {
            return 3;
        } else if (position == getItemCount() - 1) {
            // The last position defers to the base class for the trailing row's type; with 3
            // replies that is position 4, and positions 1 to 3 are replies. With no replies the
            // count is 1, so position 0 is caught by the header check first.
            return super.getItemViewType(position);
        } else {
            return 2;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and reply rows inflate the same layout and differ only in holder class, which
        // onBindViewHolder uses to choose how to fill them.
        if (viewType == 3) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.shortvd_fragment_remark_item, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.shortvd_fragment_remark_item, parent, false);
            return new ItemViewHolder(view);
        }
        // Any other type, here the trailing row's, is built by the base class.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The base class is given every position first; the branches below then act only on header
        // and reply holders.
        super.onBindViewHolder(holder, position);
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            if (currentInfo != null) {
                // Content, delete icon and parent block are hidden first and shown again below
                // only when they apply, so a recycled view never keeps them from an earlier bind.
                headerViewHolder.mTvCommentContent.setVisibility(View.GONE);
                headerViewHolder.mImgDelete.setVisibility(View.GONE);
                headerViewHolder.mRelaParentComment.setVisibility(View.GONE);
                VideoCommentPageResponse.PublisherInfo userInfo = currentInfo.publisherInfo;
                if (userInfo != null) {
                    WDCommonUtil.getUPic(context, userInfo.avatar, headerViewHolder.mCivAvatar);
                    headerViewHolder.mTvNickname.setText(userInfo.name);
                }

                String timeStr = WDDateFormatUtils.getSpecificFormateDate(context, currentInfo.updatedAt);
                headerViewHolder.mTvCommentTime.setText(timeStr);

                // 仅自己的评论可删除
                if (TextUtils.equals(WDApplication.getInstance().getLoginUserId(), currentInfo.publisher)) {
                    // The delete icon appears only when the logged-in user's id equals the
                    // publisher id, and it reports through onDeleteClick with no argument because
                    // the header always shows currentInfo.
                    headerViewHolder.mImgDelete.setVisibility(View.VISIBLE);
                    headerViewHolder.mImgDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (actionListener != null) {
                                actionListener.onDeleteClick();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

                if (!TextUtils.isEmpty(currentInfo.content)) {
                    headerViewHolder.mTvCommentContent.setVisibility(View.VISIBLE);
                    headerViewHolder.mTvCommentContent.setText(currentInfo.content);
                }
                // The avatar and reply-icon listeners are set on every bind regardless of
                // ownership; the avatar click passes the publisher id straight to the listener.
                headerViewHolder.mCivAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if (actionListener != null) {
                            actionListener.onAvatarClick(currentInfo.publisher);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                headerViewHolder.mImgComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if (actionListener != null) {
                            actionListener.onCommentClick();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        } else if (holder instanceof ItemViewHolder) {

            final ItemViewHolder holderItem = (ItemViewHolder) holder;
            // Position 1 is the first reply, so the index is one less than the adapter position,
            // e.g. position 3 reads comments.get(2). It is final so that each listener reports the
            // row it was bound for.
            final int index = position - 1;
            // This local shadows the field of the same name, so everything in this branch reads
            // the reply, not the header comment.
            VideoCommentPageResponse.CurrentInfo currentInfo = comments.get(index);

            // Reply rows get the gray background on every bind; header rows have their own view
            // type, so they are never recycled into this branch.
            holderItem.mRelaAll.setBackgroundResource(R.color.clr_btn_gray);
            if (currentInfo != null) {
                holderItem.mTvCommentContent.setVisibility(View.GONE);
                holderItem.mImgDelete.setVisibility(View.GONE);
                holderItem.mRelaParentComment.setVisibility(View.GONE);
                // Unlike the header, reply rows also hide the parent-content text, and nothing in
                // this branch shows it again.
                holderItem.mTvParentContent.setVisibility(View.GONE);
                VideoCommentPageResponse.PublisherInfo userInfo = currentInfo.publisherInfo;
                if (userInfo != null) {
                    WDCommonUtil.getUPic(context, userInfo.avatar, holderItem.mCivAvatar);
                    holderItem.mTvNickname.setText(userInfo.name);
                }

                String timeStr = WDDateFormatUtils.getSpecificFormateDate(context, currentInfo.updatedAt);
                holderItem.mTvCommentTime.setText(timeStr);
                // 仅自己的评论可删除
                if (TextUtils.equals(WDApplication.getInstance().getLoginUserId(), currentInfo.publisher)) {
                    holderItem.mImgDelete.setVisibility(View.VISIBLE);
                    holderItem.mImgDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (actionListener != null) {
                                // Reply actions all go through one method, with a CommentAction
                                // code (here 2 for delete) and the reply's index into comments.
                                actionListener.onItemAction(CommentAction.DELETE.getType(), index);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

                if (!TextUtils.isEmpty(currentInfo.content)) {
                    holderItem.mTvCommentContent.setVisibility(View.VISIBLE);
                    holderItem.mTvCommentContent.setText(currentInfo.content);
                }
                holderItem.mCivAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if (actionListener != null) {
                            // An avatar click passes code 1 with the index, rather than a user id
                            // as the header click does.
                            actionListener.onItemAction(CommentAction.AVATAR.getType(), index);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                holderItem.mImgComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if (actionListener != null) {
                            // A reply-icon click passes code 4 with the same index.
                            actionListener.onItemAction(CommentAction.COMMENT.getType(), index);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        }
    }

    /**
     * Holder for the position-0 row; its fields are filled by ButterKnife.bind in the constructor.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_avatar)
        WDCircleImageView mCivAvatar;//用户头像
        @BindView(R.id.tv_name)
        TextView mTvNickname;//用户名字
        @BindView(R.id.tv_time)
        TextView mTvCommentTime;
        @BindView(R.id.tv_content)
        TextView mTvCommentContent;//内容
        @BindView(R.id.img_delete)
        ImageView mImgDelete;//删除评论
        @BindView(R.id.img_comment)
        ImageView mImgComment;//评论
        @BindView(R.id.tv_parent_content)
        TextView mTvParentContent;//被评论内容
        @BindView(R.id.rela_parent_comment)
        RelativeLayout mRelaParentComment;//包含父评论对象

        @BindView(R.id.rela_all)
        RelativeLayout mRelaAll;

        HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for reply rows, with the same ids and fields as HeaderViewHolder; as a separate class
     * it lets onBindViewHolder tell the two row kinds apart with instanceof.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_avatar)
        WDCircleImageView mCivAvatar;//用户头像
        @BindView(R.id.tv_name)
        TextView mTvNickname;//用户名字
        @BindView(R.id.tv_time)
        TextView mTvCommentTime;
        @BindView(R.id.tv_content)
        TextView mTvCommentContent;//内容
        @BindView(R.id.img_delete)
        ImageView mImgDelete;//删除评论
        @BindView(R.id.img_comment)
        ImageView mImgComment;//评论
        @BindView(R.id.tv_parent_content)
        TextView mTvParentContent;//被评论内容
        @BindView(R.id.rela_parent_comment)
        RelativeLayout mRelaParentComment;//包含父评论对象

        @BindView(R.id.rela_all)
        RelativeLayout mRelaAll;

        ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 活动事件
     */
    enum CommentAction {
        /**
         * Each constant carries the int code that getType returns and the reply handlers pass as
         * actionType to onItemAction.
         */
        ITEM(0),
        AVATAR(1),
        DELETE(2),
        LIKE(3),
        COMMENT(4);

        private int mType;

        CommentAction(int type) {
            mType = type;
        }

        public int getType() {
            return mType;
        }
    }

    /**
     * Receives row clicks: the three short methods serve the header comment, and onItemAction
     * serves reply rows with an action code and an index into the reply list.
     */
    public interface CommentActionListener {

        /*删除对主评论*/
        void onDeleteClick();

        /*头像*/
        void onAvatarClick(String userId);

        /*留言*/
        void onCommentClick();

        /*事件*/
        void onItemAction(int actionType, int position);
    }

    /**
     * Can be called before or after rows are bound, since every handler reads the field when the
     * click happens; passing null leaves clicks tracked for analytics only.
     */
    public void setActionListener(CommentActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
