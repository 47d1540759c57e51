/*
 * Binds a list of chat messages to a RecyclerView. Received messages get a left-hand row,
 * everything else gets a right-hand row, and adapter position 0 is left to the superclass.
 * onBindViewHolder reads each message's content once into local strings and a msgType code (1
 * text, 2 voice, 3 image, 4 share), then runs the same type switch for whichever holder it got,
 * hiding every content block before showing one. Voice playback state lives in playingPosition and
 * audioPaused: AudioClickListener's handler writes them, every bind reads them back, and a
 * finished clip calls playNextVoice to chain to the next unheard received voice message. Image
 * uploads still sending are tracked in the public uploadProgress map, and release() frees the
 * player, the animation and the two cached bitmaps.
 */
package com.calvolio.andr.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.share.WDShareMsgExtraInfo;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.finals.mobconstants.ChatConstants;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDDensityUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDRoundAngleImageView;
import com.calvolio.rongcloud.WDRCContext;
import com.calvolio.rongcloud.WDShareContentMsg;
import com.calvolio.rongcloud.entity.WDMsgContentShareInfo;
import com.calvolio.rongcloud.entity.WDMsgExtraInfo;
import com.calvolio.rongcloud.entity.WDRCChatMsgInfo;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 聊天数据适配器
 */
public class ChatMsgAdapter extends LoadMoreFooterAdapter {
    /**
     * Log tag, used only when share JSON fails to parse.
     */
    private static final String TAG = "ChatMsgAdapter";
    private Context context;
    /**
     * Data source owned by the caller. messages[i] is shown at adapter position i + 1 because
     * position 0 belongs to the superclass. markListened writes items back into this list.
     */
    private List<WDRCChatMsgInfo> messages;
    /**
     * Compared case-insensitively with the GROUP chat type name; sender names are shown on rows
     * only when it matches.
     */
    private String chatType;
    /**
     * Receives user actions and play-state changes; set through setOnMessageActionListener.
     */
    private OnMessageActionListener listener;
    /**
     * Created once by initMediaPlayer in the constructor and shared by every voice row. Its error
     * callback calls stopAudio and its completion callback calls playNextVoice.
     */
    private WDMediaUtil mediaUtil;
    /**
     * Path of the clip the handler last tried to start, taken from the voice message's URI on the
     * worker thread.
     */
    private String playingPath;
    /**
     * Logged-in user's avatar, fetched once in the constructor and reused on every right-hand row.
     * While it is null, for example after release, rows load the avatar from the user info URL
     * instead.
     */
    private Bitmap avatarBitmap = null;
    /**
     * Placeholder decoded lazily by loadDefaultPic when the first image row binds, then shared by
     * all image rows until release recycles it.
     */
    private Bitmap picBitmap = null;

    /**
     * Maps a message id (as a string) to the progress bar and percentage text of the row showing
     * that still-sending image. Binds add an entry while the status is SENDING and drop it on
     * FAILED or any other status.
     */
    public LinkedHashMap<String, UploadProgressHolder> uploadProgress = new LinkedHashMap<>();

    /**
     * Index into messages (not the adapter position) of the active voice clip, or -1 when none.
     * Each voice bind compares it with startPosition to choose which row animates; e.g. message
     * index 3 sits at adapter position 4.
     */
    private int playingPosition = -1;
    /**
     * True while the active clip is stopped but still selected. playNextVoice also sets it to true
     * on purpose, so the handler takes the branch that starts the file for that same position.
     */
    private boolean audioPaused = false;
    /**
     * Most recently started row animation, kept so release can stop it; each animated bind
     * replaces it.
     */
    private AnimationDrawable animationDrawable;

    /**
     * @param context  上下文
     * @param messages 数据源
     */
    public ChatMsgAdapter(Context context, List<WDRCChatMsgInfo> messages, String type) {
        // The context is used for inflating, string lookups and image loading for the adapter's
        // whole life.
        this.context = context;
        this.messages = messages;
        this.chatType = type;
        // Read once here and not refreshed later; release recycles it.
        avatarBitmap = WDCommonUtil.getLoginUserHead(WDApplication.getInstance().getLoginUserId
                ());
        // The player and its listeners must exist before any row can start audio, so this runs in
        // the constructor.
        initMediaPlayer();
    }

    public void setChatType(String chatType) {
        // Nothing is redrawn here; the new type applies to rows bound after the next refresh or
        // notify call.
        this.chatType = chatType;
    }

    /**
     * 事件监听
     *
     * @param listener listen
     */
    public void setOnMessageActionListener(OnMessageActionListener listener) {
        // Passing null mutes most callbacks, since the bind code checks for it before calling.
        this.listener = listener;
    }

