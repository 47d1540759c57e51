/*
 * Shows the logged-in user's system messages in a list provided by ListSimpleFragment, either the
 * read set or the unread set depending on the readed argument. loadMessages reads the count and
 * the rows from GDSysMsgInfoSvr on a worker thread. It then posts to the UI thread to refill
 * mList, set mLoadLastPage and switch the adapter between item and empty views. bindItemView
 * decodes each row's JSON content according to its message type to fill the text views. Tapping a
 * row marks it read, takes it off the list and opens a detail screen; a long press asks before
 * deleting it from both the list and the store.
 */
package com.calvolio.andr.popon.activity.mainmessage;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDFeedBackMsgInfo;
import com.calvolio.andr.corelib.entity.appself.WDJPushDataInfo;
import com.calvolio.andr.corelib.entity.appself.WDSysMsgServciceLevelInfo;
import com.calvolio.andr.corelib.entity.db.GDSysMsgInfo;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDSysMsgInfoSvr;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.popon.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 系统消息
 */

public class MsgSystemFragment extends ListSimpleFragment {
    /**
     * Assigned again on every loadMessages call and then used by markAsRead and confirmDelete to
     * save and delete rows.
     */
    private GDSysMsgInfoSvr msgSvr;
    private String mUserId;
    /**
     * True when this page lists already-read messages; it picks which count and list queries run,
     * hides each row's red dot and makes markAsRead return at once.
     */
    private boolean readed;
    private String msgId;

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, final Object item, int viewType, final int position) {
        // Rows added by loadMessages are GDSysMsgInfo, which is what this cast expects.
        bindItemView(holder, (GDSysMsgInfo) item, viewType, position);
    }

    /**
     * Stores the arguments under the keys readed and id; onCreate reads them back under the same
     * keys, so both places must change together.
     */
    public static MsgSystemFragment newInstance(boolean readed, String msgId) {
        MsgSystemFragment fragment = new MsgSystemFragment();
        Bundle args = new Bundle();
        args.putBoolean("readed", readed);
        args.putString("id", msgId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, readed stays false (the unread list) and msgId stays null.
        if (getArguments() != null) {
            readed = getArguments().getBoolean("readed");
            msgId = getArguments().getString("id");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mAdapter != null) {
            mAdapter.setmEmptyImg(R.drawable.wd_empty_defuat);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the page becomes visible again, for example after returning from a
        // detail screen, so the list matches the store.
        loadMessages();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void apiMethod(int pageNum) {
        // Every page number leads to a full reload; since canLoadMore returns false, paging past
        // page one is not expected.
        if (pageNum == 1) {
            loadMessages();
        } else {
            loadMessages();
        }
    }

    /**
     * Fills one row with the send time formatted as yyyy/MM/dd HH:mm, the red dot, an icon and
     * title chosen by message type, and body text parsed from the JSON in getMsgContent. A parse
     * failure is caught for each type and leaves tvContent unchanged.
     */
    protected void bindItemView(SuperRecyclerHolder holder, final GDSysMsgInfo info, final int viewType, final int position) {
        TextView tvType = (TextView) holder.getViewById(R.id.tv_type);
        TextView tvTime = (TextView) holder.getViewById(R.id.tv_time);
        ImageView imgRedPoint = (ImageView) holder.getViewById(R.id.img_red_point);
        TextView tvContent = (TextView) holder.getViewById(R.id.tv_content);
        TextView tvContent2 = (TextView) holder.getViewById(R.id.tv_content_2);

        final String messageType = info.getMessageType();
        tvTime.setText(WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd HH:mm", info.getSendTime()));
        if (readed) {
            imgRedPoint.setVisibility(View.GONE);
        } else {
            imgRedPoint.setVisibility(View.VISIBLE);
        }
        // Message types are matched without regard to case; SYSFeedBack2C gets the feedback title
        // and icon, and every other type gets the system-notice ones.
        if ("SYSFeedBack2C".equalsIgnoreCase(messageType)) {
            tvType.setText(getString(R.string.po_feeback_reply));
            Drawable img = ContextCompat.getDrawable(getContext(), R.drawable.po_sys_ic_feedback);
            // setCompoundDrawables draws nothing unless bounds are set, so the icon is first sized
            // to its minimum width and height.
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            tvType.setCompoundDrawables(img, null, null, null);
            if (!TextUtils.isEmpty(info.getMsgContent())) {
                try {
                    WDFeedBackMsgInfo feedBackMsgInfo = new Gson().fromJson(info.getMsgContent(), WDFeedBackMsgInfo.class);
                    tvContent.setText(feedBackMsgInfo.content);
                } catch (Exception e) {
                }
            }
        } else {
            Drawable img = ContextCompat.getDrawable(getContext(), R.drawable.po_sys_ic_notice);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            tvType.setCompoundDrawables(img, null, null, null);
            //系统通知
            tvType.setText(getString(R.string.po_system_notice));
            // For service-level results, a non-empty reason in the JSON is shown as is; otherwise
            // the level is formatted into the success string.
            if ("ServerApplyForSuccessed".equalsIgnoreCase(messageType)) {
                try {
                    WDSysMsgServciceLevelInfo msgInfo = new Gson().fromJson(info.getMsgContent(), WDSysMsgServciceLevelInfo.class);
                    if (!TextUtils.isEmpty(msgInfo.reason)) {
                        tvContent.setText(msgInfo.reason);
                    } else {
                        tvContent.setText(getString(R.string.po_server_succ, msgInfo.level));
                    }
                } catch (Exception e) {
                }
            } else if ("ServerApplyForFailed".equalsIgnoreCase(messageType)) {
                try {
                    WDSysMsgServciceLevelInfo msgInfo = new Gson().fromJson(info.getMsgContent(), WDSysMsgServciceLevelInfo.class);
                    // Same rule as the success case, but the failure string is used when there is
                    // no reason.
                    if (!TextUtils.isEmpty(msgInfo.reason)) {
                        tvContent.setText(msgInfo.reason);
                    } else {
                        tvContent.setText(getString(R.string.po_server_fail, msgInfo.level));
                    }
                } catch (Exception e) {
                }
            } else if ("jpush_message".equalsIgnoreCase(messageType)) {
                try {
                    WDJPushDataInfo jPushDataInfo = new Gson().fromJson(info.getMsgContent(), WDJPushDataInfo.class);
                    tvContent.setText(jPushDataInfo.content);
                } catch (Exception e) {
                }
            } else if ("TOCSystemMessage".equalsIgnoreCase(messageType)) {
                try {
                    // The anonymous TypeToken subclass keeps the generic Map<String, String> type,
                    // so Gson can parse the content into a string map.
                    TypeToken<Map<String, String>> typeToken = new TypeToken<Map<String, String>>() {
                    };
                    Type type = typeToken.getType();
                    Map<String, String> msInfo = new Gson().fromJson(info.getMsgContent(), type);
                    if (msInfo != null && msInfo.size() > 0) {
                        if (msInfo.containsKey("displayText")) {
                            String dText = String.valueOf(msInfo.get("displayText"));
                            if (!TextUtils.isEmpty(dText)) {
                                // Placeholders are written as #key#, and only keys ending in
                                // AtStamp are replaced. Example: with displayText "Ends
                                // #endAtStamp#" and endAtStamp "123", the placeholder becomes 123
                                // formatted as yyyy/MM/dd HH:mm, while a #name# placeholder stays
                                // as written.
                                if (dText.contains("#")) {
                                    Set<Map.Entry<String, String>> entries = msInfo.entrySet();
                                    for (Map.Entry<String, String> entry : entries) {
                                        String key = entry.getKey();
                                        String value = String.valueOf(entry.getValue());
                                        String keyFormat = "#" + key + "#";
                                        if (value != null && dText.contains(keyFormat)) {
                                            if (key.endsWith("AtStamp")) {
                                                // A value that is not a number makes Long.valueOf
                                                // throw; the catch below logs it, and setText is
                                                // skipped for this row.
                                                dText = dText.replace(keyFormat, WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd HH:mm", Long.valueOf(value).longValue()));
                                            }
                                        }
                                    }
                                }
                            }
                            // Runs even when no placeholder was found, so a plain displayText is
                            // shown unchanged.
                            tvContent.setText(dText);
                        }
                    }
                } catch (Exception e) {
                    WDL.e(WD_TAG, "TypeToken:", e);
                }
            }
        }

        // markAsRead runs before navigation. The detail screen receives the raw JSON content plus,
        // for feedback, the send time, or otherwise the message type.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markAsRead(info, position);
                if ("SYSFeedBack2C".equalsIgnoreCase(messageType)) {
                    MsgSystemFeedbackActivity.start(getActivity(), info.getMsgContent(), info.getSendTime());
                } else {
                    MsgSystemDetailActivity.start(getActivity(), info.getMsgContent(), messageType);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                confirmDelete(position, info);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    /**
     * 加载系统通知
     */
    public void loadMessages() {
        // The user id and the store are read again on each load, so a change of logged-in user
        // takes effect on the next load.
        mUserId = WDApplication.getInstance().getLoginUserId();
        msgSvr = GDSysMsgInfoSvr.getInstance(getActivity());
        // Set before the work is queued and cleared in the finally block, whether the load
        // succeeds or throws.
        mIsLoading = true;
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    // Captured on the worker thread before querying. On page one the UI runnable
                    // clears the old rows before adding the new ones, so the list is replaced
                    // rather than appended to.
                    final boolean clearFirst = mPageNum == 1 && mList != null;
                    final List<GDSysMsgInfo> loaded = new ArrayList<>();
                    if (readed) {
                        // A total of zero skips the list query; the UI side then only clears the
                        // list and shows the empty view.
                        mTotalItemsCount = msgSvr.loadSYSEdreadTotal(mUserId);
                    } else {
                        mTotalItemsCount = msgSvr.loadSYSUnreadTotal(mUserId);
                    }
                    if (mTotalItemsCount > 0) {
                        List<GDSysMsgInfo> list = new ArrayList<>();
                        if (readed) {
                            list = msgSvr.loadSYSEdreadTotalList(mUserId);
                        } else {
                            list = msgSvr.loadSYSUnreadTotalList(mUserId);
                        }
                        if (list != null && list.size() > 0) {
                            // Rows are gathered into loaded here and added to mList only inside
                            // the UI runnable, so this worker never changes the adapter's list
                            // directly.
                            for (GDSysMsgInfo gdClanMsgInfo : list) {
                                loaded.add(gdClanMsgInfo);
                            }
                        }

                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                                if (clearFirst) {
                                    mList.clear();
                                }
                                for (GDSysMsgInfo gdClanMsgInfo : loaded) {
                                    mList.add(gdClanMsgInfo);
                                }
                                // The list counts as complete once it holds at least
                                // mTotalItemsCount rows; for example, 5 rows against a total of 5
                                // set mLoadLastPage to true.
                                if (mList.size() < mTotalItemsCount) {
                                    mLoadLastPage = false;
                                } else {
                                    mLoadLastPage = true;
                                }
                                if (mAdapter != null) {
                                    // Chooses between the row layout and the empty placeholder
                                    // image set in onViewCreated.
                                    if (mList.size() > 0) {
                                        mAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_ITEM);
                                    } else {
                                        mAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_EMPTY);
                                    }
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    } else {
                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                                if (clearFirst) {
                                    mList.clear();
                                }
                                if (mAdapter != null) {
                                    mAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_EMPTY);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    WDL.e(WD_TAG, "initData:", e);
                } finally {
                    // Because this is in finally, stopRefresh is posted on every path, including
                    // after an exception, so the refresh indicator is always ended.
                    mIsLoading = false;
                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                            stopRefresh(null);
                        }
                    });
                }
            }
        });
    }

    /**
     * 标记为已读
     */
    private void markAsRead(final GDSysMsgInfo info, final int position) {
        // Rows on the read page are already read, so nothing is saved or removed.
        if (readed) {
            return;
        }
        info.setIsRead(true);
        // Tells the host activity that a message was read, but only when the host is
        // MsgSystemActivity.
        if (getActivity() instanceof MsgSystemActivity) {
            ((MsgSystemActivity) getActivity()).messageRead = true;
        }
        // The read flag is saved on a worker thread, while the row is taken off the unread list
        // right away on the UI thread.
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    msgSvr.saveGDClanMsgInfo(info);
                } catch (Exception e) {
                }
            }
        });
        // position was captured at bind time; the size check prevents an IndexOutOfBoundsException
        // if the list has shrunk since then.
        if (mList != null && mList.size() > position) {
            mList.remove(position);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 长按删除
     *
     * @param index
     * @param info
     */
    private void confirmDelete(final int index, final GDSysMsgInfo info) {
        // Asks for confirmation before deleting; choosing cancel changes nothing.
        new WDProDialog4YesNo.Builder(getContext()).setMessage(getString(R.string.wd_dialog_delete_title))
                .setOkStr(getString(R.string.wd_confirm_dialog))
                .setCancelStr(getString(R.string.wd_cancel_dialog))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        // Removes the row by object rather than by index. The empty view is shown
                        // when no rows remain, and the stored record is then deleted on a worker
                        // thread.
                        mList.remove(info);
                        if (mList.size() == 0) {
                            mAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_EMPTY);
                        }
                        mAdapter.notifyDataSetChanged();
                        WDApplication.post2WorkRunnable(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    msgSvr.deleteRequest(info);
                                } catch (Exception e) {
                                    WDL.e("TT", "Exception", e);
                                }
                            }
                        });
                    }

                    @Override
                    public void doCancle() {

                    }
                }).build().show();
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.po_item_msg_system;
    }

    @Override
    protected boolean canLoadMore() {
        // Turns off load-more, so the list is filled only by full reloads through loadMessages.
        return false;
    }
}
