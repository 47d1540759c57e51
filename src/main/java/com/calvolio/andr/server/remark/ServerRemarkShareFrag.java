/*
 * Dialog that invites the user to share: it shows a duration passed in at creation, a background
 * chosen by UI language, and statistics fetched from the server. newInstance stores the duration
 * in the arguments and onCreate reads it back. convertView then binds the views and click
 * handlers, and onViewCreated sets the background and starts the request. When the response
 * arrives, showSharePopup fills the rate, order count and note texts if the dialog is still
 * attached. Close and invite clicks go to an optional ShareActionListener.
 */
package com.calvolio.andr.server.remark;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.WDBaseDialog;
import com.calvolio.andr.corelib.common.WDDialogViewHolder;
import com.calvolio.andr.corelib.entity.responsev2.server.OrderSharePopupRsp;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.server.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/***
 * 分享邀请弹窗
 */
public class ServerRemarkShareFrag extends WDBaseDialog {
    /**
     * convertView sets these views, so they are null until it has run; the server response fills
     * the text views afterwards.
     */
    private ImageView imgBackground;
    private TextView tvLearnerRate, tvOrderTimes, tvLanguageSense, tvShareNote;
    //参数
    private String duration;

    /**
     * The duration text is stored under the key param1, which onCreate reads back. It is later
     * joined as-is with the minutes label, so "30" is shown as "30" followed by that label.
     */
    public static ServerRemarkShareFrag newInstance(String param1) {
        ServerRemarkShareFrag fragment = new ServerRemarkShareFrag();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are kept across fragment recreation, so duration is restored from them each
        // time the dialog is created.
        if (getArguments() != null) {
            duration = getArguments().getString("param1");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The Chinese background is used only when the UI language code equals "Chinese", ignoring
        // case; any other value, null included, gets the English one. This relies on convertView
        // having already set imgBackground.
        if ("Chinese".equalsIgnoreCase(WDCommonUtil.getUILanCode())) {
            imgBackground.setBackgroundResource(R.drawable.server_ic_share_bg_zh);
        } else {
            imgBackground.setBackgroundResource(R.drawable.server_ic_share_bg_en);
        }
        //加载分享弹窗数据
        loadSharePopup();
    }

    @Override
    public int setUpLayoutId() {
        return R.layout.server_dialog_remark_invite;
    }

    @Override
    public void convertView(WDDialogViewHolder viewHolder, WDBaseDialog baseDialog) {
        imgBackground = (ImageView) viewHolder.getView(R.id.img_bg);
        TextView tvDur = (TextView) viewHolder.getView(R.id.tv_dur);
        tvLearnerRate = (TextView) viewHolder.getView(R.id.tv_xuexi);
        tvOrderTimes = (TextView) viewHolder.getView(R.id.tv_times);
        tvLanguageSense = (TextView) viewHolder.getView(R.id.tv_tigao);
        tvShareNote = (TextView) viewHolder.getView(R.id.tv_tips);
        ImageView imgClose = (ImageView) viewHolder.getView(R.id.img_close);
        TextView tvInvite = (TextView) viewHolder.getView(R.id.tv_invite);

        // No separator is added, so any spacing between the number and the unit must come from the
        // string resource.
        tvDur.setText(duration + getString(R.string.wd_minutes));

        imgClose.setOnClickListener(new CloseClickListener(this));

        tvInvite.setOnClickListener(new InviteClickListener(this));
    }

    /**
     * Does nothing when no listener is set; this method does not dismiss the dialog.
     */
    final void onCloseClicked(View view) {
        if (listener != null) {
            listener.onClose();
        }
    }

    final void onInviteClicked(View view) {
        if (listener != null) {
            listener.onInvite();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public interface ShareActionListener {
        void onInvite();

        void onClose();
    }

    /**
     * Optional; while it is null, close and invite clicks have no effect.
     */
    ShareActionListener listener;

    public void setListener(ShareActionListener listener) {
        this.listener = listener;
    }

    /**
     * 加载分享弹窗数据
     */
    private void loadSharePopup() {
        // When offline, the method returns without a request and the statistics texts stay as laid
        // out.
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The request body carries only the logged-in user's id.
        String userId = WDApplication.getInstance().getLoginUserId();
        params.put("userId", userId);

        WDMainHttp.getInstance().postOrderSharePopup(params, new Callback<OrderSharePopupRsp>() {

            @Override
            public void onResponse(Call<OrderSharePopupRsp> call, Response<OrderSharePopupRsp> response) {
                // Only an HTTP success whose body is present and has code 200 updates the dialog;
                // any other outcome is ignored without logging.
                if (response.isSuccessful()) {
                    OrderSharePopupRsp rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200) {
                            OrderSharePopupRsp.OrderSharePopup action = rsp.result;
                            //显示
                            showSharePopup(action);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderSharePopupRsp> call, Throwable t) {
                // Network or parse failures are only logged, and the dialog keeps its initial
                // texts.
                WDL.e(WDBaseActivity.WD_TAG, "postOrderSharePopup onFailure:", t);
            }
        });
    }

    /**
     * 显示分享
     */
    private void showSharePopup(OrderSharePopupRsp.OrderSharePopup action) {
        if (action == null) {
            return;
        }
        // The callback arrives asynchronously, possibly after the dialog was closed or its
        // activity finished. getString throws on a detached fragment, so the update is skipped
        // whenever the dialog is no longer attached.
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }
        // Each rate gets a percent sign before substitution, for example executionRate 85 becomes
        // "85%" in the format string; the order count is turned into text by appending an empty
        // string.
        tvLearnerRate.setText(getString(R.string.server_x_chao_learner, action.executionRate + "%"));
        tvOrderTimes.setText(getString(R.string.server_x_times, action.creOrderNum + ""));
        tvLanguageSense.setText(getString(R.string.server_x_tigao, action.languageSenseRate + "%"));

        // The note is parsed as HTML markup; a null or empty note hides the view entirely instead
        // of leaving a blank line.
        if (!TextUtils.isEmpty(action.shareNoteAndroid)) {
            tvShareNote.setVisibility(View.VISIBLE);
            tvShareNote.setText(Html.fromHtml(action.shareNoteAndroid));
        } else {
            tvShareNote.setVisibility(View.GONE);
        }
    }
}
