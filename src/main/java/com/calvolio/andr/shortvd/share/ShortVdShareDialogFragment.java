/*
 * Bottom-sheet fragment whose clicks are turned into channel codes through one table. newInstance
 * stores the share type in the arguments, and onCreate reads it back. Each click on a channel
 * passes that type to the listener.
 */
package com.calvolio.andr.shortvd.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvolio.andr.corelib.common.FixBottomSheetDialogFragment;
import com.calvolio.andr.shortvd.R;

/**
 * Bottom sheet of the ways to share a short video. Each entry reports its channel to the listener:
 * 10 friends in the app, 2 WeChat, 5 Moments, 3 Weibo, 0 Facebook, 1 Twitter, 30 copy the link,
 * 31 report. Cancel only closes the sheet.
 */
public class ShortVdShareDialogFragment extends FixBottomSheetDialogFragment implements View.OnClickListener {

    public interface OnShareListener {
        void onShare(int channel, String... cusCode);
    }

    /**
     * Each row pairs a view id in the layout with the code sent for it. The same table wires the
     * click listeners and resolves clicks, so adding a channel takes one row here and one view in
     * the layout.
     */
    private static final int[][] CHANNELS = {
            {R.id.tv_popon, 10}, {R.id.tv_wechat, 2}, {R.id.tv_wechat_moments, 5}, {R.id.tv_weibo, 3},
            {R.id.tv_facebook, 0}, {R.id.tv_twitter, 1}, {R.id.tv_copy, 30}, {R.id.tv_report, 31}};

    /**
     * Held only in a field and not in the arguments, so after the fragment is recreated it stays
     * null until set again.
     */
    private OnShareListener onShareListener;
    private String shareType;

    public static ShortVdShareDialogFragment newInstance(String type) {
        ShortVdShareDialogFragment fragment = new ShortVdShareDialogFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnShareListener(OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment was built without newInstance there are no arguments, and shareType
        // stays null.
        if (getArguments() != null) {
            shareType = getArguments().getString("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shortvd_dialog_share, container, false);
        for (int[] channel : CHANNELS) {
            view.findViewById(channel[0]).setOnClickListener(this);
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // A linear scan of the table. A matching channel sends its code with the share type as the
        // single cusCode and returns without dismissing, so the sheet stays open. Only a view that
        // is not in the table, which here is cancel, reaches dismiss.
        for (int[] channel : CHANNELS) {
            if (channel[0] == v.getId()) {
                if (onShareListener != null) {
                    onShareListener.onShare(channel[1], shareType);
                }
                return;
            }
        }
        dismiss();
    }
}
