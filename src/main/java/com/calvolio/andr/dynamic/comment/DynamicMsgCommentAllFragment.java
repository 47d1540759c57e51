/*
 * Shows a paged list of comments addressed to the logged-in user, and lets them play voice clips,
 * delete their own comments or open the item each comment belongs to. The base list fragment calls
 * apiMethod to fetch a page, which loadComments sends to postOnSuccess, and each row is drawn by
 * adapterItemView through bindCommentItem. The comment's type picks the card: 0/1 a dynamic post,
 * 2/3 a tribe post, 4/5 a short video, and 1 and 3 also show the parent comment. Every row's play
 * buttons share one set of playback fields (playingView, playingAnimView, animDrawable,
 * notPlaying, playingPosition), so only one clip is marked as playing at a time. Audio runs
 * through one lazily built WDMediaUtil whose prepare, completion and error listeners drive
 * resetPlayback, and onPause and onDestroy stop it and release it.
 */
package com.calvolio.andr.dynamic.comment;

import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDContentItemsBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.CommnetQueryRsp;
import com.calvolio.andr.corelib.entity.responsev2.shortvd.ShortVdDetailResponse;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeFlowRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.dynamic.R;
import com.calvolio.andr.dynamic.detail.DynamicDetailActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DynamicMsgCommentAllFragment extends ListSimpleFragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "arg_param1";
    private static final String ARG_PARAM2 = "arg_param2";

    /**
     * Filled from the arguments in onCreate; they stay null when the fragment was built without
     * arguments.
     */
    private String argParam1;
    private String argParam2;

    /**
     * Built on first use by initMediaPlayer and set back to null by releaseMedia, so the next
     * playAudio after a release builds a fresh player.
     */
    private WDMediaUtil mediaUtil;
    /**
     * The three listeners are kept in fields so initMediaPlayer can reuse them when it rebuilds
     * the player after releaseMedia.
     */
    private ErrorListener errorListener;
    private CompletionListener completionListener;
    private PreparedListener preparedListener;
    /**
     * Play button of the row chosen for playback. Its tag, such as "3f" or "3s", tells which row
     * and which of that row's two clips it belongs to.
     */
    private ImageView playingView;
    /**
     * Animation started on playingAnimView; resetPlayback stops it and clears it.
     */
    private AnimationDrawable animDrawable;
    private ImageView playingAnimView;
    /**
     * True while the button in playingView is idle. A tap on that same button uses it to choose
     * between restarting the clip and stopping it.
     */
    boolean notPlaying = true;

    /**
     * Adapter position of the item whose isPlaying flag was last set to true, or -1 when no clip
     * has been started yet.
     */
    private int playingPosition = -1;

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, Object model, final int type, final int position) {
        // The cast holds only because the list items come from rsp.result.items, which
        // loadComments passes to postOnSuccess.
        bindCommentItem(holder, (CommnetQueryRsp.CommnetQueryInfo) model, type, position);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DynamicMsgCommentAllFragment.
     */
    public static DynamicMsgCommentAllFragment newInstance(String param1, String param2) {
        DynamicMsgCommentAllFragment fragment = new DynamicMsgCommentAllFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void apiMethod(int pageNum) {
        // pageNum is not passed on; loadComments reads the base class field mPageNum for the page
        // to request.
        loadComments();
    }

    @Override
    protected int itemLayoutId() {
        // The layout must contain every view id that bindCommentItem looks up. A missing id would
        // give a null view and crash when its visibility is set.
        return R.layout.dynamic_item_msg_comment_all;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is created without newInstance; the two fields then
        // stay null.
        if (getArguments() != null) {
            argParam1 = getArguments().getString(ARG_PARAM1);
            argParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the player and clears the playing row's UI, so a clip does not keep playing after
        // the screen is left.
        resetPlayback(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // resetPlayback stops the audio and clears the global playing flag first. releaseMedia's
        // own stopAudio then finds the flag false and goes straight to releasing the player.
        resetPlayback(true);
        releaseMedia();
    }

    /**
     * Rows are recycled, so each optional view is hidden first and shown again only for the cases
     * that apply to this comment. A null comment returns early and leaves the row as the previous
     * binding left it.
     */
    protected void bindCommentItem(SuperRecyclerHolder holder, final CommnetQueryRsp.CommnetQueryInfo comment, int viewtype, final int position) {
        if (comment == null) {
            return;
        }

        final WDCircleImageView civHead = (WDCircleImageView) holder.getViewById(R.id.civ_avatar);
        final TextView tvNickname = (TextView) holder.getViewById(R.id.tv_nickname);
        final TextView tvTime = (TextView) holder.getViewById(R.id.tv_time);
        final TextView tvReplies = (TextView) holder.getViewById(R.id.tv_reply);
        final TextView tvAction = (TextView) holder.getViewById(R.id.tv_action);
        final TextView tvComment = (TextView) holder.getViewById(R.id.tv_comment);
        final ImageView imgComment = (ImageView) holder.getViewById(R.id.img_comment);
        final LinearLayout llAudioAll = (LinearLayout) holder.getViewById(R.id.ll_audio);
        final ImageView ivAudioPlayAll = (ImageView) holder.getViewById(R.id.iv_audio_play);
        final ImageView ivAudioAnimAll = (ImageView) holder.getViewById(R.id.iv_audio_anim);
        final TextView tvAudioTimeAll = (TextView) holder.getViewById(R.id.tv_audio_time);

        final RelativeLayout rlContent = (RelativeLayout) holder.getViewById(R.id.rela_content);
        final TextView tvParentNickname = (TextView) holder.getViewById(R.id.tv_parent_nickname);
        final TextView tvParentTime = (TextView) holder.getViewById(R.id.tv_parent_time);
        final TextView tvTarget = (TextView) holder.getViewById(R.id.tv_target);
        final TextView tvParentComment = (TextView) holder.getViewById(R.id.tv_parent_comment);
        final ImageView imgParentComment = (ImageView) holder.getViewById(R.id.img_parent_comment);
        final LinearLayout llAudioParent = (LinearLayout) holder.getViewById(R.id.ll_audio_parent);
        final ImageView ivAudioPlayParent = (ImageView) holder.getViewById(R.id.iv_audio_play_parent);
        final ImageView ivAudioAnimParent = (ImageView) holder.getViewById(R.id.iv_audio_anim_parent);
        final TextView tvAudioTimeParent = (TextView) holder.getViewById(R.id.tv_audio_time_parent);
        final View vLine = holder.getViewById(R.id.v_parent_line);

        final RelativeLayout rlTribalPost = (RelativeLayout) holder.getViewById(R.id.rela_post);
        final TextView tvTitlePost = (TextView) holder.getViewById(R.id.tv_title);
        final TextView tvContentPost = (TextView) holder.getViewById(R.id.tv_content);
        final ImageView imgCoverPost = (ImageView) holder.getViewById(R.id.img_cover);

        final RelativeLayout rlDynamicPost = (RelativeLayout) holder.getViewById(R.id.rela_dy);
        final TextView tvTitleDynamic = (TextView) holder.getViewById(R.id.tv_title_dy);
        final TextView tvContentDynamic = (TextView) holder.getViewById(R.id.tv_content_dy);
        final ImageView imgCoverDynamic = (ImageView) holder.getViewById(R.id.img_cover_dy);

        final ConstraintLayout clShortVideo = (ConstraintLayout) holder.getViewById(R.id.rela_video);
        final ImageView imgCoverVideo = (ImageView) holder.getViewById(R.id.img_cover_video);
        final TextView tvShortVideoComment = (TextView) holder.getViewById(R.id.tv_vd_comment);

        // Resets the comment area of a recycled row. The type-specific branches below turn back on
        // only the pieces that have data.
        rlContent.setVisibility(View.VISIBLE);
        tvAction.setVisibility(View.GONE);
        tvComment.setVisibility(View.GONE);
        imgComment.setVisibility(View.GONE);
        llAudioAll.setVisibility(View.GONE);

        WDCommonUtil.getUPic(getContext(), comment.publisherAvatar, civHead);
        tvNickname.setText(comment.publisherName);
        tvTime.setText(WDCommonUtil.getTimeTypeByLanguage(comment.createdAtStamp));
        tvReplies.setVisibility(View.VISIBLE);
        // The logged-in user's own comments get a delete button; everyone else's get a reply
        // button. The click listener below runs the same test again to choose its action.
        if (TextUtils.equals(WDApplication.getInstance().getLoginUserId(), comment.publisher)) {
            tvReplies.setText(getString(R.string.wd_delete));
        } else {
            tvReplies.setText(getString(R.string.wd_replies));
        }
        tvReplies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Own comment: deletes it by the position captured at bind time and by its id.
                // Other comment: opens the root item for its type, and a type outside 0–5 does
                // nothing.
                if (TextUtils.equals(WDApplication.getInstance().getLoginUserId(), comment.publisher)) {
                    deleteComment(position, comment.id);
                } else {
                    if (comment.type == 0 || comment.type == 1) {
                        DynamicDetailActivity.start(getActivity(), comment.rootId);
                    } else if (comment.type == 2 || comment.type == 3) {
                        ARouter.getInstance().build("/tribe/post")
                                .withString("postId", comment.rootId).
                                navigation();
                    } else if (comment.type == 4 || comment.type == 5) {
                        loadShortVideo(comment.rootId);
                    }
                }
            }
        });

        // Tapping the avatar opens the publisher's profile page, whatever the comment type.
        civHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/user/personal").
                        withString("extra_target_userid", comment.publisher).
                        navigation();
            }
        });

        // Hides every view that belongs to the parent comment or to one of the three root cards;
        // later branches show what the type needs.
        tvTarget.setVisibility(View.GONE);

        tvParentNickname.setVisibility(View.GONE);
        tvParentTime.setVisibility(View.GONE);
        tvParentComment.setVisibility(View.GONE);
        imgParentComment.setVisibility(View.GONE);
        llAudioParent.setVisibility(View.GONE);
        vLine.setVisibility(View.GONE);

        tvShortVideoComment.setVisibility(View.GONE);
        rlTribalPost.setVisibility(View.GONE);
        rlDynamicPost.setVisibility(View.GONE);
        clShortVideo.setVisibility(View.GONE);

        // Tags pair the row position with "f" for the comment's own clip and "s" for the parent
        // clip. Row 3, for example, gets "3f" and "3s", so the two buttons in one row never match
        // each other.
        final String playingTagAll = position + "f";
        final String playingTagParent = position + "s";
        // A playing button whose row is now bound to another item is detached from the playback UI.
        if ((playingView == ivAudioPlayAll && !TextUtils.equals(playingTagAll, String.valueOf(ivAudioPlayAll.getTag())))
                || (playingView == ivAudioPlayParent && !TextUtils.equals(playingTagParent, String.valueOf(ivAudioPlayParent.getTag())))) {
            // Passes false, so the player itself is not stopped; only the selected state and the
            // animation are cleared. Dropping the references then keeps later resets from touching
            // a view that now shows another item.
            resetPlayback(false);
            playingView = null;
            playingAnimView = null;
        }
        // The new tags are set only after the check above, because that check needs the tag the
        // view carried from its earlier binding.
        ivAudioPlayAll.setTag(playingTagAll);
        ivAudioPlayParent.setTag(playingTagParent);

        ivAudioPlayAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A comment with no voice clip ignores the tap.
                if (TextUtils.isEmpty(comment.voice)) {
                    return;
                }

                ImageView ivAudioPlay = (ImageView) v;
                ImageView ivAudioAnim = ivAudioAnimAll;

                // With no playing view the fallback is the string "-100", which never equals an
                // "Nf" or "Ns" tag, so the tap takes the start-new-clip branch.
                String pPlayTag = String.valueOf(playingView != null ? playingView.getTag() : -100);

                // Same button as the current one: when idle it starts the clip again from the URL,
                // and when playing it stops.
                if (TextUtils.equals(String.valueOf(ivAudioPlay.getTag()), pPlayTag)) {
                    if (notPlaying) {
                        notPlaying = !notPlaying;
                        ivAudioPlay.setSelected(true);
                        ivAudioAnim.setImageResource(R.drawable.wd_anim_audio_play_white);
                        animDrawable = (AnimationDrawable) ivAudioAnim.getDrawable();
                        animDrawable.start();
                        playUrl(comment.voice);
                    } else {
                        resetPlayback(true);
                    }
                } else {
                    // Clears isPlaying on the item that was playing before. The bounds check
                    // guards against the list having shrunk, for example after removeItem.
                    if (playingPosition >= 0 && DynamicMsgCommentAllFragment.this.mList.size() > playingPosition) {
                        ((CommnetQueryRsp.CommnetQueryInfo) DynamicMsgCommentAllFragment.this.mList.get(playingPosition)).isPlaying = false;
                    }
                    // Stops whatever is playing and clears its UI before this button becomes the
                    // playing one.
                    resetPlayback(true);
                    notPlaying = false;
                    // Uses the holder's current adapter position rather than the bound one. If the
                    // row is detached this can be -1, and the bounds checks then skip the
                    // isPlaying update.
                    playingPosition = holder.getAdapterPosition();
                    playingView = ivAudioPlay;
                    playingView.setTag(ivAudioPlay.getTag());
                    playingView.setSelected(true);
                    playingAnimView = ivAudioAnim;
                    // The cast to AnimationDrawable needs this resource to be an animation list.
                    // resetPlayback later puts the still frame back.
                    playingAnimView.setImageResource(R.drawable.wd_anim_audio_play_white);
                    animDrawable = (AnimationDrawable) playingAnimView.getDrawable();
                    animDrawable.start();
                    playUrl(comment.voice);

                    if (playingPosition >= 0 && DynamicMsgCommentAllFragment.this.mList.size() > playingPosition) {
                        ((CommnetQueryRsp.CommnetQueryInfo) DynamicMsgCommentAllFragment.this.mList.get(playingPosition)).isPlaying = true;
                    }
                }
            }
        });

        // Mirrors the handler above for the parent clip, using parentVoice and the "s" tag. Both
        // buttons share the same playback fields, so starting one stops the other.
        ivAudioPlayParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(comment.parentVoice)) {
                    return;
                }

                ImageView ivAudioPlay = (ImageView) v;
                ImageView ivAudioAnim = ivAudioAnimParent;

                String pPlayTag = String.valueOf(playingView != null ? playingView.getTag() : -100);

                if (TextUtils.equals(String.valueOf(ivAudioPlay.getTag()), pPlayTag)) {
                    if (notPlaying) {
                        notPlaying = !notPlaying;
                        ivAudioPlay.setSelected(true);
                        ivAudioAnim.setImageResource(R.drawable.wd_anim_audio_play_white);
                        animDrawable = (AnimationDrawable) ivAudioAnim.getDrawable();
                        animDrawable.start();
                        playUrl(comment.parentVoice);
                    } else {
                        resetPlayback(true);
                    }
                } else {
                    if (playingPosition >= 0 && DynamicMsgCommentAllFragment.this.mList.size() > playingPosition) {
                        ((CommnetQueryRsp.CommnetQueryInfo) DynamicMsgCommentAllFragment.this.mList.get(playingPosition)).isPlaying = false;
                    }
                    resetPlayback(true);
                    notPlaying = false;

                    playingPosition = holder.getAdapterPosition();
                    playingView = ivAudioPlay;
                    playingView.setTag(ivAudioPlay.getTag());
                    playingView.setSelected(true);
                    playingAnimView = ivAudioAnim;
                    playingAnimView.setImageResource(R.drawable.wd_anim_audio_play_white);
                    animDrawable = (AnimationDrawable) playingAnimView.getDrawable();
                    animDrawable.start();
                    playUrl(comment.parentVoice);

                    if (playingPosition >= 0 && DynamicMsgCommentAllFragment.this.mList.size() > playingPosition) {
                        ((CommnetQueryRsp.CommnetQueryInfo) DynamicMsgCommentAllFragment.this.mList.get(playingPosition)).isPlaying = true;
                    }
                }
            }
        });

        // Dynamic-post comments (types 0 and 1): the card shows the root publisher's avatar and
        // name and a preview of the root post.
        if (comment.type == 0 || comment.type == 1) {
            rlDynamicPost.setVisibility(View.VISIBLE);
            tvTitleDynamic.setVisibility(View.VISIBLE);
            tvContentDynamic.setVisibility(View.VISIBLE);
            imgCoverDynamic.setVisibility(View.VISIBLE);

            WDCommonUtil.getUPic(getContext(), comment.rootPublisherAvatar, imgCoverDynamic);
            tvTitleDynamic.setText(comment.rootPublisherName);
            // The preview falls back from text to a sound label to a picture label. If all three
            // are empty, no text is set and the view keeps whatever it already held.
            if (!TextUtils.isEmpty(comment.rootContent)) {
                tvContentDynamic.setText(comment.rootContent);
            } else if (!TextUtils.isEmpty(comment.rootVoice)) {
                tvContentDynamic.setText(getString(R.string.wd_msg_sound));
            } else if (!TextUtils.isEmpty(comment.rootImage)) {
                tvContentDynamic.setText(getString(R.string.wd_msg_picture));
            }
            rlDynamicPost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DynamicDetailActivity.start(DynamicMsgCommentAllFragment.this.getActivity(), comment.rootId);
                }
            });

            // For dynamic posts the comment's own text, image and voice come straight from plain
            // fields. The voice length is shown as seconds, e.g. 12 gives "12s".
            if (!TextUtils.isEmpty(comment.content)) {
                tvComment.setVisibility(View.VISIBLE);
                tvComment.setText(comment.content);
            }
            if (!TextUtils.isEmpty(comment.image)) {
                imgComment.setVisibility(View.VISIBLE);
                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(imgComment, comment.image));
            }
            if (!TextUtils.isEmpty(comment.voice)) {
                llAudioAll.setVisibility(View.VISIBLE);
                tvAudioTimeAll.setText(comment.voiceTime + "s");
            }
        } else if (comment.type == 2 || comment.type == 3) {
            rlTribalPost.setVisibility(View.VISIBLE);
            tvTitlePost.setVisibility(View.VISIBLE);
            tvContentPost.setVisibility(View.VISIBLE);
            imgCoverPost.setVisibility(View.VISIBLE);
            tvTitlePost.setText(comment.rootTitle);
            String rootTitle = "";
            String rootImage = "";

            // When there are several items of a kind, the last one wins. For example, items txt
            // "a", image u1, txt "b" give rootTitle "b" and rootImage u1.
            try {
                if (comment.rootContentItems != null) {
                    JSONObject jRootContentObject = new JSONObject(comment.rootContentItems);
                    String rootStr = jRootContentObject.getJSONArray("contentItems").toString();
                    List<WDContentItemsBean> rootContentItems = new Gson().fromJson(rootStr,
                            new TypeToken<List<WDContentItemsBean>>() {
                            }.getType());
                    for (int i = 0; i < rootContentItems.size(); i++) {
                        if ("txt".equalsIgnoreCase(rootContentItems.get(i).t)) {
                            rootTitle = rootContentItems.get(i).c;
                        }
                        if ("image".equalsIgnoreCase(rootContentItems.get(i).t)) {
                            rootImage = rootContentItems.get(i).url;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            tvContentPost.setText(rootTitle);
            // If no image item was found, rootImage is still "" and is passed to the loader as it
            // is.
            WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(imgCoverPost, rootImage));
            rlTribalPost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/tribe/post")
                            .withString("postId", comment.rootId).
                            navigation();
                }
            });

            // Parses the comment's own contentItems the same way, with the same last-one-wins
            // rule, to fill the comment text and image.
            String content = "";
            String image = "";
            try {
                if (comment.contentItems != null) {
                    JSONObject jObject = new JSONObject(comment.contentItems);
                    String contentStr = jObject.getJSONArray("contentItems").toString();
                    List<WDContentItemsBean> contentItems = new Gson().fromJson(contentStr,
                            new TypeToken<List<WDContentItemsBean>>() {
                            }.getType());
                    for (int i = 0; i < contentItems.size(); i++) {
                        if ("txt".equalsIgnoreCase(contentItems.get(i).t)) {
                            content = contentItems.get(i).c;
                        }
                        if ("image".equalsIgnoreCase(contentItems.get(i).t)) {
                            image = contentItems.get(i).url;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(content)) {
                tvComment.setVisibility(View.VISIBLE);
                tvComment.setText(content);
            }
            if (!TextUtils.isEmpty(image)) {
                imgComment.setVisibility(View.VISIBLE);
                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(imgComment, image));
            }
        } else if (comment.type == 4 || comment.type == 5) {
            // Short-video comments (types 4 and 5) hide the usual content area. Their text goes in
            // tvShortVideoComment, and a tap loads the video details.
            clShortVideo.setVisibility(View.VISIBLE);
            imgCoverVideo.setVisibility(View.VISIBLE);
            rlContent.setVisibility(View.GONE);

            clShortVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadShortVideo(comment.rootId);
                }
            });

            if (!TextUtils.isEmpty(comment.content)) {
                tvShortVideoComment.setVisibility(View.VISIBLE);
                tvShortVideoComment.setText(comment.content);
            }

            // The cover is loaded only when a static cover URL is present.
            if (!TextUtils.isEmpty(comment.rootVoCoverStaticUrl)) {
                imgCoverVideo.setVisibility(View.VISIBLE);
                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(imgCoverVideo, comment.rootVoCoverStaticUrl));
            }
        }

        // Only types 1 and 3 show the parent comment block; the parent's text, image and voice
        // each appear only when that field is non-empty.
        if (comment.type == 1 || comment.type == 3) {
            tvParentNickname.setVisibility(View.VISIBLE);
            tvParentTime.setVisibility(View.VISIBLE);
            vLine.setVisibility(View.VISIBLE);
            tvParentNickname.setText(comment.parenUsertName);
            tvParentTime.setText(WDCommonUtil.getTimeTypeByLanguage(comment.parentCreatedAtStamp));
            if (!TextUtils.isEmpty(comment.parentContent)) {
                tvParentComment.setVisibility(View.VISIBLE);
                tvParentComment.setText(comment.parentContent);
            }
            if (!TextUtils.isEmpty(comment.parentImage)) {
                imgParentComment.setVisibility(View.VISIBLE);
                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(imgParentComment, comment.parentImage));
            }
            if (!TextUtils.isEmpty(comment.parentVoice)) {
                llAudioParent.setVisibility(View.VISIBLE);
                tvAudioTimeParent.setText(comment.parentVoiceTime + "s");
            }
        }
    }

    /**
     * Requests one page of 20 "Comment" entries aimed at the logged-in user, using the base
     * class's mPageNum. Success passes the total, the last-page flag and the items to
     * postOnSuccess. Failure passes a code and message to postOnFailure: the server code, the HTTP
     * code, or -1 on a transport error.
     */
    private void loadComments() {
        // Check Network
        if (!WDCommonUtil.checkNetwork()) {
            // With no network the request is not sent; networkError is called instead.
            networkError();
            return;
        }

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("ps", "20");
        paramMap.put("pn", String.valueOf(mPageNum));
        paramMap.put("action", "Comment");
        paramMap.put("targetUserId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postCommnetChaosQueryV2(paramMap, new WDBaseCallback<CommnetQueryRsp>() {
            @Override
            public void onResponseResult(Call<CommnetQueryRsp> call, Response<CommnetQueryRsp> response) {
                if (response.isSuccessful() && response.body() != null) {
                    CommnetQueryRsp rsp = response.body();
                    // A response needs both HTTP success and a server code of 200 with a non-null
                    // result before it counts as success.
                    if (rsp.code == 200 && rsp.result != null) {
                        postOnSuccess(rsp.result.totalItemsCount, rsp.result.lastPage, rsp.result.items);
                    } else {
                        postOnFailure(rsp.code, rsp.codemsg);
                    }
                } else {
                    postOnFailure(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<CommnetQueryRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postCommnetChaosQuery onFailure:", t);
                postOnFailure(-1, "onFailure");
            }
        });
    }

    /**
     * Deletes one of the user's comments by id. A progress dialog is shown here and dismissed in
     * every callback path.
     */
    private void deleteComment(final int postion, String id) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        WDProgressDialogLoading.createDialog(getContext()).show();

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("id", id);
        paramMap.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postCommnetChaosDelete(paramMap, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful() && response.body() != null) {
                    WDBaseBeanJava beanJava = response.body();
                    if (beanJava.code == 200) {
                        // Removes the row only after the server confirms with code 200, using the
                        // position captured when the row was bound.
                        removeItem(postion, id);
                    } else {
                        showErrorToast(beanJava.code, beanJava.codemsg);
                    }
                } else {
                    showErrorToast(response.code(), response.message());
                }

                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postCommnetChaosDelete onFailure:", t);
                showErrorToast(-1, "onFailure");

                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * Runs from a network callback, so it first checks the fragment is still attached. It then
     * bounds-checks the position, removes the item, switches the adapter to the empty view type
     * when the list becomes empty, and rebinds every row, which also renews the positions and
     * tags.
     */
    private void removeItem(int position, String id) {
        if (!checkActivityAttached()) {
            return;
        }

        if (DynamicMsgCommentAllFragment.this.mList == null || DynamicMsgCommentAllFragment.this.mList.size() <= position) {
            return;
        }

        DynamicMsgCommentAllFragment.this.mList.remove(position);
        if (DynamicMsgCommentAllFragment.this.mList.size() > 0) {
            DynamicMsgCommentAllFragment.this.mAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_ITEM);
        } else {
            DynamicMsgCommentAllFragment.this.mAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_EMPTY);
        }
        DynamicMsgCommentAllFragment.this.mAdapter.notifyDataSetChanged();
    }

    /**
     * The message is shown only while the fragment is attached; errorId is not used.
     */
    private void showErrorToast(int errorId, String errorMsg) {
        if (!checkActivityAttached()) {
            return;
        }

        showToastByStr(errorMsg);
    }

    /**
     * Does nothing if a player already exists. Otherwise it builds one on the music stream and
     * attaches the reused listeners.
     */
    private void initMediaPlayer() {
        if (mediaUtil != null) {
            return;
        }

        mediaUtil = new WDMediaUtil(AudioManager.STREAM_MUSIC);

        if (errorListener == null) {
            errorListener = new ErrorListener(this);
        }
        if (completionListener == null) {
            completionListener = new CompletionListener(this);
        }
        if (preparedListener == null) {
            preparedListener = new PreparedListener();
        }

        mediaUtil.setOnErrorListener(errorListener);
        mediaUtil.setOnCompletionListener(completionListener);
        mediaUtil.setOnPreparedListener(preparedListener);
    }

    /**
     * Static and holds no fragment reference. It starts the prepared player only if the app-wide
     * playing flag is still true, so a stopAudio call between the request and preparation keeps
     * the clip from starting.
     */
    static class PreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer player) {
            try {
                if (player != null) {
                    if (WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                        player.start();
                    } else {
                        if (player.isPlaying()) {
                            player.stop();
                            player.reset();
                        }
                    }
                }
            } catch (Exception e) {
                WDL.e(WD_TAG, "startsWithFPathAsync Exception: ", e);
            }
        }
    }

    /**
     * Holds the fragment weakly so the player does not keep it alive. On completion it clears the
     * app-wide flag and posts onPlaybackFinished to the UI thread.
     */
    static class CompletionListener implements MediaPlayer.OnCompletionListener {
        WeakReference<DynamicMsgCommentAllFragment> fragmentRef;

        public CompletionListener(DynamicMsgCommentAllFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onCompletion(MediaPlayer player) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (fragmentRef == null) {
                return;
            }
            final DynamicMsgCommentAllFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            WDApplication.post2UIRunnable(() -> fragment.onPlaybackFinished());
        }
    }

    /**
     * Clears the app-wide flag, resets the player and posts the same UI reset as completion. It
     * returns false in every path.
     */
    static class ErrorListener implements MediaPlayer.OnErrorListener {
        WeakReference<DynamicMsgCommentAllFragment> fragmentRef;

        public ErrorListener(DynamicMsgCommentAllFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public boolean onError(MediaPlayer v, int what, int extra) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (fragmentRef == null) {
                return false;
            }
            DynamicMsgCommentAllFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return false;
            }
            if (fragment.mediaUtil != null) {
                try {
                    fragment.mediaUtil.reset();
                } catch (Exception e) {
                    WDL.e(WD_TAG, "onError reset Exception: ", e);
                }
            }
            WDApplication.post2UIRunnable(() -> fragment.onPlaybackFinished());
            return false;
        }
    }

    /**
     * An empty path shows a toast and returns. An existing player gets setSpeaker; otherwise one
     * is built. The global flag is set before the async start because PreparedListener starts
     * playback only while that flag is true.
     */
    public void playAudio(String path, boolean isLocal) {
        if (TextUtils.isEmpty(path)) {
            showToastByStr("path == nulll");
            return;
        }
        if (mediaUtil != null) {
            mediaUtil.setSpeaker();
        } else {
            initMediaPlayer();
        }
        try {
            if (mediaUtil != null) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(true);
                if (isLocal) {
                    mediaUtil.startsWithFPathAsync(path);
                } else {
                    mediaUtil.startsWithURLAsync(path);
                }
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "startsWithXXAsync Exception: ", e);
        }
    }

    /**
     * Acts only while the app-wide flag is true. After completion or an error has cleared the
     * flag, it does nothing.
     */
    public void stopAudio() {
        try {
            if (mediaUtil != null && WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(false);
                mediaUtil.stops();
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "stopMedia Exception: ", e);
        }
    }

    /**
     * Called on the UI thread through post2UIRunnable from the completion and error listeners,
     * because resetPlayback touches views.
     */
    public void onPlaybackFinished() {
        resetPlayback(true);
    }

    /**
     * Stops first, then releases and nulls the player so the next playAudio builds a new one.
     */
    public void releaseMedia() {
        try {
            stopAudio();
            if (mediaUtil != null) {
                mediaUtil.release();
                mediaUtil = null;
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "destroyMedia Exception: ", e);
        }
    }

    /**
     * Comment clips are always played as remote URLs, never as local file paths.
     */
    private void playUrl(String url) {
        this.playAudio(url, false);
    }


    /**
     * Marks the current button idle and clears its selected state and animation frame, but keeps
     * the playingView reference. A later tap on that same button therefore takes the restart path.
     * With needStop false, the player keeps running.
     */
    public void resetPlayback(boolean needStop) {
        notPlaying = true;
        if (needStop) {
            this.stopAudio();
        }
        if (playingView != null) {
            playingView.setSelected(false);
        }
        if (animDrawable != null) {
            animDrawable.stop();
            animDrawable = null;
        }
        if (playingAnimView != null) {
            playingAnimView.setImageResource(R.drawable.wd_audio_anim_white_1);
        }
    }

    /**
     * Fetches the short video's details by id for the logged-in user and hands the result to
     * openShortVideo. The loading dialog is dismissed in every branch, including a non-200 server
     * code.
     */
    private void loadShortVideo(String shortVideoId) {
        // Check Network
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        // Dialog
        WDProgressDialogLoading.createDialog(getContext()).showMessage(getString(R.string.wd_progress_dialog_loading)).show();

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("id", shortVideoId);
        paramMap.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postShortVdDetails(paramMap, new Callback<ShortVdDetailResponse>() {
            @Override
            public void onResponse(Call<ShortVdDetailResponse> call, Response<ShortVdDetailResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ShortVdDetailResponse bean = response.body();
                    if (bean.code == 200) {
                        openShortVideo(bean.result);
                    } else {
                        showShortVideoError(bean.code, bean.codemsg);
                    }
                    WDProgressDialogLoading.dismissDialog();
                } else {
                    WDProgressDialogLoading.dismissDialog();
                    showShortVideoError(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<ShortVdDetailResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postShortVdDetails onFailure:", t);
                WDProgressDialogLoading.dismissDialog();
                showShortVideoError(-1, "onFailure");
            }
        });
    }

    /**
     * Wraps the single video in a flow item and passes it as Gson JSON to the player route.
     * Position 0 and last page true make it a one-item list.
     */
    private void openShortVideo(TribeFlowRsp.VOBean bean) {
        if (!checkActivityAttached()) {
            return;
        }

        TribeFlowRsp.FLowBean fLowBean = new TribeFlowRsp.FLowBean();
        fLowBean.vo = bean;
        ARouter.getInstance().build("/shortvd/play")
                .withString("extra_video_list_type", "shortvd_list_one").
                withInt("extra_video_page_position", 0).
                withBoolean("extra_video_last_page", true).
                withString("extra_video_page_info", new Gson().toJson(fLowBean)).
                navigation();
    }

    /**
     * Shows the message only while the fragment is attached; errorId is not used.
     */
    private void showShortVideoError(int errorId, String errorMsg) {
        if (!checkActivityAttached()) {
            return;
        }

        showToastByStr(errorMsg);
    }
}