    /**
     * 刷新列表
     */
    public void refresh() {
        // Rebinds every row, which also re-reads playingPosition, send status and listened flags.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra slot for position 0, which the superclass binds. For example, 5 messages give
        // 6 items; a null list still gives 1.
        return (messages != null ? messages.size() + 1 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Position p maps to messages[p - 1]. Any direction other than RECEIVE counts as the
        // user's own and gets type 11 (right row); RECEIVE gets 10 (left row).
        if (position > 0) {
            WDRCChatMsgInfo msgInfo = messages.get(position - 1);
            if (msgInfo.getMessageDirection() != Message.MessageDirection.RECEIVE) {
                return 11;
            }

            return 10;
        }

        return super.getItemViewType(position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These literal values must match getItemViewType; any other type is created by the
        // superclass.
        if (viewType == 11) {
            View view = LayoutInflater.from(context).inflate(R.layout.chat_item_msg_right, parent, false);
            return new ItemRightHolder(view);
        } else if (viewType == 10) {
            View view = LayoutInflater.from(context).inflate(R.layout.chat_item_msg_left, parent, false);
            return new ItemLeftHolder(view);
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The superclass binds first, so its own row at position 0 is handled before the early
        // returns below.
        super.onBindViewHolder(holder, position);
        // With no messages only the superclass row exists, so there is nothing else to bind.
        if (messages == null || messages.size() == 0) return;

        if (position == 0) return;
        // startPosition is the message index. The same index is used for playingPosition, the
        // audio tag, AudioClickListener and markListened.
        int startPosition = position - 1;

        WDRCChatMsgInfo message = messages.get(startPosition);
        long time = message.getSentTime();
        int messageId = message.getMessageId();
        MessageContent content = message.getContent();
        // Same rule as getItemViewType: anything not RECEIVE is the user's own message.
        boolean isSelf = message.getMessageDirection() != Message.MessageDirection.RECEIVE;

        // Each of these locals stays empty unless the matching content type fills it, so the
        // binding code below can read all of them without null checks.
        String text = "";
        String trans = "";

        String picPath = "";
        String picUri = "";

        String audioPath = "";
        int duration = 0;

        String shareJson = "";
        String extraJson = "";
        String shareType = "";
        // Content that matches none of the four types keeps msgType 1 and is shown as a text row
        // with empty text.
        int msgType = 1;
        UserInfo info = null;

        if (content instanceof TextMessage) {
            // 文本
            TextMessage textMessage = (TextMessage) content;
            info = textMessage.getUserInfo();
            text = textMessage.getContent();

            // Only received text carries a translation. The extra JSON's trans field becomes the
            // second line; malformed JSON is swallowed and leaves trans empty.
            if (!isSelf && !TextUtils.isEmpty(textMessage.getExtra())) {
                try {
                    Gson gson = new Gson();
                    WDMsgExtraInfo extraInfo = gson.fromJson(textMessage.getExtra(),
                            WDMsgExtraInfo.class);
                    if (extraInfo != null) trans = extraInfo.getTrans();
                } catch (Exception e) {
                    //ignore
                }

            }
            msgType = 1;

        } else if (content instanceof VoiceMessage) {
            // 语音
            VoiceMessage voiceMessage = (VoiceMessage) content;
            info = voiceMessage.getUserInfo();

            // A voice message without a URI keeps an empty path and zero duration, so its row
            // shows a length of 0.
            if (voiceMessage.getUri() != null) {
                audioPath = voiceMessage.getUri().getPath();
                duration = voiceMessage.getDuration();
            }
            msgType = 2;

        } else if (content instanceof ImageMessage) {
            // 图片
            ImageMessage imageMessage = (ImageMessage) content;
            info = imageMessage.getUserInfo();

            // The local thumbnail path is used for display and long press; the remote URI string
            // is what a tap hands to the listener. Either is empty when the SDK gives none.
            picPath = imageMessage.getThumUri() != null ? imageMessage.getThumUri().getPath() : "";
            picUri = imageMessage.getRemoteUri() != null ? String.valueOf(imageMessage
                    .getRemoteUri()) : "";
            msgType = 3;
        } else if (content instanceof WDShareContentMsg) {
            // 分享
            WDShareContentMsg shareContentMsg = (WDShareContentMsg) content;
            info = shareContentMsg.getUserInfo();

            // The share payload stays as raw JSON here. It is parsed again on every bind inside
            // the holder branches, and the type string picks which card layout is used.
            shareJson = shareContentMsg.getContent();
            extraJson = shareContentMsg.getExtra();
            shareType = shareContentMsg.getType();
            msgType = 4;
        }

        // Final copies let the click and long-press callbacks below capture these values.
        final String json = shareJson;
        final String extra = extraJson;
        final String type = shareType;

        final WDRCChatMsgInfo msgInfo = message;
        final String textFinal = text;
        final String translateFinal = trans;

        final String aPath = audioPath;
        final String pPath = picPath;
        final String picUriFinal = picUri;

        if (holder instanceof ItemRightHolder) {
            // 自己
            ItemRightHolder rightHolder = (ItemRightHolder) holder;
            // A null left holder tells bindTime to write to the right one.
            bindTime(startPosition, time, null, rightHolder);

            // 空
            rightHolder.mTvTip.setVisibility(View.GONE);

            // 大类
            rightHolder.mLlText.setVisibility(View.GONE);
            rightHolder.mLlAudio.setVisibility(View.GONE);
            rightHolder.mRelaPic.setVisibility(View.GONE);
            rightHolder.mRelaOther.setVisibility(View.GONE);
            rightHolder.mRelaShare.setVisibility(View.GONE);

            if (msgType == 1) {
                // 文本
                rightHolder.mLlText.setVisibility(View.VISIBLE);
                // A long press on this block is routed through onTextLongClick, which passes null
                // instead of a translate icon view.
                rightHolder.mTvText.setText(textFinal);

                // An empty translation hides both the divider line and the translation text, so a
                // recycled row cannot keep a previous message's translation.
                if (TextUtils.isEmpty(translateFinal)) {
                    rightHolder.mTvTransLine.setVisibility(View.GONE);
                    rightHolder.mTvTrans.setVisibility(View.GONE);
                } else {
                    rightHolder.mTvTrans.setText(translateFinal);
                    rightHolder.mTvTransLine.setVisibility(View.VISIBLE);
                    rightHolder.mTvTrans.setVisibility(View.VISIBLE);
                }

                // 长按
                rightHolder.mLlText.setOnLongClickListener(v -> onTextLongClick(startPosition,
                        messageId, textFinal, translateFinal, isSelf, v));
            } else if (msgType == 2) {
                // 语音
                rightHolder.mLlAudio.setVisibility(View.VISIBLE);
                // The tag holds this row's message index. AudioClickListener compares it with its
                // own position before playing.
                rightHolder.mLlAudio.setTag(startPosition);
                rightHolder.mTvAudioTime.setText(context.getString(R.string.wd_audio_time, duration +
                        ""));
                // Only the active, unpaused row animates. Each bind restarts the animation and
                // stores the drawable in the field, so release can stop the latest one. A paused
                // active row and every other row show the static first frame.
                if (playingPosition == startPosition) {
                    if (!audioPaused) {
                        rightHolder.mIvAudioPlay.setSelected(true);
                        rightHolder.mIvAudioAnim.setImageResource(R.drawable.wd_anim_audio_play_white);

                        animationDrawable = (AnimationDrawable)
                                rightHolder.mIvAudioAnim.getDrawable();
                        animationDrawable.start();
                    } else {
                        rightHolder.mIvAudioPlay.setSelected(false);
                        rightHolder.mIvAudioAnim.setImageResource(R.drawable.wd_audio_anim_white_1);
                    }
                } else {
                    rightHolder.mIvAudioPlay.setSelected(false);
                    rightHolder.mIvAudioAnim.setImageResource(R.drawable.wd_audio_anim_white_1);
                }

                // 播放
                rightHolder.mIvAudioPlay.setOnClickListener(new AudioClickListener
                        (rightHolder.mLlAudio, null, startPosition, message, isSelf));

                // 长按
                rightHolder.mLlAudio.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Reports the current speaker mode together with the message id and local
                        // audio path. Returning false leaves the long press unconsumed.
                        if (listener != null)
                            listener.onAudioLongClick(msgInfo.getMessageId(), aPath, mediaUtil
                                    .ismIsSpeaker());

                        return false;
                    }
                });
            } else if (msgType == 3) {
                // 图片
                rightHolder.mRelaPic.setVisibility(View.VISIBLE);
                // The shared placeholder is shown first; getPicFromSDCard below then loads the
                // thumbnail over it from the local path.
                if (picBitmap == null) loadDefaultPic();
                if (picBitmap != null)
                    rightHolder.mRivPic.setImageBitmap(picBitmap);

                // The upload overlay is hidden here and shown again below while the image is
                // still sending.
                rightHolder.mPbPicUpload.setVisibility(View.GONE);
                rightHolder.mTvPicUpload.setVisibility(View.GONE);

                // 加载
                WDCommonUtil.getPicFromSDCard(context, picPath, rightHolder.mRivPic, R.drawable.wd_default_empty);

                // A tap hands over the remote URI string, which is empty when the message has
                // none.
                rightHolder.mRivPic.setOnClickListener(v -> onPicClick(picUriFinal, v));

                // 长按
                rightHolder.mRivPic.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (listener != null) {
                            // A long press passes the local thumbnail path and the image view
                            // itself to the listener.
                            listener.onImageLongClick(msgInfo.getMessageId(), pPath, rightHolder.mRivPic);
                        }
                        return false;
                    }
                });
            } else if (msgType == 4) {
                // 分享
                if (!TextUtils.isEmpty(json)) {
                    // Any exception while parsing or binding the share is logged with TAG and
                    // leaves the content blocks hidden.
                    try {
                        Gson gson = new Gson();
                        final WDMsgContentShareInfo shareInfo = gson.fromJson(json,
                                WDMsgContentShareInfo.class);
                        if (shareInfo != null) {
                            // Both card containers get the same callback, since which one is
                            // visible depends on the type below; the listener receives the raw
                            // JSON, extra and type rather than the parsed object.
                            rightHolder.mRelaOther.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (listener != null) {
                                        listener.onShareClick(json, extra, type);
                                    }
                                }
                            });

                            rightHolder.mRelaShare.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (listener != null) {
                                        listener.onShareClick(json, extra, type);
                                    }
                                }
                            });

                            // Every optional share sub-view is hidden before the type branch,
                            // because a recycled row may still show those of another share type.
                            rightHolder.mLlOtherCampNum.setVisibility(View.GONE);
                            rightHolder.mLlOtherTime.setVisibility(View.GONE);
                            rightHolder.mLlShareTitle.setVisibility(View.GONE);
                            rightHolder.mTvShareTitleCenter.setVisibility(View.GONE);
                            rightHolder.mImgShareCover.setVisibility(View.GONE);
                            rightHolder.mRelaShareUser.setVisibility(View.GONE);


                            // activity, camp and course use the compact card in mRelaOther with a
                            // member count and up to three avatars. Every share* type uses the
                            // larger mRelaShare card.
                            if (TextUtils.equals(type, "activity")) {
                                // 活动
                                rightHolder.mRelaOther.setVisibility(View.VISIBLE);
                                rightHolder.mTvOtherTitle.setText(shareInfo.title);
                                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager
                                        .getDefaultRoundOptions(rightHolder.mImgOtherCover,
                                                shareInfo.cover));

                                // 人数
                                rightHolder.mTvOtherMember.setText(context.getString(R.string
                                        .wd_x_peo_enroll, shareInfo.count + ""));
                                // Of the compact cards, activity shows only the time row, camp
                                // shows time and period, and course shows neither.
                                rightHolder.mLlOtherTime.setVisibility(View.VISIBLE);
                                rightHolder.mTvOtherTimeTips.setText(context.getString(R.string
                                        .chat_activity_time) + ":");
                                rightHolder.mTvOtherTime.setText(shareInfo.timeStr);

                                // 头像
                                showMemberAvatars(context, rightHolder.mLlOtherMemberAvatar,
                                        shareInfo
                                                .avatars);

                            } else if (TextUtils.equals(type, "camp")) {
                                // 兴趣营
                                rightHolder.mRelaOther.setVisibility(View.VISIBLE);
                                rightHolder.mTvOtherTitle.setText(shareInfo.title);
                                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager
                                        .getDefaultRoundOptions(rightHolder.mImgOtherCover, shareInfo.cover));

                                // 人数
                                rightHolder.mTvOtherMember.setText(context.getString(R.string
                                        .wd_x_peo_join, shareInfo.count + ""));

                                rightHolder.mLlOtherTime.setVisibility(View.VISIBLE);
                                rightHolder.mTvOtherTimeTips.setText(context.getString(R.string
                                        .chat_show_time) + ":");
                                rightHolder.mTvOtherTime.setText(shareInfo.timeStr);
                                rightHolder.mLlOtherCampNum.setVisibility(View.VISIBLE);
                                rightHolder.mTvOtherCampTips.setText(context.getString(R.string
                                        .chat_camp_period) + ":");
                                rightHolder.mTvOtherCamp.setText(shareInfo.period);

                                // 头像
                                showMemberAvatars(context, rightHolder.mLlOtherMemberAvatar,
                                        shareInfo
                                                .avatars);
                            } else if (TextUtils.equals(type, "course")) {
                                // 语趣课
                                rightHolder.mRelaOther.setVisibility(View.VISIBLE);
                                rightHolder.mTvOtherTitle.setText(shareInfo.title);
                                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager
                                        .getDefaultRoundOptions(rightHolder.mImgOtherCover,
                                                shareInfo.cover));

                                // 人数
                                rightHolder.mTvOtherMember.setText(context.getString(R.string
                                        .wd_x_peo_learn, shareInfo.count + ""));

                                // 头像
                                showMemberAvatars(context, rightHolder.mLlOtherMemberAvatar,
                                        shareInfo
                                                .avatars);
                            } else if (TextUtils.equals(type, "shareActivity")) {
                                // The share* branches set a type heading and then let
                                // bindShareInfo fill the cover, title and description.
                                rightHolder.mRelaShare.setVisibility(View.VISIBLE);
                                rightHolder.mTvShareType.setText(context.getString(R.string
                                        .chat_share_activity_tips));

                                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager
                                        .getDefaultRoundOptions(rightHolder.mImgShareCover,
                                                shareInfo.cover));

                                bindShareInfo(null, rightHolder, shareInfo);
                            } else if (TextUtils.equals(type, "shareCamp")) {
                                rightHolder.mRelaShare.setVisibility(View.VISIBLE);
                                rightHolder.mTvShareType.setText(context.getString(R.string
                                        .chat_share_camp_tips));

                                bindShareInfo(null, rightHolder, shareInfo);
                            } else if (TextUtils.equals(type, "shareClan")) {
                                rightHolder.mRelaShare.setVisibility(View.VISIBLE);
                                rightHolder.mTvShareType.setText(context.getString(R.string
                                        .chat_share_tirbe_tips));

                                bindShareInfo(null, rightHolder, shareInfo);
                            } else if (TextUtils.equals(type, "shareCourse")) {
                                rightHolder.mRelaShare.setVisibility(View.VISIBLE);
                                // shareCourse passes count directly as a format argument to the
                                // heading, while the compact cards append it to an empty string.
                                rightHolder.mTvShareType.setText(context.getString(R.string
                                        .chat_share_course_tips, shareInfo.count));

                                bindShareInfo(null, rightHolder, shareInfo);
                            } else if (TextUtils.equals(type, "sharePost")) {
                                rightHolder.mRelaShare.setVisibility(View.VISIBLE);
                                rightHolder.mTvShareType.setText(context.getString(R.string
                                        .chat_share_post_tips));

                                bindShareInfo(null, rightHolder, shareInfo);
                            } else if (TextUtils.equals(type, "shareUser")) {
                                // 分享用户
                                rightHolder.mRelaShare.setVisibility(View.VISIBLE);
                                rightHolder.mTvShareType.setText(context.getString(R.string
                                        .chat_share_user_tips));

                                // For this type the cover field is loaded as the user's avatar and
                                // the title is shown as the user's name; bindShareInfo is not
                                // used.
                                rightHolder.mRelaShareUser.setVisibility(View.VISIBLE);

                                WDCommonUtil.getUPic(context, shareInfo.cover, rightHolder.mCivShareUserAvatar);
                                rightHolder.mTvShareUserName.setText(shareInfo.title);
                                // These views are set INVISIBLE rather than GONE, so they keep
                                // their space. Each comes back only when the extra data below
                                // resolves.
                                rightHolder.mTvSecondTipsShareUser.setVisibility(View.INVISIBLE);
                                rightHolder.mImgSecondShareUser.setVisibility(View.INVISIBLE);
                                rightHolder.mImgLevelShareUser.setVisibility(View.INVISIBLE);
                                rightHolder.mTvCountryShareUser.setVisibility(View.INVISIBLE);

                                WDShareMsgExtraInfo extraInfo = shareInfo.extra;
                                if (extraInfo != null) {
                                    // A language key maps to a drawable id through the app config.
                                    // An id of zero or below means no match and leaves the flag
                                    // view as it was.
                                    if (!TextUtils.isEmpty(extraInfo.nativeLng)) {
                                        int resId = WDAppConfigsInfo.getInstance().getLngMapByKey
                                                (extraInfo.nativeLng);
                                        if (resId > 0) {
                                            rightHolder.mImgNativeShareUser.setVisibility(View.VISIBLE);
                                            rightHolder.mImgNativeShareUser.setImageResource(resId);
                                        }
                                    }

                                    // A serve key takes precedence over learn; only one of them
                                    // ever fills the second slot, with the matching caption.
                                    if (!TextUtils.isEmpty(extraInfo.serve)) {
                                        rightHolder.mTvSecondTipsShareUser.setText(context
                                                .getString(R.string.wd_lng_server));

                                        int resId = WDAppConfigsInfo.getInstance()
                                                .getLngMapByKey(extraInfo.serve);
                                        if (resId > 0) {
                                            rightHolder.mTvSecondTipsShareUser.setVisibility(View.VISIBLE);
                                            rightHolder.mImgSecondShareUser.setVisibility(View
                                                    .VISIBLE);
                                            rightHolder.mImgSecondShareUser.setImageResource(resId);
                                        }
                                    } else if (!TextUtils.isEmpty(extraInfo.learn)) {
                                        rightHolder.mTvSecondTipsShareUser.setText(context
                                                .getString(R.string.wd_lng_learn));

                                        int resId = WDAppConfigsInfo.getInstance()
                                                .getLngMapByKey(extraInfo.learn);
                                        if (resId > 0) {
                                            rightHolder.mTvSecondTipsShareUser.setVisibility(View.VISIBLE);
                                            rightHolder.mImgSecondShareUser.setVisibility(View
                                                    .VISIBLE);
                                            rightHolder.mImgSecondShareUser.setImageResource(resId);
                                        }
                                    }

                                    if (!TextUtils.isEmpty(extraInfo.country)) {
                                        rightHolder.mTvCountryShareUser.setVisibility(View.VISIBLE);
                                        rightHolder.mTvCountryShareUser.setText(extraInfo.country);
                                    }
                                }
                            } else  if (TextUtils.equals(type, "shareShortVideo")) {
                                rightHolder.mRelaShare.setVisibility(View.VISIBLE);
                                rightHolder.mTvShareType.setText(context.getString(R.string
                                        .chat_share_shortvd_tips));

                                bindShareInfo(null, rightHolder, shareInfo);
                            }
                        }
                    } catch (Exception e) {
                        WDL.e(TAG, "WDMsgContentShareInfo:", e);
                    }
                }
            }

            // Send status decides which indicator is shown: a spinner or upload overlay while
            // sending, the retry icon on failure, nothing once sent.
            if (msgInfo.getSentStatus() == io.rong.imlib.model.Message.SentStatus.SENDING) {
                rightHolder.mIvDefeat.setVisibility(View.GONE);
                // Images show a percentage overlay on the picture instead of the general send
                // spinner.
                if (msgType == 3) {
                    rightHolder.mPbSendBar.setVisibility(View.GONE);
                    ChatMsgAdapter.UploadProgressHolder upHolder = new UploadProgressHolder();
                    upHolder.pbProgress = rightHolder.mPbPicUpload;
                    upHolder.tvProgress = rightHolder.mTvPicUpload;
                    // Every bind of a sending image registers this row's views under the message
                    // id. Only the first bind resets the text to 0%. Later binds carry over the
                    // progress text already shown. The map is public so upload progress can
                    // update these views.
                    UploadProgressHolder oldHolder = uploadProgress.get(String.valueOf(messageId));
                    if (oldHolder == null) {
                        rightHolder.mTvPicUpload.setText("0%");
                    } else {
                        rightHolder.mTvPicUpload.setText(oldHolder.tvProgress.getText());
                    }
                    uploadProgress.put(String.valueOf(messageId), upHolder);
                    rightHolder.mPbPicUpload.setVisibility(View.VISIBLE);
                    rightHolder.mTvPicUpload.setVisibility(View.VISIBLE);
                } else {
                    rightHolder.mPbSendBar.setVisibility(View.VISIBLE);
                }
            } else if (msgInfo.getSentStatus() == io.rong.imlib.model.Message.SentStatus.FAILED) {
                // On failure any upload entry for an image is dropped. A later bind that sees
                // SENDING again therefore starts the text at 0%.
                rightHolder.mPbSendBar.setVisibility(View.GONE);
                rightHolder.mIvDefeat.setVisibility(View.VISIBLE);

                if (msgType == 3) {
                    if (uploadProgress.containsKey(String.valueOf(messageId))) {
                        uploadProgress.remove(String.valueOf(messageId));
                    }
                }
            } else {
                // Any other status counts as finished, so both indicators are hidden and the
                // upload entry is released.
                rightHolder.mPbSendBar.setVisibility(View.GONE);
                rightHolder.mIvDefeat.setVisibility(View.GONE);
                if (msgType == 3) {
                    if (uploadProgress.containsKey(String.valueOf(messageId))) {
                        uploadProgress.remove(String.valueOf(messageId));
                    }
                }
            }

            // 重发
            rightHolder.mIvDefeat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole message object goes back to the listener, so it can resend it.
                    listener.onResendClick(msgInfo);
                }
            });

            // The cached bitmap is used when available; otherwise the avatar is loaded from the
            // logged-in user's avatar URL.
            if (avatarBitmap != null) {
                rightHolder.mCivAvatar.setImageBitmap(avatarBitmap);
            } else {
                WDCommonUtil.getUPic(context, WDApplication.getInstance().getUserInfo().userAvatar, rightHolder.mCivAvatar);
            }

            rightHolder.mCivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening a profile stops any clip first, which also resets play state and
                    // redraws all rows.
                    stopAudio();

                    if (listener != null)
                        listener.onAvatarClick(WDApplication.getInstance().getLoginUserId());
                }
            });

            rightHolder.mTvName.setText(WDApplication.getInstance().getUserInfo().userNickName);
            // Sender names only matter in group chats, so one-to-one chats hide them.
            if (ChatConstants.ChatType.GROUP.name().equalsIgnoreCase(chatType)) {
                rightHolder.mTvName.setVisibility(View.VISIBLE);
            } else {
                rightHolder.mTvName.setVisibility(View.GONE);
            }
        } else if (holder instanceof ItemLeftHolder) {
            // 别人
            ItemLeftHolder leftHolder = (ItemLeftHolder) holder;
            // A null right holder tells bindTime to write to the left one.
            bindTime(startPosition, time, leftHolder, null);

            // 空
            leftHolder.mTvTip.setVisibility(View.GONE);

            // 大类
            leftHolder.mLlText.setVisibility(View.GONE);
            leftHolder.mLlAudio.setVisibility(View.GONE);
            leftHolder.mRelaPic.setVisibility(View.GONE);
            leftHolder.mRelaOther.setVisibility(View.GONE);
            leftHolder.mRelaShare.setVisibility(View.GONE);

            if (msgType == 1) {
                // 文本
                leftHolder.mLlText.setVisibility(View.VISIBLE);
                leftHolder.mTvText.setText(textFinal);

                if (TextUtils.isEmpty(translateFinal)) {
                    leftHolder.mTvTransLine.setVisibility(View.GONE);
                    leftHolder.mTvTrans.setVisibility(View.GONE);
                } else {
                    leftHolder.mTvTrans.setText(translateFinal);
                    leftHolder.mTvTransLine.setVisibility(View.VISIBLE);
                    leftHolder.mTvTrans.setVisibility(View.VISIBLE);
                }

                // 长按
                leftHolder.mLlText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (listener != null)
                            listener.onTextLongClick(startPosition, msgInfo.getMessageId(),
                                    textFinal, translateFinal, isSelf, leftHolder.mIvTrans);

                        return false;
                    }
                });
            } else if (msgType == 2) {
                // 语音
                leftHolder.mLlAudio.setVisibility(View.VISIBLE);
                // The tag and the play-state check below follow the same rules as the right row,
                // but use the black animation and frames.
                leftHolder.mLlAudio.setTag(startPosition);
                leftHolder.mTvAudioTime.setText(context.getString(R.string.wd_audio_time, duration +
                        ""));
                if (playingPosition == startPosition) {
                    if (!audioPaused) {
                        leftHolder.mIvAudioPlay.setSelected(true);
                        leftHolder.mIvAudioAnim.setImageResource(R.drawable.wd_anim_audio_play_black);

                        animationDrawable = (AnimationDrawable)
                                leftHolder.mIvAudioAnim.getDrawable();
                        animationDrawable.start();
                    } else {
                        leftHolder.mIvAudioPlay.setSelected(false);
                        leftHolder.mIvAudioAnim.setImageResource(R.drawable.wd_audio_anim_black_1);
                    }
                } else {
                    leftHolder.mIvAudioPlay.setSelected(false);
                    leftHolder.mIvAudioAnim.setImageResource(R.drawable.wd_audio_anim_black_1);
                }

                // 播放
                leftHolder.mIvAudioPlay.setOnClickListener(new AudioClickListener
                        (leftHolder.mLlAudio, null, startPosition, message, isSelf));

                // 未播
                if (!message.getReceivedStatus().isListened()) {
                    leftHolder.mIvAudioUn.setVisibility(View.VISIBLE);
                } else {
                    leftHolder.mIvAudioUn.setVisibility(View.GONE);
                }

                // 长按
                leftHolder.mLlAudio.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (listener != null)
                            listener.onAudioLongClick(msgInfo.getMessageId(), aPath, mediaUtil
                                    .ismIsSpeaker());

                        return false;
                    }
                });
            } else if (msgType == 3) {
                // 图片
                leftHolder.mRelaPic.setVisibility(View.VISIBLE);
                if (picBitmap == null) loadDefaultPic();
                if (picBitmap != null)
                    leftHolder.mRivPic.setImageBitmap(picBitmap);

                // 加载
                WDCommonUtil.getPicFromSDCard(context, picPath, leftHolder.mRivPic, R.drawable.wd_default_empty);

                // A tap passes the remote URI through onFileClick; the listener gets the same
                // callback as for own images.
                leftHolder.mRivPic.setOnClickListener(v -> onFileClick(picUriFinal, v));

                // 长按
                leftHolder.mRivPic.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (listener != null) {
                            listener.onImageLongClick(msgInfo.getMessageId(), pPath, leftHolder.mRivPic);
                        }
                        return false;
                    }
                });
            } else if (msgType == 4) {
                // The share card binding mirrors the right row, with bindShareInfo given the left
                // holder.
                if (!TextUtils.isEmpty(json)) {
                    try {
                        Gson gson = new Gson();
                        final WDMsgContentShareInfo shareInfo = gson.fromJson(json,
                                WDMsgContentShareInfo.class);
                        if (shareInfo != null) {
                            leftHolder.mRelaOther.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (listener != null) {
                                        listener.onShareClick(json, extra, type);
                                    }
                                }
                            });

                            leftHolder.mRelaShare.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (listener != null) {
                                        listener.onShareClick(json, extra, type);
                                    }
                                }
                            });

                            leftHolder.mLlOtherCampNum.setVisibility(View.GONE);
                            leftHolder.mLlOtherTime.setVisibility(View.GONE);
                            leftHolder.mLlShareTitle.setVisibility(View.GONE);
                            leftHolder.mImgShareCover.setVisibility(View.GONE);
                            leftHolder.mTvShareTitleCenter.setVisibility(View.GONE);
                            leftHolder.mRelaShareUser.setVisibility(View.GONE);

                            if (TextUtils.equals(type, "activity")) {
                                // 活动
                                leftHolder.mRelaOther.setVisibility(View.VISIBLE);
                                leftHolder.mTvOtherTitle.setText(shareInfo.title);
                                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager
                                        .getDefaultRoundOptions(leftHolder.mImgOtherCover,
                                                shareInfo.cover));
                                leftHolder.mTvOtherMember.setText(context.getString(R.string
                                        .wd_x_peo_enroll, shareInfo.count + ""));

                                leftHolder.mLlOtherTime.setVisibility(View.VISIBLE);
                                leftHolder.mTvOtherTimeTips.setText(context.getString(R.string
                                        .chat_activity_time) + ":");
                                leftHolder.mTvOtherTime.setText(shareInfo.timeStr);

                                // 头像
                                showMemberAvatars(context, leftHolder.mLlOtherMemberAvatar,
                                        shareInfo
                                                .avatars);
                            } else if (TextUtils.equals(type, "camp")) {
                                // 兴趣营
                                leftHolder.mRelaOther.setVisibility(View.VISIBLE);
                                leftHolder.mTvOtherTitle.setText(shareInfo.title);
                                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager
                                        .getDefaultRoundOptions(leftHolder.mImgOtherCover, shareInfo.cover));
                                leftHolder.mTvOtherMember.setText(context.getString(R.string
                                        .wd_x_peo_join, shareInfo.count + ""));

                                leftHolder.mLlOtherTime.setVisibility(View.VISIBLE);
                                leftHolder.mTvOtherTimeTips.setText(context.getString(R.string
                                        .chat_show_time) + ":");
                                leftHolder.mTvOtherTime.setText(shareInfo.timeStr);
                                leftHolder.mLlOtherCampNum.setVisibility(View.VISIBLE);
                                leftHolder.mTvOtherCampTips.setText(context.getString(R.string
                                        .chat_camp_period) + ":");
                                leftHolder.mTvOtherCamp.setText(shareInfo.period);

                                // 头像
                                showMemberAvatars(context, leftHolder.mLlOtherMemberAvatar,
                                        shareInfo
                                                .avatars);
                            } else if (TextUtils.equals(type, "course")) {
                                // 语趣课
                                leftHolder.mRelaOther.setVisibility(View.VISIBLE);
                                leftHolder.mTvOtherTitle.setText(shareInfo.title);
                                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager
                                        .getDefaultRoundOptions(leftHolder.mImgOtherCover,
                                                shareInfo.cover));
                                leftHolder.mTvOtherMember.setText(context.getString(R.string
                                        .wd_x_peo_learn, shareInfo.count + ""));

                                // 头像
                                showMemberAvatars(context, leftHolder.mLlOtherMemberAvatar,
                                        shareInfo
                                                .avatars);
                            } else if (TextUtils.equals(type, "shareActivity")) {
                                leftHolder.mRelaShare.setVisibility(View.VISIBLE);
                                leftHolder.mTvShareType.setText(context.getString(R.string
                                        .chat_share_activity_tips));

                                bindShareInfo(leftHolder, null, shareInfo);
                            } else if (TextUtils.equals(type, "shareCamp")) {
                                leftHolder.mRelaShare.setVisibility(View.VISIBLE);
                                leftHolder.mTvShareType.setText(context.getString(R.string
                                        .chat_share_camp_tips));

                                bindShareInfo(leftHolder, null, shareInfo);
                            } else if (TextUtils.equals(type, "shareClan")) {
                                leftHolder.mRelaShare.setVisibility(View.VISIBLE);
                                leftHolder.mTvShareType.setText(context.getString(R.string
                                        .chat_share_tirbe_tips));

                                bindShareInfo(leftHolder, null, shareInfo);
                            } else if (TextUtils.equals(type, "shareCourse")) {
                                leftHolder.mRelaShare.setVisibility(View.VISIBLE);
                                leftHolder.mTvShareType.setText(context.getString(R.string
                                        .chat_share_course_tips, shareInfo.count));

                                bindShareInfo(leftHolder, null, shareInfo);
                            } else if (TextUtils.equals(type, "sharePost")) {
                                leftHolder.mRelaShare.setVisibility(View.VISIBLE);
                                leftHolder.mTvShareType.setText(context.getString(R.string
                                        .chat_share_post_tips));

                                bindShareInfo(leftHolder, null, shareInfo);
                            } else if (TextUtils.equals(type, "shareUser")) {
                                // 分享用户
                                leftHolder.mRelaShare.setVisibility(View.VISIBLE);
                                leftHolder.mTvShareType.setText(context.getString(R.string
                                        .chat_share_user_tips));

                                leftHolder.mRelaShareUser.setVisibility(View.VISIBLE);

                                WDCommonUtil.getUPic(context, shareInfo.cover, leftHolder.mCivShareUserAvatar);
                                leftHolder.mTvShareUserName.setText(shareInfo.title);
                                leftHolder.mTvSecondTipsShareUser.setVisibility(View.INVISIBLE);
                                leftHolder.mImgSecondShareUser.setVisibility(View.INVISIBLE);
                                leftHolder.mImgLevelShareUser.setVisibility(View.INVISIBLE);
                                leftHolder.mTvCountryShareUser.setVisibility(View.INVISIBLE);

                                WDShareMsgExtraInfo extraInfo = shareInfo.extra;
                                if (extraInfo != null) {
                                    if (!TextUtils.isEmpty(extraInfo.nativeLng)) {
                                        int resId = WDAppConfigsInfo.getInstance().getLngMapByKey
                                                (extraInfo.nativeLng);
                                        if (resId > 0) {
                                            leftHolder.mImgNativeShareUser.setVisibility(View.VISIBLE);
                                            leftHolder.mImgNativeShareUser.setImageResource(resId);
                                        }
                                    }

                                    if (!TextUtils.isEmpty(extraInfo.serve)) {
                                        leftHolder.mTvSecondTipsShareUser.setText(context
                                                .getString(R.string.wd_lng_server));

                                        int resId = WDAppConfigsInfo.getInstance()
                                                .getLngMapByKey(extraInfo.serve);
                                        if (resId > 0) {
                                            leftHolder.mTvSecondTipsShareUser.setVisibility(View.VISIBLE);
                                            leftHolder.mImgSecondShareUser.setVisibility(View
                                                    .VISIBLE);
                                            leftHolder.mImgSecondShareUser.setImageResource(resId);
                                        }
                                    } else if (!TextUtils.isEmpty(extraInfo.learn)) {
                                        leftHolder.mTvSecondTipsShareUser.setText(context
                                                .getString(R.string.wd_lng_learn));

                                        int resId = WDAppConfigsInfo.getInstance()
                                                .getLngMapByKey(extraInfo.learn);
                                        if (resId > 0) {
                                            leftHolder.mTvSecondTipsShareUser.setVisibility(View.VISIBLE);
                                            leftHolder.mImgSecondShareUser.setVisibility(View
                                                    .VISIBLE);
                                            leftHolder.mImgSecondShareUser.setImageResource(resId);
                                        }
                                    }

                                    if (!TextUtils.isEmpty(extraInfo.country)) {
                                        leftHolder.mTvCountryShareUser.setVisibility(View.VISIBLE);
                                        leftHolder.mTvCountryShareUser.setText(extraInfo.country);
                                    }
                                }
                            } else  if (TextUtils.equals(type, "shareShortVideo")) {
                                leftHolder.mRelaShare.setVisibility(View.VISIBLE);
                                leftHolder.mTvShareType.setText(context.getString(R.string
                                        .chat_share_shortvd_tips));

                                bindShareInfo(leftHolder, null, shareInfo);
                            }
                        }
                    } catch (Exception e) {
                        WDL.e(TAG, "WDMsgContentShareInfo:", e);
                    }
                }
            }

            // The sender's portrait URL comes from the content's UserInfo. Without one, getUPic is
            // called with null for this avatar view.
            if (info != null && info.getPortraitUri() != null) {
                WDCommonUtil.getUPic(context, info.getPortraitUri().toString(), leftHolder.mCivAvatar);
            } else {
                WDCommonUtil.getUPic(context, null, leftHolder.mCivAvatar);
            }

            final UserInfo senderInfo = info;

            leftHolder.mCivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopAudio();
                    // Without sender info the tap still stops audio but reports no user id.
                    if (senderInfo != null && listener != null)
                        listener.onAvatarClick(senderInfo.getUserId());
                }
            });

            // The name is written only when UserInfo exists; otherwise the view keeps whatever it
            // showed before.
            if (info != null) {
                leftHolder.mTvName.setText(info.getName());
                if (ChatConstants.ChatType.GROUP.name().equalsIgnoreCase(chatType)) {
                    leftHolder.mTvName.setVisibility(View.VISIBLE);
                } else {
                    leftHolder.mTvName.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * 文本长按
     *
     * @param position  索引
     * @param messageId ID
     * @param text      文本
     * @param translate 翻译
     * @param isSelf    是否自己发送
     * @param view      被长按的视图
     * @return false
     */
    final boolean onTextLongClick(int position, int messageId, String text, String translate,
                                  boolean isSelf, View view) {
        // The view argument is not forwarded: the listener gets null for the translate icon from
        // right-hand rows.
        if (listener != null) listener.onTextLongClick(position, messageId, text, translate, isSelf, null);

        // Returning false leaves the long press unconsumed.
        return false;
    }

    /**
     * 图片点击
     *
     * @param path 路径
     * @param view 图片
     */
    final void onPicClick(String path, View view) {
        // Gets the remote URI string from a right-hand image row; an empty string is passed on as
        // is.
        if (listener != null) listener.onItemClick(path);
    }

    /**
     * 图片点击（对方消息）
     *
     * @param path 路径
     * @param view 图片
     */
    final void onFileClick(String path, View view) {
        // Same callback as onPicClick, used by left-hand image rows.
        if (listener != null) listener.onItemClick(path);
    }

    private void loadDefaultPic() {
        // Decoded only once; later calls return at once until release clears the field.
        if (picBitmap != null) return;

        InputStream is = context.getResources().openRawResource(getResId(R.drawable
                .wd_default_empty));
        // With inJustDecodeBounds false the pixels are actually decoded, not just the size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 5;//原大小1/5
        // BitmapFactory may round the sample size down to a power of two, so each side can come
        // out a quarter of the original rather than a fifth.
        picBitmap = BitmapFactory.decodeStream(is, null, options);
        // The raw resource stream is closed by hand, and a failure while closing is ignored.
        if (is != null) {
            try {
                is.close();
            } catch (IOException ioe) {
                //ignore
            }
        }
    }

    private void bindTime(int position, long newTime, final ItemLeftHolder leftHolder ,final
                            ItemRightHolder rightHolder) {
        // -1 marks "no previous message", which forces the stamp to show.
        long oldTime = -1;
        // The previous message is index position - 1. The first message (index 0) has none.
        if (position > 0 && messages.get(position - 1) != null)
            oldTime = messages.get(position - 1).getSentTime();

        if (position > 0 && oldTime != -1) {
            // The helper judges the gap between the previous and current send times. When it
            // returns true the stamp is shown; otherwise it is hidden, so a run of close messages
            // shares one stamp.
            if (WDDateFormatUtils.isShowMin5(oldTime, newTime)) {
                String time = WDDateFormatUtils.getChatTime(context.getApplicationContext(),
                        newTime);
                if (leftHolder != null) {
                    leftHolder.mTvTime.setText(time);
                    leftHolder.mTvTime.setVisibility(View.VISIBLE);
                } else if (rightHolder != null) {
                    rightHolder.mTvTime.setText(time);
                    rightHolder.mTvTime.setVisibility(View.VISIBLE);
                }
            } else {
                if (leftHolder != null) {
                    leftHolder.mTvTime.setVisibility(View.GONE);
                } else if (rightHolder != null) {
                    rightHolder.mTvTime.setVisibility(View.GONE);
                }
            }
        } else {
            // The first message, or one whose predecessor is null, always shows its stamp.
            String time = WDDateFormatUtils.getChatTime(context, newTime);
            if (leftHolder != null) {
                leftHolder.mTvTime.setText(time);
                leftHolder.mTvTime.setVisibility(View.VISIBLE);
            } else if (rightHolder != null) {
                rightHolder.mTvTime.setText(time);
                rightHolder.mTvTime.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindShareInfo(ItemLeftHolder leftHolder, final ItemRightHolder rightHolder,
                               final WDMsgContentShareInfo shareInfo) {
        // Callers pass exactly one non-null holder. The left one wins if both are given, and
        // nothing happens if both are null.
        if (leftHolder != null) {
            leftHolder.mImgShareCover.setVisibility(View.VISIBLE);
            WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager
                    .getDefaultRoundOptions(leftHolder.mImgShareCover, shareInfo.cover));

            // With no description the title is centered alone. With a description but no title
            // only the description line shows. With both, the title sits above the description.
            if (TextUtils.isEmpty(shareInfo.desc)) {
                leftHolder.mTvShareTitleCenter.setVisibility(View.VISIBLE);
                leftHolder.mTvShareTitleCenter.setText(shareInfo.title);
            } else {
                if (TextUtils.isEmpty(shareInfo.title)) {
                    leftHolder.mLlShareTitle.setVisibility(View.VISIBLE);
                    leftHolder.mTvShareTitle.setVisibility(View.GONE);
                    leftHolder.mTvShareDesc.setText(shareInfo.desc);
                } else {
                    leftHolder.mLlShareTitle.setVisibility(View.VISIBLE);
                    leftHolder.mTvShareTitle.setText(shareInfo.title);
                    leftHolder.mTvShareDesc.setText(shareInfo.desc);
                }
            }
        } else if (rightHolder != null) {
            rightHolder.mImgShareCover.setVisibility(View.VISIBLE);
            WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager
                    .getDefaultRoundOptions(rightHolder.mImgShareCover, shareInfo.cover));

            if (TextUtils.isEmpty(shareInfo.desc)) {
                rightHolder.mTvShareTitleCenter.setVisibility(View.VISIBLE);
                rightHolder.mTvShareTitleCenter.setText(shareInfo.title);
            } else {
                if (TextUtils.isEmpty(shareInfo.title)) {
                    rightHolder.mLlShareTitle.setVisibility(View.VISIBLE);
                    rightHolder.mTvShareTitle.setVisibility(View.GONE);
                    rightHolder.mTvShareDesc.setText(shareInfo.desc);
                } else {
                    rightHolder.mLlShareTitle.setVisibility(View.VISIBLE);
                    rightHolder.mTvShareTitle.setText(shareInfo.title);
                    rightHolder.mTvShareDesc.setText(shareInfo.desc);
                }
            }
        }
    }

    /**
     * 释放
     */
    public void release() {
        // Frees the player, the running animation and both cached bitmaps. Later binds reload the
        // placeholder and fall back to the avatar URL.
        if (mediaUtil != null) {
            mediaUtil.release();
        }
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
        }
        if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
            avatarBitmap.recycle();
            avatarBitmap = null;
        }
        if (picBitmap != null && !picBitmap.isRecycled()) {
            picBitmap.recycle();
            picBitmap = null;
        }
        // Only a hint to the runtime to collect the recycled bitmaps.
        System.gc();
    }

    public void setSpeaker(boolean isSpeaker) {
        // Ignored if the player was never created.
        if (mediaUtil != null) mediaUtil.setmIsSpeaker(isSpeaker);
    }

    private void initMediaPlayer() {
        mediaUtil = new WDMediaUtil();
        // On a playback error play state is reset, then the player is reset for the next clip.
        // Returning false lets MediaPlayer's default error handling continue.
        mediaUtil.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopAudio();
                mediaUtil.reset();
                return false;
            }
        });
        // When a clip ends the adapter looks for the next unheard received voice message instead
        // of just stopping.
        mediaUtil.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playNextVoice();
            }
        });
    }

    /**
     * Fully ends playback: tells the listener it stopped, clears the app-wide play flag, stops the
     * player if it is running, clears the selection and redraws every row.
     */
    public void stopAudio() {
        if (listener != null)
            listener.onPlayStateChanged(false, mediaUtil != null && mediaUtil.ismIsSpeaker());

        WDAppConfigsInfo.getInstance().setMainPlay(false);
        if (mediaUtil != null && mediaUtil.isPlaying()) {
            mediaUtil.stops();
        }
        playingPosition = -1;
        // Clearing both fields means no row matches playingPosition, so all rows fall back to the
        // static frame on rebind.
        audioPaused = false;

        notifyDataSetChanged();
    }

    /**
     * Unlike stopAudio, keeps playingPosition and does not notify the listener, so playNextVoice
     * can scan forward from the clip that just ended.
     */
    private void stopCurrent() {
        WDAppConfigsInfo.getInstance().setMainPlay(false);
        if (mediaUtil != null && mediaUtil.isPlaying()) {
            mediaUtil.stops();
        }

        notifyDataSetChanged();
    }

    private void playNextVoice() {
        // Nothing is active, or the finished clip is the last message, so there is nothing after
        // it to chain to.
        if (messages == null || messages.size() == 0 || playingPosition == -1 ||
                playingPosition >= messages.size() - 1) {
            stopAudio();
            return;
        }

        stopCurrent();

        // 播放下一条语音
        int start = playingPosition + 1;
        int end = messages.size();
        // Scans forward for the first received voice message not yet listened to. Own messages and
        // heard clips are skipped.
        for (int i = start; i < end; i++) {
            WDRCChatMsgInfo message = messages.get(i);
            if (message != null) {
                if (message.getMessageDirection() == io.rong.imlib.model.Message.MessageDirection
                        .RECEIVE && (message.getContent() instanceof VoiceMessage) &&
                        !message.getReceivedStatus().isListened()) {
                    playingPosition = i;
                    // Setting paused to true on the target index makes the handler take its
                    // same-row, paused branch, which starts the file and clears the flag.
                    audioPaused = true;

                    // Null layouts are fine here because startPlay is called directly, skipping
                    // onClick's tag checks.
                    AudioClickListener listener = new AudioClickListener(null, null, i, message,
                            false);
                    listener.startPlay();

                    notifyDataSetChanged();

                    break;
                }

                // Reaching the last index without a match ends playback. For example, with 5
                // messages and clip 2 finished, indices 3 and 4 are checked, and stopAudio runs at
                // index 4 if neither qualifies.
                if (i == end - 1) {
                    stopAudio();
                }
            }
        }
    }

    private void markListened(int position, long messageId) {
        // position is a message index, as with startPosition; negative values are ignored.
        if (messages == null || messages.size() == 0) return;

        if (position >= 0) {
            WDRCChatMsgInfo info = messages.get(position);
            if (info != null) {
                WDRCChatMsgInfo msgInfo = messages.get(position);
                // The listened flag is set on the item's own received status, which the unheard
                // marker reads on the next bind.
                if (!msgInfo.getReceivedStatus().isListened())
                    msgInfo.getReceivedStatus().setListened();

                // Writes the same item back into the caller's list before redrawing every row.
                messages.set(position, msgInfo);

                notifyDataSetChanged();
            }
        }
    }

    /**
     * 显示头像
     *
     * @param context  上下文
     * @param layout   群头像
     * @param partUrls 多头像
     */
    private void showMemberAvatars(Context context, LinearLayout layout, List<String> partUrls) {
        // Old avatars are removed first because rows are recycled, and an empty or null list
        // leaves the strip empty.
        layout.removeAllViews();
        if (partUrls == null || partUrls.size() == 0) return;

        int max = 3;
        // At most three avatars are shown. For example, 5 URLs give 3 views and 2 URLs give 2.
        int size = partUrls.size() > 3 ? max : partUrls.size();

        for (int i = 0; i < size; i++) {
            String avatar = partUrls.get(i);
            // Empty URLs are skipped but still count toward the three slots.
            if (!TextUtils.isEmpty(avatar)) {
                WDCircleImageView ivAvatar = new WDCircleImageView(context, null);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout
                        .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Every avatar after the first gets a -4 dp left margin, so the circles overlap.
                if (i != 0) {
                    lp.setMargins(WDDensityUtil.getInstance(context).dip2px(-4.0F), 0, 0, 0);
                }

                lp.width = WDDensityUtil.getInstance(context).dip2px(18.0F);
                lp.height = WDDensityUtil.getInstance(context).dip2px(18.0F);
                ivAvatar.setLayoutParams(lp);
                ivAvatar.setBorderWidth(WDDensityUtil.getInstance(context).dip2px(1.0F));
                // The border color is resolved with the adapter's own context, while sizes use the
                // context argument.
                ivAvatar.setBorderColor(ContextCompat.getColor(this.context, R.color.white));

                WDCommonUtil.getUPic(context, avatar, ivAvatar);

                layout.addView(ivAvatar);
            }
        }
    }

    private int getResId(@DrawableRes int resId) {
        // Returns the id unchanged; it only carries the @DrawableRes check to the openRawResource
        // call.
        return resId;
    }

    /**
     * The progress bar and percentage text of one row showing a still-sending image, stored in
     * uploadProgress.
     */
    public class UploadProgressHolder {
        public TextView tvProgress;
        public ProgressBar pbProgress;
    }

    /**
     * Starts, pauses or resumes one voice message. Rows create it with their audio layout;
     * playNextVoice creates it without layouts and calls startPlay directly.
     */
    class AudioClickListener implements View.OnClickListener {
        /**
         * Created anew by each startPlay call and used by the worker thread to post results back.
         */
        Handler handler;
        private int position;
        private LinearLayout primaryLayout;
        private LinearLayout secondaryLayout;
        private WDRCChatMsgInfo message;
        /**
         * The message index used for play state, separate from the SDK message id below.
         */
        private int messageId;

        public AudioClickListener(LinearLayout primaryLayout,
                                  LinearLayout secondaryLayout,
                                  int position, WDRCChatMsgInfo msgInfo, boolean isSelf) {
            this.primaryLayout = primaryLayout;
            this.secondaryLayout = secondaryLayout;
            this.position = position;
            this.message = msgInfo;

            // Ids of zero or below are stored as -1.
            if (msgInfo != null && msgInfo.getMessageId() > 0) {
                this.messageId = msgInfo.getMessageId();
            } else {
                this.messageId = -1;
            }
        }

        @Override
        public void onClick(View v) {
            // The bind sets the layout's tag and this listener's position from the same
            // startPosition, so a listener created by a bind passes this check.
            if (primaryLayout != null && primaryLayout.getTag().equals(position)) {
                if (mediaUtil != null) {
                    // The speaker is set up and the listener is told playback started before
                    // startPlay runs, even when the tap ends up stopping the active clip.
                    mediaUtil.setSpeaker();

                    if (listener != null) listener.onPlayStateChanged(true, mediaUtil
                            .ismIsSpeaker());
                }

                startPlay();
            } else if (secondaryLayout != null && secondaryLayout.getTag().equals(position)) {
                if (mediaUtil != null) {
                    mediaUtil.setSpeaker();

                    if (listener != null)
                        listener.onPlayStateChanged(true, mediaUtil.ismIsSpeaker());
                }

                startPlay();
            } else {
                // No layout matched, so nothing plays and the listener is told playback is off.
                if (listener != null && mediaUtil != null)
                    listener.onPlayStateChanged(false, mediaUtil.ismIsSpeaker());
            }
        }

        @SuppressLint("HandlerLeak")
        public void startPlay() {
            // The no-argument Handler binds to the looper of the thread calling startPlay. Results
            // from the worker thread below are posted to it, so play state and redraws change on
            // that thread.
            handler = new Handler() {

                @Override
                public void handleMessage(android.os.Message msg) {
                    switch (msg.what) {
                        // what 1 carries the clip's file path in obj.
                        case 1:
                            playingPath = ((String) msg.obj);
                            // There are three cases: the tapped clip is already active, another
                            // clip is active, or none is.
                            if (-1 != playingPosition) {
                                if (playingPosition == position) {
                                    // A tap on the active, playing clip stops it and marks it
                                    // paused. The listener is then told playback is off.
                                    if (!audioPaused) {
                                        try {
                                            if (mediaUtil.isPlaying()) {
                                                mediaUtil.stops();
                                                if (listener != null)
                                                    listener.onPlayStateChanged(false, mediaUtil
                                                            .ismIsSpeaker());
                                            }
                                        } catch (IllegalStateException e) {
                                            //ignore
                                            playingPosition = -1;
                                            audioPaused = false;

                                            notifyDataSetChanged();
                                        }

                                        audioPaused = true;
                                    } else {
                                        // A tap on the active, paused clip starts the file again
                                        // from its path. This is also the branch playNextVoice
                                        // leads into.
                                        try {
                                            try {
                                                // Waits 50 ms on the handler's thread before
                                                // starting; an interrupt only cuts the wait short.
                                                Thread.sleep(50);
                                            } catch (InterruptedException e) {
                                                //ignore
                                            }
                                            // Each failure to start clears the selection and
                                            // redraws before the code below runs.
                                            mediaUtil.startsWithFPath(playingPath);
                                        } catch (IllegalArgumentException e) {
                                            //ignore
                                            playingPosition = -1;
                                            audioPaused = false;

                                            notifyDataSetChanged();
                                        } catch (SecurityException e) {
                                            //ignore
                                            playingPosition = -1;
                                            audioPaused = false;

                                            notifyDataSetChanged();
                                        } catch (IllegalStateException e) {
                                            //ignore
                                            playingPosition = -1;
                                            audioPaused = false;

                                            notifyDataSetChanged();
                                        } catch (IOException e) {
                                            //ignore
                                            playingPosition = -1;
                                            audioPaused = false;

                                            notifyDataSetChanged();
                                        } catch (URISyntaxException e) {
                                            //ignore
                                            playingPosition = -1;
                                            audioPaused = false;

                                            notifyDataSetChanged();
                                        }

                                        // After this branch the clip counts as playing again.
                                        audioPaused = false;
                                    }
                                } else {
                                    // A different clip was active, so this one starts and becomes
                                    // the active index.
                                    try {
                                        try {
                                            Thread.sleep(50);
                                        } catch (InterruptedException e) {
                                            //ignore
                                        }
                                        mediaUtil.startsWithFPath(playingPath);
                                    } catch (IllegalArgumentException e) {
                                        //ignore
                                        playingPosition = -1;
                                        audioPaused = false;

                                        notifyDataSetChanged();
                                    } catch (SecurityException e) {
                                        //ignore
                                        playingPosition = -1;
                                        audioPaused = false;

                                        notifyDataSetChanged();
                                    } catch (IllegalStateException e) {
                                        //ignore
                                        playingPosition = -1;
                                        audioPaused = false;

                                        notifyDataSetChanged();
                                    } catch (IOException e) {
                                        //ignore
                                        playingPosition = -1;
                                        audioPaused = false;

                                        notifyDataSetChanged();
                                    } catch (URISyntaxException e) {
                                        //ignore
                                        playingPosition = -1;
                                        audioPaused = false;

                                        notifyDataSetChanged();
                                    }

                                    // playingPosition and audioPaused are set after the try, so
                                    // they take this clip's index even when the catch blocks above
                                    // cleared them.
                                    playingPosition = position;
                                    audioPaused = false;
                                }
                            } else {
                                // Nothing was active, so this clip starts and becomes the active
                                // index.
                                try {
                                    try {
                                        Thread.sleep(50);
                                    } catch (InterruptedException e) {
                                        //ignore
                                    }
                                    mediaUtil.startsWithFPath(playingPath);
                                } catch (IllegalArgumentException e) {
                                    //ignore
                                    playingPosition = -1;
                                    audioPaused = false;

                                    notifyDataSetChanged();
                                } catch (SecurityException e) {
                                    //ignore
                                    playingPosition = -1;
                                    audioPaused = false;

                                    notifyDataSetChanged();
                                } catch (IllegalStateException e) {
                                    //ignore
                                    playingPosition = -1;
                                    audioPaused = false;

                                    notifyDataSetChanged();
                                } catch (IOException e) {
                                    //ignore
                                    playingPosition = -1;
                                    audioPaused = false;

                                    notifyDataSetChanged();
                                } catch (URISyntaxException e) {
                                    //ignore
                                    playingPosition = -1;
                                    audioPaused = false;

                                    notifyDataSetChanged();
                                }

                                playingPosition = position;
                                audioPaused = false;
                            }

                            // Redraws every row so the play icon and animation move to the new
                            // active index.
                            notifyDataSetChanged();

                            break;
                        // what 100 arrives after the SDK confirms the listened status; the row's
                        // unheard marker is then cleared in the list and redrawn.
                        case 100:
                            markListened(position, messageId);
                            break;
                        // what 0 means the path could not be read, so nothing plays.
                        case 0:
                        default:
                            break;
                    }
                }

            };

            // Reading the message and updating its status run off the calling thread; only Handler
            // messages come back.
            new Thread() {
                public void run() {
                    String path;
                    try {
                        VoiceMessage audioMessage = ((VoiceMessage) message.getContent());
                        // A received, unheard clip is marked listened on the local status object
                        // at once and then through the SDK. Own messages skip this.
                        if (message.getMessageDirection() == io.rong.imlib.model.Message
                                .MessageDirection.RECEIVE) {
                            io.rong.imlib.model.Message.ReceivedStatus receivedStatus = message
                                    .getReceivedStatus();
                            if (!receivedStatus.isListened()) {
                                receivedStatus.setListened();
                                WDRCContext.getInstance().setMessageReceivedStatus(message.getMessageId
                                        (), receivedStatus, new RongIMClient.ResultCallback() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        // The SDK result is cast to Boolean, but only the fact of
                                        // success is used: it posts what 100 for markListened.
                                        handleReceived((Boolean) o);
                                    }

                                    public void handleReceived(Boolean result) {
                                        handler.obtainMessage(100).sendToTarget();
                                    }

                                    // A failed SDK update posts nothing, and the local status
                                    // object stays marked as listened.
                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                    }
                                });
                            }
                        }

                        // Reads the clip's local file path; a missing URI throws and lands in the
                        // catch below.
                        path = audioMessage.getUri().getPath();
                        // what is 1 when a path was obtained and 0 otherwise.
                        int msgtWhat = path != null && "" != path ? 1 : 0;
                        handler.obtainMessage(msgtWhat, path).sendToTarget();
                    } catch (Exception e) {
                        // Any failure, such as content that is not a VoiceMessage or a missing
                        // URI, is reported as what 0 with no path.
                        handler.obtainMessage(0, null).sendToTarget();
                    }
                }
            }.start();
        }
    }

    /**
     * View holder for received messages, inflated from chat_item_msg_left; ButterKnife fills the
     * fields from the item view's ids.
     */
    public class ItemLeftHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_tip)
        TextView mTvTip;
        @BindView(R.id.civ_avatar)
        WDCircleImageView mCivAvatar;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.ll_audio)
        LinearLayout mLlAudio;
        @BindView(R.id.iv_audio_play)
        ImageView mIvAudioPlay;
        @BindView(R.id.iv_audio_anim)
        ImageView mIvAudioAnim;
        @BindView(R.id.tv_audio_time)
        TextView mTvAudioTime;
        /**
         * Unheard marker for received voice messages; right-hand rows have no such view.
         */
        @BindView(R.id.iv_audio_un)
        ImageView mIvAudioUn;
        @BindView(R.id.ll_text)
        LinearLayout mLlText;
        /**
         * Translate icon handed to the listener on a text long press.
         */
        @BindView(R.id.iv_trans)
        ImageView mIvTrans;
        @BindView(R.id.tv_text)
        TextView mTvText;
        @BindView(R.id.tv_trans_line)
        TextView mTvTransLine;
        @BindView(R.id.tv_trans)
        TextView mTvTrans;
        @BindView(R.id.rela_pp)
        RelativeLayout mRelaPp;
        @BindView(R.id.rela_pic)
        RelativeLayout mRelaPic;
        @BindView(R.id.riv_pic)
        WDRoundAngleImageView mRivPic;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.tv_role)
        TextView mTvRole;
        @BindView(R.id.rela_other)
        RelativeLayout mRelaOther;
        @BindView(R.id.tv_other_title)
        TextView mTvOtherTitle;
        @BindView(R.id.img_other_cover)
        ImageView mImgOtherCover;
        @BindView(R.id.tv_other_member)
        TextView mTvOtherMember;
        @BindView(R.id.ll_other_member)
        LinearLayout mLlOtherMember;
        @BindView(R.id.ll_other_member_avatar)
        LinearLayout mLlOtherMemberAvatar;
        @BindView(R.id.tv_other_time)
        TextView mTvOtherTime;
        @BindView(R.id.tv_other_time_tips)
        TextView mTvOtherTimeTips;
        @BindView(R.id.tv_other_camp)
        TextView mTvOtherCamp;
        @BindView(R.id.tv_other_camp_tips)
        TextView mTvOtherCampTips;
        @BindView(R.id.rela_share)
        RelativeLayout mRelaShare;
        @BindView(R.id.img_share_cover)
        ImageView mImgShareCover;
        @BindView(R.id.tv_share_title)
        TextView mTvShareTitle;
        @BindView(R.id.tv_share_desc)
        TextView mTvShareDesc;
        @BindView(R.id.ll_other_time)
        LinearLayout mLlOtherTime;
        @BindView(R.id.tv_share_type)
        TextView mTvShareType;
        @BindView(R.id.tv_share_title_center)
        TextView mTvShareTitleCenter;
        @BindView(R.id.rela_share_user)
        RelativeLayout mRelaShareUser;
        @BindView(R.id.civ_share_user_avatar)
        WDCircleImageView mCivShareUserAvatar;
        @BindView(R.id.img_native_share_user)
        ImageView mImgNativeShareUser;
        @BindView(R.id.img_level_share_user)
        ImageView mImgLevelShareUser;
        @BindView(R.id.tv_share_user_name)
        TextView mTvShareUserName;
        @BindView(R.id.img_second_share_user)
        ImageView mImgSecondShareUser;
        @BindView(R.id.tv_second_tips_share_user)
        TextView mTvSecondTipsShareUser;
        @BindView(R.id.tv_country_share_user)
        TextView mTvCountryShareUser;
        @BindView(R.id.ll_other_camp_num)
        LinearLayout mLlOtherCampNum;
        @BindView(R.id.ll_share_title)
        LinearLayout mLlShareTitle;

        public ItemLeftHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * View holder for the user's own messages, inflated from chat_item_msg_right. It adds
     * send-status and image upload views to the left row's set.
     */
    public class ItemRightHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_tip)
        TextView mTvTip;
        @BindView(R.id.civ_avatar)
        WDCircleImageView mCivAvatar;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.ll_audio)
        LinearLayout mLlAudio;
        @BindView(R.id.iv_audio_play)
        ImageView mIvAudioPlay;
        @BindView(R.id.iv_audio_anim)
        ImageView mIvAudioAnim;
        @BindView(R.id.tv_audio_time)
        TextView mTvAudioTime;
        @BindView(R.id.ll_text)
        LinearLayout mLlText;
        /**
         * Retry icon shown when sending failed; tapping it calls onResendClick.
         */
        @BindView(R.id.iv_defeat)
        ImageView mIvDefeat;
        /**
         * General spinner shown while a non-image message is sending.
         */
        @BindView(R.id.pb_send_bar)
        ProgressBar mPbSendBar;
        @BindView(R.id.tv_text)
        TextView mTvText;
        @BindView(R.id.tv_trans_line)
        TextView mTvTransLine;
        @BindView(R.id.tv_trans)
        TextView mTvTrans;
        @BindView(R.id.rela_pp)
        RelativeLayout mRelaPp;
        @BindView(R.id.rela_pic)
        RelativeLayout mRelaPic;
        /**
         * Upload progress bar and percentage text over a sending image, registered in
         * uploadProgress under the message id.
         */
        @BindView(R.id.pb_pic_upload)
        ProgressBar mPbPicUpload;
        @BindView(R.id.tv_pic_upload)
        TextView mTvPicUpload;
        @BindView(R.id.riv_pic)
        WDRoundAngleImageView mRivPic;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.tv_role)
        TextView mTvRole;
        // 活动 + 训练营 + 语趣课
        @BindView(R.id.rela_other)
        RelativeLayout mRelaOther;
        @BindView(R.id.tv_other_title)
        TextView mTvOtherTitle;
        @BindView(R.id.img_other_cover)
        ImageView mImgOtherCover;
        @BindView(R.id.tv_other_member)
        TextView mTvOtherMember;
        @BindView(R.id.ll_other_member)
        LinearLayout mLlOtherMember;
        @BindView(R.id.ll_other_member_avatar)
        LinearLayout mLlOtherMemberAvatar;
        @BindView(R.id.tv_other_time)
        TextView mTvOtherTime;
        @BindView(R.id.tv_other_time_tips)
        TextView mTvOtherTimeTips;
        @BindView(R.id.tv_other_camp)
        TextView mTvOtherCamp;
        @BindView(R.id.tv_other_camp_tips)
        TextView mTvOtherCampTips;
        // 分享
        @BindView(R.id.rela_share)
        RelativeLayout mRelaShare;
        @BindView(R.id.img_share_cover)
        ImageView mImgShareCover;
        @BindView(R.id.tv_share_title)
        TextView mTvShareTitle;
        @BindView(R.id.tv_share_desc)
        TextView mTvShareDesc;
        @BindView(R.id.ll_other_time)
        LinearLayout mLlOtherTime;
        @BindView(R.id.tv_share_type)
        TextView mTvShareType;
        @BindView(R.id.tv_share_title_center)
        TextView mTvShareTitleCenter;
        @BindView(R.id.rela_share_user)
        RelativeLayout mRelaShareUser;
        @BindView(R.id.civ_share_user_avatar)
        WDCircleImageView mCivShareUserAvatar;
        @BindView(R.id.img_native_share_user)
        ImageView mImgNativeShareUser;
        @BindView(R.id.img_level_share_user)
        ImageView mImgLevelShareUser;
        @BindView(R.id.tv_share_user_name)
        TextView mTvShareUserName;
        @BindView(R.id.img_second_share_user)
        ImageView mImgSecondShareUser;
        @BindView(R.id.tv_second_tips_share_user)
        TextView mTvSecondTipsShareUser;
        @BindView(R.id.tv_country_share_user)
        TextView mTvCountryShareUser;
        @BindView(R.id.ll_other_camp_num)
        LinearLayout mLlOtherCampNum;
        @BindView(R.id.ll_share_title)
        LinearLayout mLlShareTitle;

        public ItemRightHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Callbacks from rows and the player to the screen that owns the adapter. Most are skipped
     * while no listener is set.
     */
    public interface OnMessageActionListener {
        /**
         * ivTrans is the left row's translate icon, or null for right-hand rows.
         */
        void onTextLongClick(int position, int messageId, String text, String translate,
                             boolean isSelf, ImageView ivTrans);

        /**
         * path is the local thumbnail path; imageView is the long-pressed picture.
         */
        void onImageLongClick(int messageId, String path, WDRoundAngleImageView imageView);

        /**
         * path is the local audio file path; isSpeaker is the player's current output mode.
         */
        void onAudioLongClick(int messageId, String path, boolean isSpeaker);

        /**
         * path is the remote image URI string, which may be empty.
         */
        void onItemClick(String path);

        /**
         * Called with the failed message when its retry icon is tapped.
         */
        void onResendClick(WDRCChatMsgInfo msgInfo);

        /**
         * Gets the share's raw JSON, extra string and type exactly as stored in the message.
         */
        void onShareClick(String json, String extra, String type);

        /**
         * Called with true when a voice tap starts handling, and with false when playback stops or
         * no layout matched.
         */
        void onPlayStateChanged(boolean isPlaying, boolean isSpeaker);

        /**
         * userId is the logged-in user's id for right rows, and the sender's id for left rows that
         * have UserInfo.
         */
        void onAvatarClick(String userId);
    }
}
