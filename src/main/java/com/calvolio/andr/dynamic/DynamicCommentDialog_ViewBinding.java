/*
 * Connects the views of a comment dialog's layout to the dialog's fields and routes clicks on nine
 * of them to the dialog's onViewClicked. The constructor looks up each view by id in source and
 * stores it on the target. For each clickable view, it also keeps the view in a field of this
 * binding so that unbind can later remove the listener. unbind must be called at most once; it
 * releases the target's view fields and then detaches every listener in turn.
 */
package com.calvolio.andr.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DynamicCommentDialog_ViewBinding implements Unbinder {

    /**
     * The dialog being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private DynamicCommentDialog target;

    /**
     * These clickable views are kept only so unbind can clear their listeners.
     */
    private View recordingView;
    private View recordView;
    private View playStopView;
    private View cancelView;
    private View confirmView;
    private View picDeleteView;
    private View sendView;
    private View audioBmView;
    private View picBmView;

    /**
     * Must run on the UI thread. Every lookup is required: the library's Utils throws an
     * IllegalStateException naming the quoted field when an id is missing from source, so the
     * layout must contain all eighteen views.
     */
    @UiThread
    public DynamicCommentDialog_ViewBinding(DynamicCommentDialog target, View source) {
        this.target = target;

        target.mTvRecoedHint2 = Utils.findRequiredViewAsType(source, R.id.tv_recoed_hint2, "field 'mTvRecoedHint2'", TextView.class);
        target.mTvRecoedDuration = Utils.findRequiredViewAsType(source, R.id.tv_recoed_duration, "field 'mTvRecoedDuration'", TextView.class);
        // One reused variable holds each clickable view between its lookup, its cast and its
        // listener registration.
        View view;
        view = Utils.findRequiredView(source, R.id.img_recording, "field 'mImgRecording' and method 'onViewClicked'");
        // castView checks the found view against the field's type and throws if it differs, for
        // example if img_recording were not an ImageView.
        target.mImgRecording = Utils.castView(view, R.id.img_recording, "field 'mImgRecording'", ImageView.class);
        recordingView = view;
        // The debouncing listener drops further clicks until its re-enable task has run. Every
        // handler calls the same onViewClicked, which must tell the views apart by v.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_record, "field 'mImgRecord' and method 'onViewClicked'");
        target.mImgRecord = Utils.castView(view, R.id.img_record, "field 'mImgRecord'", ImageView.class);
        recordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without a click handler are looked up and cast in one step.
        target.mFrRecord = Utils.findRequiredViewAsType(source, R.id.fr_record, "field 'mFrRecord'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.img_play_stop, "field 'mImgPlayStop' and method 'onViewClicked'");
        target.mImgPlayStop = Utils.castView(view, R.id.img_play_stop, "field 'mImgPlayStop'", ImageView.class);
        playStopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
        target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onViewClicked'");
        target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRelaRecord = Utils.findRequiredViewAsType(source, R.id.rela_record, "field 'mRelaRecord'", RelativeLayout.class);
        target.mRelaContent = Utils.findRequiredViewAsType(source, R.id.rela_content, "field 'mRelaContent'", RelativeLayout.class);
        target.mTvReplyTips = Utils.findRequiredViewAsType(source, R.id.tv_reply_tips, "field 'mTvReplyTips'", TextView.class);
        target.mTvReplyAt = Utils.findRequiredViewAsType(source, R.id.tv_reply_at, "field 'mTvReplyAt'", TextView.class);
        target.mImgPic = Utils.findRequiredViewAsType(source, R.id.img_pic, "field 'mImgPic'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.img_pic_delete, "field 'mImgPicDelete' and method 'onViewClicked'");
        target.mImgPicDelete = Utils.castView(view, R.id.img_pic_delete, "field 'mImgPicDelete'", ImageView.class);
        picDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mEdt = Utils.findRequiredViewAsType(source, R.id.edt, "field 'mEdt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.img_send, "field 'mImgSend' and method 'onViewClicked'");
        target.mImgSend = Utils.castView(view, R.id.img_send, "field 'mImgSend'", ImageView.class);
        sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_audio_bm, "field 'mImgAudioBm' and method 'onViewClicked'");
        target.mImgAudioBm = Utils.castView(view, R.id.img_audio_bm, "field 'mImgAudioBm'", ImageView.class);
        audioBmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This is the last of the nine click registrations; unbind detaches the listeners in the
        // same order they are added here.
        view = Utils.findRequiredView(source, R.id.img_pic_bm, "field 'mImgPicBm' and method 'onViewClicked'");
        target.mImgPicBm = Utils.castView(view, R.id.img_pic_bm, "field 'mImgPicBm'", ImageView.class);
        picBmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * The annotation requires subclasses that override unbind to call this implementation.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Reading target into a local before clearing the field lets the rest of unbind use it,
        // while a repeated call finds null and throws.
        DynamicCommentDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the dialog's fields stops it from holding on to the layout's views after
        // unbinding.
        target.mTvRecoedHint2 = null;
        target.mTvRecoedDuration = null;
        target.mImgRecording = null;
        target.mImgRecord = null;
        target.mFrRecord = null;
        target.mImgPlayStop = null;
        target.mTvCancel = null;
        target.mTvConfirm = null;
        target.mRelaRecord = null;
        target.mRelaContent = null;
        target.mTvReplyTips = null;
        target.mTvReplyAt = null;
        target.mImgPic = null;
        target.mImgPicDelete = null;
        target.mEdt = null;
        target.mImgSend = null;
        target.mImgAudioBm = null;
        target.mImgPicBm = null;

        // Each listener captures the dialog, so removing it lets the view drop that reference; the
        // field is then cleared as well.
        recordingView.setOnClickListener(null);
        recordingView = null;
        recordView.setOnClickListener(null);
        recordView = null;
        playStopView.setOnClickListener(null);
        playStopView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        picDeleteView.setOnClickListener(null);
        picDeleteView = null;
        sendView.setOnClickListener(null);
        sendView = null;
        audioBmView.setOnClickListener(null);
        audioBmView = null;
        picBmView.setOnClickListener(null);
        picBmView = null;
    }
}
