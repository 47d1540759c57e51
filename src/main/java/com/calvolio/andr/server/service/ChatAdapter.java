/*
 * Renders chat messages through a BaseAdapter, placing the login user's own messages on the right
 * and received ones on the left. getView picks or reuses a row for that side and decodes the
 * message's extra JSON for send state, translation or thumbnail. It then fills either the text
 * block or the picture block, the send-status widgets and the avatar. Gestures go out through
 * MessageActionListener: long clicks on text, resend clicks on the failure icon, and image clicks
 * via ImageClickListener. Two bitmaps are cached across rows: the login user's head, loaded once
 * at construction, and a placeholder decoded lazily. releaseBitmaps recycles both.
 */
package com.calvolio.andr.server.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDRoundAngleImageView;
import com.calvolio.andr.server.R;
import com.calvolio.rongcloud.WDMyServiceChatMessage;
import com.calvolio.rongcloud.entity.WDMsgExtraInfo;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ChatAdapter extends BaseAdapter {

    private static final String TAG = ChatAdapter.class.getSimpleName();

    // 上下文
    private Context context;
    /**
     * This is the caller's list itself, not a copy, so changes the caller makes appear after
     * refresh(). getCount treats null as empty, but getItem and getView index the list directly.
     */
    private List<Message> messages;
    private boolean serviceFlag;
    private String loginUserId;
    private String sessionId;
    /**
     * Avatar URL used for every received, left-side row.
     */
    private String peerAvatarUrl;
    private LayoutInflater layoutInflater;
    /**
     * Login user's head picture, fetched once in the constructor. When it is null, own rows load
     * the avatar from the user info instead.
     */
    private Bitmap userHeadBitmap = null;
    /**
     * Downsampled empty-image bitmap. It is decoded on the first picture row and shared by every
     * picture row until releaseBitmaps clears it.
     */
    private Bitmap placeholderBitmap = null;

    private MessageActionListener listener;

    public ChatAdapter(Context context, String session, String avatarUrl,
                       List<Message> messages, boolean serviceFlag) {
        this.context = context;
        this.loginUserId = WDApplication.getInstance().getLoginUserId();
        this.sessionId = session;
        this.peerAvatarUrl = avatarUrl;
        this.messages = messages;
        this.serviceFlag = serviceFlag;
        this.layoutInflater = LayoutInflater.from(context);
        this.userHeadBitmap = WDCommonUtil.getLoginUserHead(WDApplication.getInstance().getLoginUserId());
    }

    /**
     * Optional for text long clicks and image clicks, which check for null first.
     */
    public void setListener(MessageActionListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == messages ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final Message message = messages.get(position);
        long sentTime = message.getSentTime();
        final int messageId = message.getMessageId();

        // 自己发出的显示在右边
        final boolean self = message.getMessageDirection() != Message.MessageDirection.RECEIVE;

        // 获取类型TAG
        int typeTag = self ? 1 : 0;

        final ViewHolder holder;
        // 复用convertView
        if (null == convertView || null == (convertView.getTag(R.string.app_name_popon + typeTag))) {
            // 消息来自自己,显示在右边gravity=right
            if (self) {
                view = layoutInflater.inflate(R.layout.server_chat_ser_chatpal_right, parent, false);
            } else {// 消息来自别人，显示在左边gravity=left
                view = layoutInflater.inflate(R.layout.server_chat_ser_chatpal_left, null);
            }
            // MVC框架与复用convertView代合使用
            holder = createHolder(view, self);
            view.setTag(R.string.app_name_popon + typeTag, holder);
        } else {
            holder = (ViewHolder) (view.getTag(R.string.app_name_popon + typeTag));
        }

        MessageContent messageContent = message.getContent();

        // With these defaults, content that is not a WDMyServiceChatMessage, or has an unknown
        // type, renders as an empty text bubble. msgState 0 makes an own message show the sending
        // spinner.
        int messageTypeTag = 1;
        String txtContent = "";
        String trans = "";
        String imgContent = "";
        String thumbUri = "";
        int msgState = 0;

        // 显示消息时间
        bindChatTime(position, sentTime, holder);
        if (messageContent instanceof WDMyServiceChatMessage) {
            WDMyServiceChatMessage userServMessage = (WDMyServiceChatMessage) messageContent;
            if ("WD_SERVICECHATMSG_TEXT".equalsIgnoreCase(userServMessage.getType())) {
                messageTypeTag = 1;
                txtContent = userServMessage.getContent();
                // The extra is JSON for WDMsgExtraInfo. Own text messages read only the send state
                // and received ones read only the translation, so own bubbles never show a
                // translation.
                if (!TextUtils.isEmpty(userServMessage.getExtra())) {
                    Gson gson = new Gson();
                    WDMsgExtraInfo info = gson.fromJson(userServMessage.getExtra(), WDMsgExtraInfo.class);
                    if (null != info) {
                        if (self) {
                            msgState = info.getMsgState();
                        } else {
                            trans = info.getTrans();
                        }
                    }
                }
            } else if ("WD_SERVICECHATMSG_IMAGE".equalsIgnoreCase(userServMessage.getType())) {
                messageTypeTag = 3;
                imgContent = userServMessage.getContent();
                // Only own images read the extra, taking the send state and the local thumbnail
                // path that is loaded below.
                if (self && !TextUtils.isEmpty(userServMessage.getExtra())) {
                    Gson gson = new Gson();
                    WDMsgExtraInfo info = gson.fromJson(userServMessage.getExtra(), WDMsgExtraInfo.class);
                    if (null != info) {
                        msgState = info.getMsgState();
                        thumbUri = info.getImageThumbUri();
                    }
                }
            }
        }

        // Both blocks are hidden first so a reused row does not keep the block of its previous
        // message type visible.
        holder.textContainer.setVisibility(View.GONE);
        holder.picContainer.setVisibility(View.GONE);
        if (messageTypeTag == 1) {
            holder.textContainer.setVisibility(View.VISIBLE);
            holder.textView.setText(txtContent);
            if (TextUtils.isEmpty(trans)) {
                holder.transLine.setVisibility(View.GONE);
                holder.transView.setVisibility(View.GONE);
            } else {
                holder.transView.setText(trans);
                holder.transLine.setVisibility(View.VISIBLE);
                holder.transView.setVisibility(View.VISIBLE);
            }
            final String messageText = txtContent;
            final String transText = trans;
            holder.textContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (null != listener) {
                        listener.onMessageLongClick(position, messageId, messageText, transText, self, holder.transIcon);
                    }
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });
        } else if (messageTypeTag == 3) { // 图片
            holder.picContainer.setVisibility(View.VISIBLE);
            if (null == placeholderBitmap) {
                loadPlaceholder();
            }
            // The placeholder goes in first so a reused row does not show its previous picture
            // while the real one loads. It stays null only if decoding failed.
            if (null != placeholderBitmap) {
                holder.picView.setImageBitmap(placeholderBitmap);
            }
            // Upload progress and upload text are always hidden here.
            holder.uploadProgress.setVisibility(View.GONE);
            holder.uploadText.setVisibility(View.GONE);

            if (self) {
                // Own images show the local thumbnail file. Received images load the remote URL
                // with a 300x300 thumbnail suffix appended.
                WDCommonUtil.getPicFromSDCard(context, thumbUri, holder.picView, R.drawable.wd_default_empty);
            } else {
                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(
                        holder.picView, imgContent + "?imageMogr2/thumbnail/300x300"));
            }

            // The click passes imgContent, the message's full content URL, not the thumbnail path
            // used for own images.
            holder.picView.setOnClickListener(new ImageClickListener(ChatAdapter.this, imgContent));
        }


        // 自己发出的消息，根据消息发送状态来显示进度条或重发按钮
        // 非自己的消息，隐藏进度条和重发按钮
        if (self) {
            // msgState 0 shows the spinner, 2 shows the resend icon, and any other value shows
            // neither.
            if (msgState == 0) {
                holder.sendProgress.setVisibility(View.VISIBLE);
                holder.defeatIcon.setVisibility(View.GONE);
            } else if (2 == msgState) {
                holder.defeatIcon.setVisibility(View.VISIBLE);
                holder.sendProgress.setVisibility(View.GONE);
            } else {
                holder.sendProgress.setVisibility(View.GONE);
                holder.defeatIcon.setVisibility(View.GONE);
            }

            // Rebound on every getView so the click resends this row's message, not the message a
            // reused row showed before.
            holder.defeatIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    listener.onResend(message, message.getMessageId());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            holder.sendProgress.setVisibility(View.GONE);
            holder.defeatIcon.setVisibility(View.GONE);
        }

        //加载头像
        if (!self) {
            // Received rows use peerAvatarUrl. Own rows prefer the cached head bitmap.
            WDCommonUtil.getUPic(context, peerAvatarUrl, holder.avatarView);
        } else if (null != userHeadBitmap) {
            holder.avatarView.setImageBitmap(userHeadBitmap);
        } else {
            WDCommonUtil.getUPic(context, WDApplication.getInstance().getUserInfo().userAvatar, holder.avatarView);
        }

        // 返回消息的界面
        return view;
    }

    /**
     * The view argument is not used; only the URL reaches the listener, and nothing happens
     * without a listener.
     */
    final void dispatchImageClick(String imageUrl, View view) {
        if (null != listener) {
            listener.onImageClick(imageUrl);
        }
    }

    /**
     * The guard makes the resource decode only once. inSampleSize 5 shrinks the decode, and
     * because the decoder rounds non-power-of-two values down, each side comes out at about a
     * quarter of the original.
     */
    private void loadPlaceholder() {
        if (null != placeholderBitmap) {
            return;
        }

        InputStream is = context.getResources().openRawResource(resolveDrawableId(R.drawable.wd_default_empty));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 5;
        placeholderBitmap = BitmapFactory.decodeStream(is, null, options);
        // The stream is closed after decoding, and a close error is ignored.
        if (null != is) {
            try {
                is.close();
            } catch (IOException e) {
                // Ignore
            } finally {
                is = null;
            }
        }
    }

    /**
     * Shows the time on the first row, when the previous message is null, or when isShowMin5
     * approves the gap to the previous message's time; otherwise the time is hidden. For example,
     * position 0 always shows its time, while position 3 with a non-null previous message shows it
     * only if isShowMin5(prevTime, sentTime) is true. -1 marks a missing previous time.
     */
    private void bindChatTime(int position, long sentTime, ViewHolder holder) {
        long formerSentTime = -1;
        // 第二条消息取出上一条的时间，进行比较，相差较大的显示出来
        // 第一条消息或者有变化都需要把时间刷新出来
        if (position > 0 && null != messages.get(position - 1)) {
            formerSentTime = messages.get(position - 1).getSentTime();
        }

        if (position > 0 && formerSentTime != -1 && WDDateFormatUtils.isShowMin5(formerSentTime, sentTime)) {
            String time = WDDateFormatUtils.getChatTime(context.getApplicationContext(), sentTime);
            holder.timeView.setText(time);
            holder.timeView.setVisibility(View.VISIBLE);
        } else if (position > 0 && formerSentTime != -1) {// 不显示聊天的时间
            holder.timeView.setVisibility(View.GONE);
        } else {
            String time = WDDateFormatUtils.getChatTime(context, sentTime);
            holder.timeView.setText(time);
            holder.timeView.setVisibility(View.VISIBLE);
        }
    }

    // MVCViewHolder
    private class ViewHolder {
        TextView nameView;
        TextView tipView;
        TextView timeView;
        WDCircleImageView avatarView;
        ImageView transIcon;
        LinearLayout textContainer;
        TextView textView;
        TextView transLine;
        TextView transView;
        RelativeLayout picContainer;
        WDRoundAngleImageView picView;
        /**
         * Looked up here but always hidden by getView.
         */
        ProgressBar uploadProgress;
        TextView uploadText;
        ProgressBar sendProgress;
        ImageView defeatIcon;
    }

    /**
     * Both row layouts are read through the same ids, and any id a layout lacks leaves its field
     * null.
     */
    private ViewHolder createHolder(View view, boolean self) {
        ViewHolder holder = new ViewHolder();
        holder.timeView = view.findViewById(R.id.tv_chat_time);
        holder.tipView = view.findViewById(R.id.tv_chat_tip);

        holder.avatarView = view.findViewById(R.id.civ_chat_avatar);
        holder.nameView = view.findViewById(R.id.tv_chat_name);

        holder.transIcon = view.findViewById(R.id.iv_chat_trans);
        holder.textContainer = view.findViewById(R.id.ll_chat_text);
        holder.textView = view.findViewById(R.id.tv_chat_text);
        holder.transLine = view.findViewById(R.id.tv_chat_trans_line);
        holder.transView = view.findViewById(R.id.tv_chat_trans);

        holder.sendProgress = view.findViewById(R.id.pb_chat_send_bar);
        holder.defeatIcon = view.findViewById(R.id.iv_chat_defeat);

        holder.picContainer = view.findViewById(R.id.rela_chat_pic);
        holder.picView = view.findViewById(R.id.riv_chat_pic);
        holder.uploadProgress = view.findViewById(R.id.pb_chat_pic_upload);
        holder.uploadText = view.findViewById(R.id.tv_chat_pic_upload);
        return holder;
    }

    /**
     * Recycles and drops both cached bitmaps. Afterwards the next picture row decodes the
     * placeholder again, and own avatars fall back to the user-info URL, because userHeadBitmap is
     * not reloaded.
     */
    public void releaseBitmaps() {
        if (userHeadBitmap != null && !userHeadBitmap.isRecycled()) {
            userHeadBitmap.recycle();
            userHeadBitmap = null;
        }

        if (placeholderBitmap != null && !placeholderBitmap.isRecycled()) {
            placeholderBitmap.recycle();
            placeholderBitmap = null;
        }

        System.gc();
    }

    /**
     * Callbacks from rows. onMessageLongClick receives the text, its translation (empty for own
     * messages), the side and the row's translation icon.
     */
    public interface MessageActionListener {
        void onMessageLongClick(int position, int messageId, String txtContent, String trans, boolean self, ImageView transIcon);

        void onResend(Message message, int messageId);

        void onImageClick(String imgUrl);
    }

    /**
     * Returns its argument unchanged.
     */
    @DrawableRes
    private int resolveDrawableId(@DrawableRes int imageRes) {
        return imageRes;
    }
}
